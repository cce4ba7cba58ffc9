/*
 * Plain stand-in for AppLovin's ad (an ad service, not served).
 */
package com.applovin.sdk;

public interface AppLovinAd {
}
