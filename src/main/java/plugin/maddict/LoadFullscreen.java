/*
 * Lua loadFullscreen(siteId) asks for an interstitial through the InitFullscreen instance shared
 * with this function, doing the work on the UI thread. There are three outcomes: an already cached
 * ad for the site id is reported as "loaded" right away; a site id that PlacementStatus allows is
 * marked LOADING and requested; otherwise the Lua listener gets "fail".
 */
package plugin.maddict;

import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

@SuppressWarnings("unused")
public class LoadFullscreen implements NamedJavaFunction {

    /**
     * Must be the instance whose invoke ran, because publisherId and interstitialAds are read from
     * it.
     */
    private final InitFullscreen initFullscreen;

    public LoadFullscreen(InitFullscreen initFullscreen) {
        this.initFullscreen = initFullscreen;
    }

    @Override
    public String getName() {
        return "loadFullscreen";
    }

    @Override
    public int invoke(final LuaState luaState) {
        final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

        if (activity != null) {
            // Read on the calling thread, because the Lua stack is only valid during invoke, not
            // in the posted runnable.
            final String siteId = luaState.checkString(1);

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(LoadedInterstitials.getInstance().get(siteId) != null) {
                        initFullscreen.callLuaCallBack(siteId, "loaded", false);
                    } else if(PlacementStatus.getInstance().canLoad(siteId)){
                        // Marked LOADING before the request, because InitFullscreen's callbacks
                        // find the placement through getFirstLoading.
                        PlacementStatus.getInstance().setStatus(siteId, PlacementStatus.Status.LOADING);
                        initFullscreen.interstitialAds.requestNewInterstitialAd(activity, null, initFullscreen.publisherId, siteId, activity);
                    } else {
                        Log.i("CoronaMaddictFS", "cannot load another siteId");
                        initFullscreen.callLuaCallBack(siteId, "fail", true);
                    }
                }
            });
        }

        return 0;
    }
}
