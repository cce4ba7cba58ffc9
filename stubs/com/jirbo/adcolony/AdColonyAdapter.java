/*
 * Plain stand-in for the AdColony mediation adapter of Google Mobile Ads (an ad service, not served).
 */
package com.jirbo.adcolony;

public class AdColonyAdapter {
}
