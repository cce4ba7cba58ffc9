/*
 * Plain stand-in for the AdColony mediation adapter's extras (an ad service, not served).
 */
package com.jirbo.adcolony;

import android.os.Bundle;

public class AdColonyBundleBuilder {
	public static Bundle build() {
		return new Bundle();
	}
}
