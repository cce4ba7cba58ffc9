/*
 * Offers showVideo(listener) to Lua. It stores the listener in the Lua registry, then, on the UI
 * thread, shows the incentivized video from InitVideo if one is ready. When the video is hidden,
 * the listener is called on the Corona runtime thread with no arguments, its registry entry is
 * released, and the next video is preloaded. The key and dispatcher are fields of one shared
 * instance that each call replaces, so only the most recent call's listener is called.
 */
package plugin.applovin;

import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

public class ShowVideo implements NamedJavaFunction{

    /**
     * Registry key of the listener from the latest showVideo call; it is released after that
     * listener runs once.
     */
    int luaFunctionReferenceKey;

    private final InitVideo initVideo;

    private CoronaRuntimeTaskDispatcher dispatcher;

    public ShowVideo(InitVideo initVideo) {

        this.initVideo = initVideo;
    }

    @Override
    public String getName() {

        return "showVideo";
    }

    private CoronaRuntimeTaskDispatcher createDispatcher(LuaState L) {
        return new CoronaRuntimeTaskDispatcher(L);
    }

    /**
     * Pushes a copy of argument 1 and stores it in the registry; ref pops that copy and returns
     * the key.
     */
    private int createLuaFunctionKey(LuaState L) {

        try {
            int fnIndex = 1;
            L.checkType(fnIndex, LuaType.FUNCTION);
        }catch(Exception ex) {

            ex.printStackTrace();
        }

        // Push function onto stack
        L.pushValue(1);

        // Assign this function to unique key in Lua registry
        return L.ref(LuaState.REGISTRYINDEX);
    }

    @Override
    public int invoke(LuaState L) {

        // Stored before the activity or video readiness is checked; the listener runs only if a
        // video is shown and later hidden.
        luaFunctionReferenceKey = createLuaFunctionKey(L);
        dispatcher = createDispatcher(L);

        final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

        if (activity == null) {
            return 0;
        }

        Log.i("CoronaApplovin", "showVideo called");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final AppLovinIncentivizedInterstitial incent = initVideo.myIncent;

                // When no video is ready, nothing is shown and the stored listener is not called.
                if(incent != null && incent.isAdReadyToDisplay()) {
                    // Reward and playback listeners are null; only the display listener is
                    // attached, so hiding is the one event that reaches Lua.
                    incent.show(activity,null,null,new AppLovinAdDisplayListener()
                    {
                        @Override
                        public void adDisplayed(AppLovinAd appLovinAd){

                        }

                        @Override
                        public void adHidden(AppLovinAd appLovinAd){
                            // Video ad finished, so call corona listener
                            callLuaCallBack();
                            // Preload next incentivized ad
                            incent.preload(null);
                        }

                    });
                }
            }
        });
        return 0;
    }

    //Call lua callback
    void callLuaCallBack() {
        // The function is fetched and its key released before it is called, so the registry entry
        // is freed even if the call throws; call(0, 0) pops the function and any error is caught
        // and printed.
        CoronaRuntimeTask task = new CoronaRuntimeTask() {

            @Override
            public void executeUsing(CoronaRuntime runtime) {
                try {
                    final LuaState L = runtime.getLuaState();

                    // Get the corresponding Lua function from the registry that was saved earlier
                    L.rawGet(LuaState.REGISTRYINDEX, luaFunctionReferenceKey);

                    // Delete function from registry
                    L.unref(LuaState.REGISTRYINDEX, luaFunctionReferenceKey);

                    // Call function with 0 parameters and 0 results
                    L.call(0, 0);

                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };

        // send the task to the Corona Runtime Task Dispatcher which runs our callback.
        dispatcher.send(task);

    }

}
