/*
 * Plain stand-in for AdMarvel's SDK utilities (an ad service, not served): a blank ad for any
 * non-empty site id, a failure for an empty one, each reported later on the main thread.
 */
package com.admarvel.android.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AdMarvelUtils {
	static final String TAG = "AdMarvel";
	static final int ERROR_NO_AD = 204;

	public enum SDKAdNetwork {
		ADMARVEL
	}

	public enum ErrorReason {
		NO_AD_FOUND
	}

	public static void initialize(Activity activity) {
		Log.i(TAG, "initialized");
	}

	public static void uninitialize(Activity activity) {
		Log.i(TAG, "uninitialized");
	}

	public static void enableLogging(boolean enable) {
	}

	/** Reports later whether an ad was served for the site id. */
	static void serve(final String siteId, final Runnable received, final Runnable failed) {
		new Handler(Looper.getMainLooper()).post(() -> (siteId != null && !siteId.isEmpty() ? received : failed).run());
	}
}
