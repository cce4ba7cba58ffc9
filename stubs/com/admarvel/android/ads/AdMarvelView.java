/*
 * Plain stand-in for AdMarvel's banner view (an ad service, not served): a blank banner of the
 * given height.
 */
package com.admarvel.android.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.Map;

public class AdMarvelView extends View {
	private AdMarvelViewListener listener;

	public interface AdMarvelViewListener {
		void onRequestAd(AdMarvelView adMarvelView);

		void onReceiveAd(AdMarvelView adMarvelView);

		void onFailedToReceiveAd(AdMarvelView adMarvelView, int errorCode, AdMarvelUtils.ErrorReason errorReason);

		void onExpand(AdMarvelView adMarvelView);

		void onClose(AdMarvelView adMarvelView);

		void onClickAd(AdMarvelView adMarvelView, String clickUrl);
	}

	public AdMarvelView(Context context, AdSize adSize) {
		super(context);
		setMinimumHeight(Math.round(adSize.heightDp * context.getResources().getDisplayMetrics().density));
	}

	public void setEnableClickRedirect(boolean enable) {
	}

	public void setTextBackgroundColor(int color) {
	}

	public void setTextFontColor(int color) {
	}

	public void setTextBorderColor(int color) {
	}

	public void setDisableAnimation(boolean disable) {
	}

	public void setEnableAutoScaling(boolean enable) {
	}

	public void setListener(AdMarvelViewListener listener) {
		this.listener = listener;
	}

	public void requestNewAd(Map<String, Object> targetParams, String partnerId, String siteId, Activity activity) {
		listener.onRequestAd(this);
		AdMarvelUtils.serve(siteId, () -> listener.onReceiveAd(this),
				() -> listener.onFailedToReceiveAd(this, AdMarvelUtils.ERROR_NO_AD, AdMarvelUtils.ErrorReason.NO_AD_FOUND));
	}

	public void pause(Activity activity) {
		Log.i(AdMarvelUtils.TAG, "banner paused");
	}

	public void resume(Activity activity) {
		Log.i(AdMarvelUtils.TAG, "banner resumed");
	}

	public void focus() {
		requestFocus();
	}
}
