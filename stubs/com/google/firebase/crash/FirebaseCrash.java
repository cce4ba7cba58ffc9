/*
 * Small replacement of Firebase Crash reporting (not served): records log messages and non-fatal
 * reports in the app's log.
 */
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {
	private static final String TAG = "FirebaseCrash";

	public static void log(String message) {
		Log.i(TAG, "log: " + message);
	}

	public static void report(Throwable throwable) {
		Log.e(TAG, "non-fatal report: " + throwable);
	}
}
