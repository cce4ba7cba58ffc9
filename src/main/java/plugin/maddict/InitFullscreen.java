/*
 * Sets up AdMarvel interstitial ads for Lua: initFullscreen(publisherId, listener, testMode)
 * stores the publisher id and a registry reference to the Lua listener, creates a task dispatcher,
 * and builds the AdMarvelInterstitialAds object on the UI thread with this object as its listener.
 * LoadFullscreen reads publisherId and interstitialAds from the same instance to request ads.
 * AdMarvel callbacks update PlacementStatus and LoadedInterstitials, then report to Lua as
 * "adsRequest" events through callLuaCallBack, which hands the work to the Corona thread. Runtime
 * lifecycle hooks rebuild the dispatcher, and onExiting clears placements, the listener and the
 * dispatcher.
 */
package plugin.maddict;

import android.util.Log;

import com.admarvel.android.ads.AdMarvelActivity;
import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelInterstitialAds;
import com.admarvel.android.ads.AdMarvelUtils;
import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/**
 * The constructor registers each instance with CoronaEnvironment, so it receives runtime lifecycle
 * events as well as interstitial callbacks.
 */
@SuppressWarnings("unused")
public class InitFullscreen implements AdMarvelInterstitialAds.AdMarvelInterstitialAdListener, CoronaRuntimeListener, NamedJavaFunction {
    private static final String TAG = "CoronaMaddictFS";

    private CoronaRuntimeTaskDispatcher taskDispatcher;
    int luaListener = CoronaLua.REFNIL;
    /**
     * Public because LoadFullscreen passes it to every interstitial request.
     */
    public String publisherId;
    private boolean testMode;
    /**
     * Assigned inside a UI-thread runnable, not during invoke itself.
     */
    public AdMarvelInterstitialAds interstitialAds;

    public InitFullscreen() {
        CoronaEnvironment.addRuntimeListener(this);
    }

    @Override
    public String getName() {
        return "initFullscreen";
    }

    @Override
    public int invoke(final LuaState luaState) {

        try {
            final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

            if (activity == null) {
                Log.i(TAG, "activity is null");
            } else {

                // Argument 1 is the publisher id, 2 the listener and 3 a required boolean; a wrong
                // type throws from the check call and is printed by the catch below instead of
                // reaching Lua.
                publisherId = luaState.checkString(1);
                // Releases any listener from an earlier initFullscreen call before storing the new
                // one, so repeated calls do not pile up registry references.
                CoronaLua.deleteRef(luaState, luaListener);
                luaListener = createLuaFunctionKey(luaState, 2);
                testMode = luaState.checkBoolean(3);

                // Dispatcher for handoff from admarvel threads to the lua thread
                taskDispatcher = new CoronaRuntimeTaskDispatcher(luaState);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shared AdMarvel setup runs once, whichever of banner or interstitial is
                        // created first.
                        if(!InitNetwork.isInitialized()) InitNetwork.init();
                        interstitialAds = new AdMarvelInterstitialAds(activity, 0, 0x726D6D, 0x00FF00, 0);
                        interstitialAds.setListener(InitFullscreen.this);
                    }
                });
            }
        } catch( Exception ex ) { ex.printStackTrace(); }

        return 0;
    }

    /**
     * Builds an "adsRequest" event for the given placement and sends it to luaListener on the
     * Corona thread; dispatch errors are logged, and the call is dropped while taskDispatcher is
     * null, before initFullscreen or after onExiting.
     */
    public void callLuaCallBack(final String placement, final String event, final boolean isError) {
        // Runnable task on Corona thread
        CoronaRuntimeTask dispatcher = new CoronaRuntimeTask() {
            @Override
            public void executeUsing(CoronaRuntime coronaRuntime) {
                try {
                    LuaState asyncLuaState = createBaseEvent(coronaRuntime, placement, event, isError);
                    CoronaLua.dispatchEvent(asyncLuaState, luaListener, 0);
                } catch( Exception exception ) {
                    Log.e( TAG, "Unable to dispatch event " + event, exception );
                }
            }
        };

        // Noop if runtime is not active
        if (taskDispatcher != null) {
            taskDispatcher.send(dispatcher);
        }
    }

    /**
     * Only a value CoronaLua.isListener accepts for "adsRequest" gets a registry reference;
     * anything else stores REFNIL.
     */
    private int createLuaFunctionKey(LuaState luaState, int luaFunctionStackIndex) {
        return CoronaLua.isListener(luaState, luaFunctionStackIndex, "adsRequest")
                ? CoronaLua.newRef(luaState, luaFunctionStackIndex)
                : CoronaLua.REFNIL;
    }

    /**
     * Leaves the event on top of the stack; for example ("123", "loaded", false) gives name
     * "adsRequest", provider "maddict", isError false, type "loaded", placement "123".
     */
    private LuaState createBaseEvent(CoronaRuntime coronaRuntime, String placement, String eventType, boolean isError) {
        LuaState luaState = coronaRuntime.getLuaState();
        CoronaLua.newEvent(luaState, "adsRequest");

        luaState.pushString("maddict");
        luaState.setField(-2, "provider");

        luaState.pushBoolean(isError);
        luaState.setField(-2, "isError");

        luaState.pushString(eventType);
        luaState.setField(-2, "type");

        luaState.pushString(placement);
        luaState.setField(-2, "placement");

        return luaState;
    }

    /**
     * Called from onLoaded, onStarted and onResumed; keeps the existing dispatcher while its
     * runtime is still available.
     */
    void refreshDispatcher(CoronaRuntime coronaRuntime) {
        // Recreate the dispatcher when it is missing or its runtime is gone
        if (taskDispatcher == null || !taskDispatcher.isRuntimeAvailable()) {
            taskDispatcher = new CoronaRuntimeTaskDispatcher(coronaRuntime.getLuaState());
        }
    }

    // Delete ads listener when runtime ends
    @Override
    public void onExiting(CoronaRuntime coronaRuntime) {
        Log.v(TAG, "onExiting(): invalidating Lua state");
        // Placement states are cleared so a new runtime starts with no LOADING or SHOWING entries.
        PlacementStatus.getInstance().clear();
        LuaState luaState = coronaRuntime.getLuaState();
        CoronaLua.deleteRef(luaState, luaListener);
        final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // AdMarvel is uninitialized on the UI thread, after the Lua reference has
                    // already been deleted on this thread.
                    AdMarvelUtils.uninitialize(activity);
                }
            });
        }
        // Reset after deletion so a later initFullscreen does not delete the same reference twice,
        // and callLuaCallBack becomes a no-op.
        luaListener = CoronaLua.REFNIL;
        taskDispatcher = null;
    }

    @Override
    public void onLoaded(CoronaRuntime coronaRuntime) {
        refreshDispatcher(coronaRuntime);
    }

    @Override
    public void onResumed(CoronaRuntime coronaRuntime) {
        refreshDispatcher(coronaRuntime);
    }

    @Override
    public void onStarted(CoronaRuntime coronaRuntime) {
        refreshDispatcher(coronaRuntime);
    }

    /**
     * Nothing is torn down on suspend; onResumed checks the dispatcher again.
     */
    @Override
    public void onSuspended(CoronaRuntime coronaRuntime) {
    }

    @Override
    public void onClickInterstitialAd(String clickurl, AdMarvelInterstitialAds arg) {
    }

    @Override
    public void onCloseInterstitialAd(AdMarvelInterstitialAds arg) {
    }
    
    @Override
    public void onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork, AdMarvelInterstitialAds arg1, int errorCode, AdMarvelUtils.ErrorReason errorReason) {
        // The failure carries no site id, so it is charged to the first placement still LOADING,
        // or to PlacementStatus.anyPlacement when none is.
        String placement = PlacementStatus.getInstance().getFirstLoading();
        if (placement == null) {
            placement = PlacementStatus.anyPlacement;
        }
        if (placement != null) {
            // PURGED on failure; the placement is then reported to Lua as "fail" with isError
            // true.
            PlacementStatus.getInstance().setStatus(placement, PlacementStatus.Status.PURGED);
            callLuaCallBack(placement, "fail", true);
        }
    }

    @Override
    public void onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork adNetwork, AdMarvelInterstitialAds ad, AdMarvelAd adMarvelAd) {
        // A mismatch between the first LOADING placement and the ad's site id is only logged; the
        // ad is still stored and reported under its own site id.
        String placementStatusString = PlacementStatus.getInstance().getFirstLoading();
        // it looks like the interstitial & banner share calls. let's doublecheck:
        if (placementStatusString == null || !placementStatusString.equals(adMarvelAd.getSiteId())) {
            Log.e(TAG, "received site id mismatch");
        }
        String placement = adMarvelAd.getSiteId();
        // Caching the ad lets a later loadFullscreen for this site id report "loaded" at once
        // without a new request.
        LoadedInterstitials.getInstance().add(placement, adMarvelAd, ad.getPartnerId(), adNetwork);
        PlacementStatus.getInstance().setStatus(placement, PlacementStatus.Status.LOADED);
        callLuaCallBack(adMarvelAd.getSiteId(), "loaded", false);
    }

    @Override
    public void onInterstitialDisplayed(AdMarvelInterstitialAds arg) {
        // The display is charged to the first placement in SHOWING, which is marked PURGED and
        // reported as "shown".
        String placement = PlacementStatus.getInstance().getFirstShowing();
        PlacementStatus.getInstance().setStatus(placement, PlacementStatus.Status.PURGED);
        callLuaCallBack(placement, "shown", false);
    }

    @Override
    public void onAdmarvelActivityLaunched(AdMarvelActivity arg0, AdMarvelInterstitialAds arg1) {
    }

    @Override
    public void onRequestInterstitialAd(AdMarvelInterstitialAds arg0) {
    }
}
