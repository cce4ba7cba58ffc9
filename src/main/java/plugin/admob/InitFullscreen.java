/*
 * Implements the Lua function initFullscreen, which stores a Lua listener, initializes the mobile
 * ads SDK with an app id, and later relays interstitial ad events back to that listener. invoke
 * keeps a registry reference to the listener and creates a task dispatcher from the calling Lua
 * state. callLuaCallBack is called from LoadFullscreen's ad listener on Android threads; it queues
 * a task that builds an adsRequest event on the runtime thread and dispatches it. Lifecycle
 * callbacks rebuild the dispatcher on load, start and resume, and onExiting clears the
 * interstitial container and drops the listener and dispatcher.
 */
package plugin.admob;

import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.google.android.gms.ads.MobileAds;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class InitFullscreen implements CoronaRuntimeListener, NamedJavaFunction {

	private static final String TAG = "CoronaAdmob";
	
	/**
	 * Registry reference to the Lua listener from argument 1. It is REFNIL until invoke stores
	 * one, and again after onExiting.
	 */
	int luaListener = CoronaLua.REFNIL;
	/**
	 * Sends tasks to the Corona runtime thread. It is null before invoke and after onExiting.
	 */
	private CoronaRuntimeTaskDispatcher taskDispatcher;
	
	/**
	 * Registers for runtime lifecycle events at construction, so the dispatcher and listener
	 * follow the runtime's lifespan.
	 */
	public InitFullscreen() {
		CoronaEnvironment.addRuntimeListener(this);
	}
	
	@Override
	public String getName() {
		return "initFullscreen";
	}

	@Override
	public int invoke(final LuaState L) {
		Log.i(TAG,"Init called");
		try {
			final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
			if (activity != null) {
				
				// Releases any listener stored by an earlier call before replacing it, so repeated
				// initFullscreen calls do not pile up registry entries.
				CoronaLua.deleteRef(L, luaListener);
				// Argument 1 is kept only if CoronaLua accepts it as an adsRequest listener; any
				// other value leaves the reference at REFNIL.
				luaListener = createLuaFunctionKey(L,1);
				
				// Argument 2 is the ads app id. checkString raises a Lua error for a non-string,
				// and the catch below logs it after the listener has already been replaced.
				final String appId = L.checkString(2);
				taskDispatcher = new CoronaRuntimeTaskDispatcher(L);
				MobileAds.initialize(activity,appId);
			}
		} catch(Exception ex) {
			Log.e(TAG,"admob was init exception");
			ex.printStackTrace();
		}
		return 0;
		
	}
	
	/**
	 * Queues an adsRequest event for the stored listener. For example, a loaded interstitial for
	 * unit "u" produces {provider="admob", isError=false, type="loaded", placement="u"}. The event
	 * is built and dispatched on the runtime thread, not on the ad-callback thread that calls
	 * this.
	 */
	public void callLuaCallBack(final String placement, final String event, final boolean isError) {
		Log.i(TAG,"call back called: " + placement + "  event:" + event);
		CoronaRuntimeTask task = new CoronaRuntimeTask() {
			@Override
			public void executeUsing(CoronaRuntime runtime) {
				try {
					LuaState L = createBaseEvent(runtime,placement,event,isError);
					CoronaLua.dispatchEvent(L, luaListener, 0);
				}
				catch (Exception ex) {
					Log.e(TAG, "Unable to dispatch event " + event, ex);
				}
			}
		};
		// When there is no dispatcher, before invoke or after onExiting, the event is dropped.
		if(taskDispatcher!=null) {
			taskDispatcher.send(task);
		}
	}
	
	private int createLuaFunctionKey(final LuaState L, final int stackIndex) {
		return CoronaLua.isListener(L, stackIndex, "adsRequest") ? CoronaLua.newRef(L, stackIndex) : CoronaLua.REFNIL;
	}
	
	/**
	 * Each setField(-2, ...) stores the value just pushed into the event table, which sits one
	 * slot below it. Only the table stays on the stack for dispatchEvent.
	 */
	private LuaState createBaseEvent(CoronaRuntime runtime,String placement, String event, boolean isError) {
		LuaState L = runtime.getLuaState();
		CoronaLua.newEvent(L, "adsRequest"); 
		L.pushString("admob");
		L.setField(-2, "provider");
		L.pushBoolean(isError);
		L.setField(-2, "isError");
		L.pushString(event);
		L.setField(-2, "type");
		L.pushString(placement);
		L.setField(-2, "placement");
		return L;
	}

	/**
	 * Ensures that the task dispatcher is still valid and usable.
	 */
	void refreshDispatcher(CoronaRuntime runtime) {
		// Rebuilds the dispatcher when there is none or its runtime is gone, for example after
		// onExiting set it to null and a new runtime loads.
		if (taskDispatcher == null || !taskDispatcher.isRuntimeAvailable()) {
			taskDispatcher = new CoronaRuntimeTaskDispatcher(runtime.getLuaState());
		}
	}

	@Override
	public void onExiting(CoronaRuntime runtime) {
		Log.v(TAG, "onExiting(): invalidating Lua state");
		// Empties the shared interstitial container. The stored ads report through this object's
		// listener reference, which is dropped below.
		FullscreenContainer.getInstance().clear();
		final LuaState L = runtime.getLuaState();
        // Releases the listener reference while the exiting runtime's Lua state is still
        // reachable, then resets it to REFNIL.
        CoronaLua.deleteRef(L, luaListener);
        luaListener = CoronaLua.REFNIL;
		taskDispatcher = null;
	}
	@Override
	public void onLoaded(CoronaRuntime runtime) {
		refreshDispatcher(runtime);
	}
	@Override
	public void onResumed(CoronaRuntime runtime) {
		refreshDispatcher(runtime);
	}
	@Override
	public void onStarted(CoronaRuntime runtime) {
		refreshDispatcher(runtime);
	}
	/**
	 * Nothing is done on suspend; onResumed revalidates the dispatcher afterwards.
	 */
	@Override
	public void onSuspended(CoronaRuntime runtime) {
		
	}

}
