/*
 * Plain stand-in for Fyber's ad formats (an ad service, not served).
 */
package com.fyber.ads;

public enum AdFormat {
	OFFER_WALL
}
