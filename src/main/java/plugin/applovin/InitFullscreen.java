/*
 * Holds the Lua listener and task dispatcher for AppLovin fullscreen ads and turns ad events into
 * Lua "adsRequest" events. initFullscreen(listener) stores the listener, while LoadFullscreen and
 * ShowFullscreen call callLuaCallBack with a placement and an event type. The event is built and
 * dispatched on the Corona runtime thread. loadedAd carries the received ad from the load step to
 * the show step, and runtime callbacks keep the dispatcher valid and release the listener on exit.
 */
package plugin.applovin;

import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.applovin.sdk.AppLovinAd;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class InitFullscreen implements CoronaRuntimeListener, NamedJavaFunction {
    private static final String TAG = "CoronaApplovin";

    private CoronaRuntimeTaskDispatcher taskDispatcher;

    /**
     * Registry key of the current listener; REFNIL before initFullscreen, after onExiting, or when
     * the argument was not an accepted listener.
     */
    int luaListener = CoronaLua.REFNIL;

    /**
     * Set by LoadFullscreen when an ad arrives and cleared by ShowFullscreen once it is shown;
     * null means there is nothing to show.
     */
    protected AppLovinAd loadedAd;

    public InitFullscreen() {

        CoronaEnvironment.addRuntimeListener(this);
    }

    //
    // Lua API Methods
    //

    /**
     * Lua initFullscreen( listener )
     */
    @Override
    public String getName() {

        return "initFullscreen";
    }

    @Override
    public int invoke(LuaState L) {

        try {
            CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

            // Without an activity the call changes nothing and keeps any earlier listener and
            // dispatcher.
            if( activity != null) {
                // The old reference is deleted before the new one is stored, so replacing the
                // listener does not leave the previous function held in the registry.
                CoronaLua.deleteRef(L, luaListener);
                luaListener = createLuaFunctionKey(L,1);

                taskDispatcher = new CoronaRuntimeTaskDispatcher(L);
            }
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }

        return 0;
    }


    /**
     * Event types passed in by the callers are "loaded", "fail" and "shown"; the task is dropped
     * when no dispatcher exists.
     */
    public void callLuaCallBack(final String placement,final String event, final boolean isError) {
        CoronaRuntimeTask task = new CoronaRuntimeTask() {
            @Override
            public void executeUsing(CoronaRuntime runtime) {
                try {
                    LuaState L = createBaseEvent(runtime,placement,event,isError);

                    // dispatch
                    CoronaLua.dispatchEvent(L, luaListener, 0);

                }
                catch (Exception ex) {
                    Log.e(TAG, "Unable to dispatch event " + event, ex);
                }
            }
        };


        if (taskDispatcher != null)
            taskDispatcher.send(task);
    }

    private int createLuaFunctionKey(LuaState L,int fnIndex) {
        // Only values that CoronaLua.isListener accepts for the "adsRequest" event are stored;
        // anything else yields REFNIL.
        if (CoronaLua.isListener(L,fnIndex, "adsRequest")) {
            return CoronaLua.newRef(L,fnIndex);
        } else {
            return CoronaLua.REFNIL;
        }
    }


    /**
     * Builds the event table on top of the stack with provider "applovin", the error flag, the
     * event type and the placement string the caller passed through.
     */
    private LuaState createBaseEvent(CoronaRuntime runtime, final String placement,final String event, final boolean isError) {
        LuaState L = runtime.getLuaState();

        // Create event and add message to it
        CoronaLua.newEvent(L, "adsRequest");
        L.pushString("applovin");
        L.setField(-2, "provider");
        L.pushBoolean(isError);
        L.setField(-2, "isError");

        // Event type: loaded, fail, shown
        L.pushString(event);
        L.setField(-2, "type");

        // Placement identifier
        L.pushString(placement);
        L.setField(-2, "placement");

        return L;
    }

    /**
     * A new dispatcher is made only when none exists or its runtime is no longer available.
     */
    void refreshDispatcher(CoronaRuntime runtime) {
        if (taskDispatcher == null || !taskDispatcher.isRuntimeAvailable()) {
            taskDispatcher = new CoronaRuntimeTaskDispatcher(runtime.getLuaState());
        }
    }


    /**
     * Corona is terminating.
     */
    @Override
    public void onExiting(CoronaRuntime runtime) {
        Log.v(TAG, "onExiting(): invalidating Lua state");

        LuaState L = runtime.getLuaState();
        // Frees the listener's registry entry; with the dispatcher cleared, later callbacks are
        // discarded until a lifecycle refresh creates a new one.
        CoronaLua.deleteRef(L, luaListener);
        luaListener = CoronaLua.REFNIL;
        taskDispatcher = null;
    }

    @Override
    public void onLoaded(CoronaRuntime runtime) {
        refreshDispatcher(runtime);
    }

    @Override
    public void onStarted(CoronaRuntime runtime) {
        refreshDispatcher(runtime);
    }

    @Override
    public void onResumed(CoronaRuntime runtime) {
        refreshDispatcher(runtime);
    }

    /**
     * No ad state is paused on suspension; only resume refreshes the dispatcher.
     */
    @Override
    public void onSuspended(CoronaRuntime runtime) {
    }



}
