/*
 * Plain stand-in for AppLovin's video playback listener (an ad service, not served).
 */
package com.applovin.sdk;

public interface AppLovinAdVideoPlaybackListener {
}
