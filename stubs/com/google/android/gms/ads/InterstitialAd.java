/*
 * Plain stand-in for Google Mobile Ads' InterstitialAd (an ad service, not served).
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private final Context context;
	private String adUnitId;
	private AdListener adListener = new AdListener() {
	};
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		AdStandIn.serve(adUnitId, () -> {
			loaded = true;
			adListener.onAdLoaded();
		}, errorCode -> adListener.onAdFailedToLoad(errorCode));
	}

	/** Shows a loaded ad once: opened, then closed when its dialog is dismissed. */
	public void show() {
		if (loaded) {
			loaded = false;
			AdStandIn.post(() -> adListener.onAdOpened());
			AdStandIn.showDialog(context, () -> adListener.onAdClosed());
		}
	}
}
