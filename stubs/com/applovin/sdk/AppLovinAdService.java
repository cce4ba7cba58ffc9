/*
 * Plain stand-in for AppLovin's ad service (an ad service, not served): a blank ad once the SDK
 * was initialised, else an error code; each reported later on the main thread.
 */
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {
	public static final int ERROR_SDK_NOT_INITIALIZED = -1;

	private final AppLovinSdk sdk;

	AppLovinAdService(AppLovinSdk sdk) {
		this.sdk = sdk;
	}

	public void loadNextAd(AppLovinAdSize adSize, final AppLovinAdLoadListener listener) {
		final boolean served = sdk.initialized;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (served) {
				listener.adReceived(new AppLovinAd() {
				});
			} else {
				listener.failedToReceiveAd(ERROR_SDK_NOT_INITIALIZED);
			}
		});
	}
}
