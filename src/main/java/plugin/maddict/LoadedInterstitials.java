/*
 * Keeps one received AdMarvel ad per site id in a static singleton map, along with the partner id
 * and network it came with, so a later show can use all three together. A new ad for the same site
 * replaces the old one, and get returns null for a site that has none.
 */
package plugin.maddict;

import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The interstitials received and not shown yet, by site id.
 */
public class LoadedInterstitials {

    public static class InterstitialInfo {
        public final AdMarvelAd cachedAdMarvelAd;
        public final String cachedPublisherId;
        public final AdMarvelUtils.SDKAdNetwork cachedNetwork;

        InterstitialInfo(AdMarvelAd adMarvelAd, String publisherId, AdMarvelUtils.SDKAdNetwork network) {
            cachedAdMarvelAd = adMarvelAd;
            cachedPublisherId = publisherId;
            cachedNetwork = network;
        }
    }

    private static final LoadedInterstitials instance = new LoadedInterstitials();

    private final Map<String, InterstitialInfo> interstitials = new HashMap<String, InterstitialInfo>();

    public static LoadedInterstitials getInstance() {
        return instance;
    }

    /**
     * The partnerId argument is stored as cachedPublisherId.
     */
    public void add(String siteId, AdMarvelAd adMarvelAd, String partnerId, AdMarvelUtils.SDKAdNetwork network) {
        interstitials.put(siteId, new InterstitialInfo(adMarvelAd, partnerId, network));
    }

    public InterstitialInfo get(String siteId) {
        return interstitials.get(siteId);
    }

    public void remove(String siteId) {
        interstitials.remove(siteId);
    }
}
