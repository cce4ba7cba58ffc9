/*
 * Plain stand-in for AppLovin's ad sizes (an ad service, not served).
 */
package com.applovin.sdk;

public class AppLovinAdSize {
	public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize();
}
