/*
 * Plain stand-in for AppLovin's reward listener (an ad service, not served).
 */
package com.applovin.sdk;

public interface AppLovinAdRewardListener {
}
