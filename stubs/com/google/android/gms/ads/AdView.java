/*
 * Plain stand-in for Google Mobile Ads' AdView (an ad service, not served): a blank banner of the
 * ad size's height.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private String adUnitId;
	private AdListener adListener = new AdListener() {
	};

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		setMinimumHeight(adSize.getHeightInPixels(getContext()));
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		AdStandIn.serve(adUnitId, () -> adListener.onAdLoaded(), errorCode -> adListener.onAdFailedToLoad(errorCode));
	}

	public void pause() {
		Log.i(MobileAds.TAG, "banner " + adUnitId + " paused");
	}

	public void resume() {
		Log.i(MobileAds.TAG, "banner " + adUnitId + " resumed");
	}
}
