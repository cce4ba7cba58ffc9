/*
 * Exposes a Lua function that shows an interstitial already cached for a site id. It reads the id,
 * then moves to the UI thread. There it checks the shared PlacementStatus and LoadedInterstitials
 * singletons, shows the ad through the object held by the InitFullscreen it was given, drops the
 * cache entry and marks the placement SHOWING.
 */
package plugin.maddict;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class ShowFullscreen implements NamedJavaFunction {

	private final InitFullscreen initFullscreen;

	ShowFullscreen(InitFullscreen initFullscreen)
	{
		this.initFullscreen = initFullscreen;
	}

	@Override
	public String getName() {
		return "showFullscreen";
	}

	@Override
	public int invoke(LuaState luaState) {
    	final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

    	// With no activity the call returns before reading argument 1, so the id is not checked.
    	if ( activity == null ) {
    		return 0;
    	}
    	final String siteId = luaState.checkString(1);
    	activity.runOnUiThread(new Runnable() { public void run() {
    		if( PlacementStatus.getInstance().canShow(siteId) ) {

    			// get previously cached data
    			LoadedInterstitials.InterstitialInfo interstitial =
    					LoadedInterstitials.getInstance().get(siteId);
    			// The cached entry and the ad object must both exist; otherwise nothing is shown
    			// and the status stays as it was.
    			if ( interstitial !=null && initFullscreen.interstitialAds != null) {
    				initFullscreen.interstitialAds.displayInterstitial(activity, interstitial.cachedNetwork,interstitial.cachedPublisherId, interstitial.cachedAdMarvelAd);

    				// The entry is removed after display, so a second call for the same id shows
    				// nothing until the id is cached again.
    				LoadedInterstitials.getInstance().remove(siteId);
    				PlacementStatus.getInstance().setStatus(siteId, PlacementStatus.Status.SHOWING);
    			}
    		}
    	}});

		return 0;
	}

}
