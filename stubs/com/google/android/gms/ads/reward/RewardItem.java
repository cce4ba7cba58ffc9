/*
 * Plain stand-in for Google Mobile Ads' RewardItem (an ad service, not served).
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
