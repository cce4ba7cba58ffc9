/*
 * Connects a Lua program to a Google Mobile Ads rewarded video ad, offering configure, show and
 * isAvailable to Lua and sending an "adsRequest" event back when a viewing ends. configure stores
 * a Lua listener reference and a task dispatcher. It then obtains the ad instance on the UI
 * thread, attaches the shared listener and requests the first ad. The listener keeps mIsAvailable
 * in step with load results and starts loading the next ad as soon as a video starts. Closing the
 * ad queues a Lua event through the dispatcher to the Corona runtime thread, and lifecycle
 * callbacks refresh the dispatcher, pause and resume the ad, and release the Lua reference on
 * exit.
 */
package plugin.admobVideo;

import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.jirbo.adcolony.AdColonyAdapter;
import com.jirbo.adcolony.AdColonyBundleBuilder;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Acts both as the library loader (invoke) and as a runtime listener; the constructor registers
 * the instance with CoronaEnvironment, so lifecycle callbacks reach it from creation on.
 */
public class LuaLoader implements CoronaRuntimeListener, JavaFunction {
    private static final String TAG = "AdmobVideoAd";

    private CoronaRuntimeTaskDispatcher taskDispatcher;

    /**
     * Registry key of the listener given to configure; REFNIL until configure runs and again after
     * onExiting.
     */
    int luaListener = CoronaLua.REFNIL;

    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Ad unit id taken from configure's second argument and passed to every loadAd request.
     */
    private String mUnitId;

    /**
     * Written by the ad callbacks and by isAvailable's UI-thread refresh, and read by isAvailable
     * on the Lua side.
     */
    private boolean mIsAvailable = false;

    /**
     * One listener shared by the whole instance and attached to the ad in configure; the SDK
     * reports load, playback and close through these methods.
     */
    private RewardedVideoAdListener listener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            Log.i(TAG, "onRewardedVideoAdLoaded");
            mIsAvailable = true;
        }

        @Override
        public void onRewardedVideoAdOpened() {
            Log.i(TAG, "onRewardedVideoAdOpened");
        }

        @Override
        public void onRewardedVideoStarted() {
            Log.i(TAG, "onRewardedVideoStarted");
            // A started video uses up the loaded ad, so the flag is cleared and the next ad is
            // requested at once, letting it load while this one plays.
            mIsAvailable = false;
            loadRewardedVideoAd();
        }

        @Override
        public void onRewardedVideoAdClosed() {
            Log.i(TAG, "onRewardedVideoAdClosed");
            // Closing is the only callback that produces a Lua event; onRewarded and the rest only
            // log, so Lua learns that the ad ended but not whether a reward was earned.
            callLuaCallBack();
        }

        @Override
        public void onRewarded(RewardItem reward) {
            Log.i(TAG, "onRewarded");
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            Log.i(TAG, "onRewardedVideoAdLeftApplication");
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode){
            Log.i(TAG, "onRewardedVideoAdFailedToLoad");
            // No retry is made here; the next load request comes from isAvailable or from the next
            // video start.
            mIsAvailable = false;
        }

    };

    private CoronaRuntimeTaskDispatcher createDispatcher(LuaState L) {
        return new CoronaRuntimeTaskDispatcher(L);
    }

    /**
     * Pushes a copy of the value at fnIndex and stores it in the Lua registry; ref pops that copy
     * and returns the integer key that dispatchEvent later uses to find the listener.
     */
    private int createLuaFunctionKey(LuaState L,int fnIndex) {
        try {
            L.checkType(fnIndex, LuaType.FUNCTION);
        }catch(Exception ex) {
            Log.i(TAG, "createLuaFunctionKey failed");
            ex.printStackTrace();
        }

        // Push function onto stack
        L.pushValue(fnIndex);

        // Assign this function to unique key in Lua registry
        return L.ref(LuaState.REGISTRYINDEX);
    }

    /**
     * Leaves a new "adsRequest" event table on top of the stack with provider "admobVideo" and
     * isError false, ready for dispatchEvent to consume; the returned LuaState is the runtime's
     * own.
     */
    private LuaState createBaseEvent(CoronaRuntime runtime) {

        LuaState L = runtime.getLuaState();

        // Create event and add message to it
        CoronaLua.newEvent(L, "adsRequest");
        L.pushString("admobVideo");
        L.setField(-2, "provider");
        L.pushBoolean(false);
        L.setField(-2, "isError");

        return L;
    }

    /**
     * Wraps event creation in a task so it runs on the Corona runtime thread instead of the ad
     * SDK's callback thread; with no dispatcher (before configure, or after onExiting until a
     * refresh) the event is dropped.
     */
    void callLuaCallBack() {
        Log.i(TAG, "admobVideo callback called");
        CoronaRuntimeTask task = new CoronaRuntimeTask() {
            @Override
            public void executeUsing(CoronaRuntime runtime) {
                try {

                    LuaState L = createBaseEvent(runtime);

                    // dispatch
                    CoronaLua.dispatchEvent(L, luaListener, 0);

                }
                catch (Exception ex) {
                    Log.e(TAG, "Unable to dispatch event " + ex);
                }
            }
        };


        if (taskDispatcher != null)
            taskDispatcher.send(task);
    }


    public LuaLoader() {

        CoronaEnvironment.addRuntimeListener(this);
    }

    /**
     * A new dispatcher is made only when none exists or its runtime is gone, so the one created by
     * configure is kept while it stays valid.
     */
    void refreshDispatcher(CoronaRuntime runtime) {
        if (taskDispatcher == null || !taskDispatcher.isRuntimeAvailable()) {
            taskDispatcher = new CoronaRuntimeTaskDispatcher(runtime.getLuaState());
        }
    }

    /**
     * This method is invoked when the Lua plugin is loaded.
     */
    @Override
    public int invoke(LuaState L) {

        // Registers the three functions under the library name passed as the first argument;
        // returning 1 hands the library table that register leaves on the stack back to require.
        NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
                new Configure(), new Show(), new IsAvailable()
        };

        String libName = L.toString( 1 );

        L.register(libName, luaFunctions);

        return 1;

    }

    @Override
    public void onLoaded(CoronaRuntime runtime) {
        refreshDispatcher(runtime);
    }


    @Override
    public void onStarted(CoronaRuntime runtime) {
        refreshDispatcher(runtime);
    }

    /**
     * Called when the Lua runtime goes into the suspended mode.
     */
    @Override
    public void onSuspended(CoronaRuntime runtime) {

        // Pausing runs on the UI thread; the ad is null until configure's runnable has run, so the
        // null check covers suspension before configure.
        CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRewardedVideoAd != null) {
                        mRewardedVideoAd.pause(CoronaEnvironment.getCoronaActivity());
                    }
                }
            });
        }
    }


    /**
     * Called when the Lua runtime goes into the resumed mode.
     */
    @Override
    public void onResumed(CoronaRuntime runtime) {
        // The dispatcher is refreshed first, because the runtime may have been replaced while
        // suspended, before the ad is resumed on the UI thread.
        refreshDispatcher(runtime);

        final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRewardedVideoAd != null) {
                        mRewardedVideoAd.resume(activity);
                    }
                }
            });
        }
    }


    /**
     * Corona is terminating.
     */
    @Override
    public void onExiting(CoronaRuntime runtime) {

        // Frees the registry entry and drops the dispatcher, so any close event arriving after
        // exit is discarded by callLuaCallBack.
        LuaState L = runtime.getLuaState();
        CoronaLua.deleteRef(L, luaListener);
        luaListener = CoronaLua.REFNIL;
        taskDispatcher = null;
    }


    //
    // Lua API Methods
    //

    /**
     * Lua configure( listener, unitId )
     */

    private class Configure implements NamedJavaFunction {

        @Override
        public String getName() {
            return "configure";
        }

        @Override
        public int invoke(LuaState L) {
            try {

                // Each call replaces the stored listener reference, releasing the earlier one, and
                // the dispatcher.
                CoronaLua.deleteRef(L, luaListener);
                luaListener = createLuaFunctionKey(L,1);
                taskDispatcher = createDispatcher(L);

                // A non-string second argument throws here and is caught below; by then the
                // listener and dispatcher have been replaced, but mUnitId and the ad stay as they
                // were.
                mUnitId = L.checkString(2);

                final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // mUnitId is already set before this runnable is posted, so the first
                            // loadRewardedVideoAd call has the unit id it needs.
                            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
                            mRewardedVideoAd.setRewardedVideoAdListener(listener);
                            loadRewardedVideoAd();
                        }
                    });
                }
            }
            catch (Exception ex) {

                ex.printStackTrace();
            }

            // Nothing is returned to Lua; whether the ad loaded is learned later through
            // isAvailable.
            return 0;
        }
    }

    /**
     * Lua show( ) -- show the ad if one is loaded
     */
    private class Show implements NamedJavaFunction {
        @Override
        public String getName() {
            return "show";
        }

        @Override
        public int invoke(LuaState L) {

            // Showing happens on the UI thread after this returns, so Lua gets no value here and
            // hears about the viewing only through the close event.
            final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing is shown before configure() has created the ad.
                        if(mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
                            mRewardedVideoAd.show();
                        }
                    }
                });
            }
            return 0;
        }

    }

    private class IsAvailable implements NamedJavaFunction {

        @Override
        public String getName() {
            return "isAvailable";
        }

        @Override
        public int invoke(LuaState L) {

            final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

            // Without an activity no value is pushed, so Lua receives nil rather than a boolean.
            if (activity == null) {
                return 0;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Before configure() has created the ad, nothing is available or loaded.
                    if (mRewardedVideoAd == null) {
                        return;
                    }

                    // Re-reads readiness from the SDK and, if no ad is loaded, asks for one, so
                    // polling isAvailable also drives reloading.
                    mIsAvailable = mRewardedVideoAd.isLoaded();

                    if(!mIsAvailable) {
                        loadRewardedVideoAd();
                    }

                }
            });
            // Read on the Lua thread before the posted runnable has necessarily run, so the result
            // reflects the flag as last set by an ad callback or an earlier isAvailable call; for
            // example, the first call after onRewardedVideoAdLoaded returns true.
            L.pushBoolean(mIsAvailable);

            return 1;
        }
    }

    /**
     * Requests an ad only when none is loaded, so repeated calls from isAvailable or
     * onRewardedVideoStarted do not replace a ready ad; the request carries AdColony network
     * extras, and mRewardedVideoAd must already be set by configure.
     */
    private void loadRewardedVideoAd() {
        if (!mRewardedVideoAd.isLoaded()) {

            mRewardedVideoAd.loadAd(mUnitId, new AdRequest.Builder()
            .addNetworkExtrasBundle(AdColonyAdapter.class, AdColonyBundleBuilder
            .build()).build());
         }
    }
}
