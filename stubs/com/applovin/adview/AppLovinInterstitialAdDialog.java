/*
 * Plain stand-in for AppLovin's interstitial dialog (an ad service, not served): a shown ad
 * reports displayed, shows a plain full-screen dialog, and reports hidden when it is dismissed.
 */
package com.applovin.adview;

import android.app.Dialog;
import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

public class AppLovinInterstitialAdDialog {
	private final Context context;
	private AppLovinAdDisplayListener listener;

	AppLovinInterstitialAdDialog(Context context) {
		this.context = context;
	}

	public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
		this.listener = listener;
	}

	public void showAndRender(final AppLovinAd ad) {
		Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setOnDismissListener(d -> listener.adHidden(ad));
		dialog.show();
		listener.adDisplayed(ad);
	}
}
