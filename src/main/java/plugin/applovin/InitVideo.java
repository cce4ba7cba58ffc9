/*
 * Offers initVideo to Lua, which creates an AppLovin incentivized interstitial for the current
 * activity and starts preloading it; IsVideoAvailable and ShowVideo read myIncent from this shared
 * instance.
 */
package plugin.applovin;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class InitVideo implements NamedJavaFunction {
    private static final String TAG = "CoronaApplovin";

    /**
     * Null until initVideo runs with an activity; each call replaces it with a new instance that
     * starts preloading.
     */
    protected AppLovinIncentivizedInterstitial myIncent;

    @Override
    public String getName() {

        return "initVideo";
    }

    @Override
    public int invoke(LuaState L) {

        try {
            CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

            if( activity != null) {

                myIncent = AppLovinIncentivizedInterstitial.create(activity);
                // Preloading with no listener means the load result is not reported; readiness is
                // checked later through isAdReadyToDisplay.
                myIncent.preload(null);
            }
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }

        return 0;
    }


}
