/*
 * Plain stand-in for Google Mobile Ads' rewarded video ad (an ad service, not served). Showing a
 * loaded ad reports it opened and started and shows its dialog; dismissing the dialog reports the
 * reward, then closed.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdStandIn;

public class RewardedVideoAd {
	private final Context context;
	private RewardedVideoAdListener listener;
	private boolean loaded;

	public RewardedVideoAd(Context context) {
		this.context = context;
	}

	public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
		this.listener = listener;
	}

	public void loadAd(String adUnitId, AdRequest request) {
		AdStandIn.serve(adUnitId, () -> {
			loaded = true;
			listener.onRewardedVideoAdLoaded();
		}, errorCode -> listener.onRewardedVideoAdFailedToLoad(errorCode));
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (loaded) {
			loaded = false;
			AdStandIn.post(() -> {
				listener.onRewardedVideoAdOpened();
				listener.onRewardedVideoStarted();
			});
			AdStandIn.showDialog(context, () -> {
				listener.onRewarded(new RewardItem() {
				});
				listener.onRewardedVideoAdClosed();
			});
		}
	}

	public void pause(Context context) {
		Log.i("Ads", "rewarded video paused");
	}

	public void resume(Context context) {
		Log.i("Ads", "rewarded video resumed");
	}
}
