/*
 * Plain stand-in for AppLovin's rewarded video (an ad service, not served): a preloaded ad is
 * shown once, as the interstitial dialog.
 */
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinIncentivizedInterstitial {
	private final Context context;
	private AppLovinAd ad;

	private AppLovinIncentivizedInterstitial(Context context) {
		this.context = context;
	}

	public static AppLovinIncentivizedInterstitial create(Context context) {
		return new AppLovinIncentivizedInterstitial(context);
	}

	public void preload(final AppLovinAdLoadListener listener) {
		AppLovinSdk.getInstance(context).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
			@Override
			public void adReceived(AppLovinAd received) {
				ad = received;
				if (listener != null) {
					listener.adReceived(received);
				}
			}

			@Override
			public void failedToReceiveAd(int errorCode) {
				if (listener != null) {
					listener.failedToReceiveAd(errorCode);
				}
			}
		});
	}

	public boolean isAdReadyToDisplay() {
		return ad != null;
	}

	/**
	 * The reward and playback listeners are ignored in this stub, unlike AppLovin, which reports
	 * reward verification and video playback through them; only the display listener is told of
	 * the ad.
	 */
	public void show(Context context, AppLovinAdRewardListener rewardListener, AppLovinAdVideoPlaybackListener playbackListener, AppLovinAdDisplayListener displayListener) {
		if (ad != null) {
			AppLovinInterstitialAdDialog dialog = new AppLovinInterstitialAdDialog(context);
			dialog.setAdDisplayListener(displayListener);
			AppLovinAd shown = ad;
			ad = null;
			dialog.showAndRender(shown);
		}
	}
}
