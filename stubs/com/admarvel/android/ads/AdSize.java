/*
 * Plain stand-in for AdMarvel's banner heights (an ad service, not served).
 */
package com.admarvel.android.ads;

public enum AdSize {
	HEIGHT_50(50), HEIGHT_90(90);

	final int heightDp;

	AdSize(int heightDp) {
		this.heightDp = heightDp;
	}
}
