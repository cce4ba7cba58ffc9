package plugin.maddict;

import com.admarvel.android.ads.AdMarvelUtils;
import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;

/**
 * Initialises the AdMarvel SDK once for the current activity, for interstitials and banners alike.
 */
public class InitNetwork {
    private static CoronaActivity initializedActivity;

    public static boolean isInitialized() {
        return initializedActivity != null && initializedActivity == CoronaEnvironment.getCoronaActivity();
    }

    public static void init() {
        initializedActivity = CoronaEnvironment.getCoronaActivity();
        AdMarvelUtils.initialize(initializedActivity);
    }
}
