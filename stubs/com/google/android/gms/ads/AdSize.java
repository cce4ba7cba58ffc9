/*
 * Plain stand-in for Google Mobile Ads' AdSize (an ad service, not served): the smart banner,
 * whose height follows the device's screen height.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();

	/** 32 dp up to 400 dp of screen height, 50 dp up to 720 dp, 90 dp above, in pixels. */
	public int getHeightInPixels(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float screenHeightDp = metrics.heightPixels / metrics.density;
		int heightDp = screenHeightDp <= 400 ? 32 : screenHeightDp <= 720 ? 50 : 90;
		return Math.round(heightDp * metrics.density);
	}
}
