/*
 * Plain stand-in for AppLovin's SDK (an ad service, not served): one per app, serving ads once it
 * was initialised.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
	private static AppLovinSdk instance;

	private final Context context;
	private final AppLovinAdService adService = new AppLovinAdService(this);
	boolean initialized;

	private AppLovinSdk(Context context) {
		this.context = context;
	}

	public static void initializeSdk(Context context) {
		getInstance(context).initialized = true;
	}

	public static AppLovinSdk getInstance(Context context) {
		Context application = context.getApplicationContext();
		if (instance == null || instance.context != application) {
			instance = new AppLovinSdk(application);
		}
		return instance;
	}

	public AppLovinAdService getAdService() {
		return adService;
	}
}
