/*
 * Plain stand-in for an AdMarvel ad (an ad service, not served).
 */
package com.admarvel.android.ads;

public class AdMarvelAd {
	private final String siteId;

	AdMarvelAd(String siteId) {
		this.siteId = siteId;
	}

	public String getSiteId() {
		return siteId;
	}
}
