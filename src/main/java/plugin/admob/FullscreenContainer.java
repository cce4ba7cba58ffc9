/*
 * Keeps a map from ad unit id to its interstitial, shared through one static instance for the
 * whole process, so entries outlive any single activity until removed or cleared.
 */
package plugin.admob;

import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the one interstitial per ad unit id that loadFullscreen made and showFullscreen shows.
 */
public class FullscreenContainer {

	private static final FullscreenContainer instance = new FullscreenContainer();

	private final Map<String, InterstitialAd> interstitials = new HashMap<String, InterstitialAd>();

	public static FullscreenContainer getInstance() {
		return instance;
	}

	public InterstitialAd getInterstitial(String unitId) {
		// Null when nothing is stored under that id.
		return interstitials.get(unitId);
	}

	/**
	 * A second put under the same id replaces the earlier ad.
	 */
	public void addInterstitial(String unitId, InterstitialAd ad) {
		interstitials.put(unitId, ad);
	}

	public void removeInterstitial(String unitId) {
		interstitials.remove(unitId);
	}

	public void clear() {
		interstitials.clear();
	}
}
