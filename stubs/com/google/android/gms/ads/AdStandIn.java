/*
 * The serving part of the Google Mobile Ads stand-in (an ad service, not served): a blank ad for
 * any non-empty ad unit id, a failure for an empty one, each reported later on the main thread; a
 * shown ad is a plain full-screen dialog, and dismissing it is the user closing the ad.
 */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.IntConsumer;

public final class AdStandIn {
	public static final int ERROR_CODE_INVALID_REQUEST = 1;

	private AdStandIn() {
	}

	public static void post(Runnable callback) {
		new Handler(Looper.getMainLooper()).post(callback);
	}

	public static void serve(String adUnitId, final Runnable loaded, final IntConsumer failed) {
		final boolean served = adUnitId != null && !adUnitId.isEmpty();
		post(() -> {
			if (served) {
				loaded.run();
			} else {
				failed.accept(ERROR_CODE_INVALID_REQUEST);
			}
		});
	}

	public static void showDialog(Context context, final Runnable closed) {
		Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setOnDismissListener(d -> closed.run());
		dialog.show();
	}
}
