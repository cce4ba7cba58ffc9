/*
 * Plain stand-in for Google Mobile Ads (an ad service, not served): initialisation and the
 * rewarded video ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
	static final String TAG = "Ads";

	public static void initialize(Context context, String applicationCode) {
		Log.i(TAG, "Mobile Ads initialized for " + applicationCode);
	}

	public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
		return new RewardedVideoAd(context);
	}
}
