/*
 * Plain stand-in for AdMarvel's interstitials (an ad service, not served): a displayed ad is a
 * plain full-screen dialog, and dismissing it is the user closing the ad.
 */
package com.admarvel.android.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class AdMarvelInterstitialAds {
	private AdMarvelInterstitialAdListener listener;
	private String partnerId;

	public interface AdMarvelInterstitialAdListener {
		void onClickInterstitialAd(String clickUrl, AdMarvelInterstitialAds ads);

		void onCloseInterstitialAd(AdMarvelInterstitialAds ads);

		void onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork network, AdMarvelInterstitialAds ads, int errorCode, AdMarvelUtils.ErrorReason errorReason);

		void onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork network, AdMarvelInterstitialAds ads, AdMarvelAd ad);

		void onInterstitialDisplayed(AdMarvelInterstitialAds ads);

		void onAdmarvelActivityLaunched(AdMarvelActivity activity, AdMarvelInterstitialAds ads);

		void onRequestInterstitialAd(AdMarvelInterstitialAds ads);
	}

	public AdMarvelInterstitialAds(Context context, int textBorderColor, int backgroundColor, int textFontColor, int textBackgroundColor) {
	}

	public void setListener(AdMarvelInterstitialAdListener listener) {
		this.listener = listener;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public void requestNewInterstitialAd(Context context, Map<String, Object> targetParams, String partnerId, final String siteId, Activity activity) {
		this.partnerId = partnerId;
		listener.onRequestInterstitialAd(this);
		AdMarvelUtils.serve(siteId, () -> listener.onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork.ADMARVEL, this, new AdMarvelAd(siteId)),
				() -> listener.onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork.ADMARVEL, this, AdMarvelUtils.ERROR_NO_AD, AdMarvelUtils.ErrorReason.NO_AD_FOUND));
	}

	public void displayInterstitial(Activity activity, AdMarvelUtils.SDKAdNetwork network, String partnerId, AdMarvelAd ad) {
		Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setOnDismissListener(d -> listener.onCloseInterstitialAd(this));
		dialog.show();
		new Handler(Looper.getMainLooper()).post(() -> listener.onInterstitialDisplayed(this));
	}
}
