/*
 * Small replacement of Firebase Analytics (not served): records each event with its parameters in
 * the app's log.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

public class FirebaseAnalytics {
	private static final String TAG = "FirebaseAnalytics";

	private final String appPackage;

	private FirebaseAnalytics(String appPackage) {
		this.appPackage = appPackage;
	}

	public static FirebaseAnalytics getInstance(Context context) {
		return new FirebaseAnalytics(context.getPackageName());
	}

	public void logEvent(String name, Bundle params) {
		StringBuilder entry = new StringBuilder(appPackage).append(" event ").append(name);
		for (String key : new TreeSet<String>(params.keySet())) {
			entry.append(' ').append(key).append('=').append(params.get(key));
		}
		Log.i(TAG, entry.toString());
	}
}
