/*
 * Serves as the entry point for the plugin. invoke registers the plugin's Lua functions into a
 * table named by argument 1 and returns that table. A single InitFullscreen is shared with
 * LoadFullscreen, so fullscreen ad events reach the listener set by initFullscreen. The loader
 * also keeps its own pluginlibraryevent listener, which init sets and onExiting releases.
 */
package plugin.admob;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.google.android.gms.ads.AdSize;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Implements the Lua interface for the Corona Admob plugin.
 * <p>
 * Allows Lua scripts to work with the plugin's functions 
 */
public class LuaLoader implements CoronaRuntimeListener, JavaFunction {

	private static final String EVENT_NAME = "pluginlibraryevent";
    /**
     * Registry reference to the init listener; -1 means none is stored.
     */
    private int fListener;

	private class InitWrapper implements NamedJavaFunction {

		@Override
		public String getName() {
			return "init";
		}

		@Override
		public int invoke(LuaState L) {
			return init(L);
		}
	}
	
	/**
	 * bannerHeight returns the smart-banner height in pixels, or no value at all when there is no
	 * activity.
	 */
	private class BannerHeight implements NamedJavaFunction {
		@Override
		public String getName() {
			return "bannerHeight";
		}
	
		@Override
		public int invoke(LuaState L) {
			CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
			if (activity == null) {
				return 0;
			}
			
			// Measured against the activity because the smart-banner size varies with the device
			// screen.
			int adHeight = AdSize.SMART_BANNER.getHeightInPixels(activity);
			L.pushInteger(adHeight);
			return 1;
		}
	}
	
	/**
	 * Starts with no listener, then registers for runtime events so onExiting can release whatever
	 * init stores.
	 */
	public LuaLoader() {
		fListener = -1;
		CoronaEnvironment.addRuntimeListener(this);
	}

	@Override
	public int invoke(LuaState L) {
		// One InitFullscreen is created per registration and passed to LoadFullscreen, so both use
		// the same listener and dispatcher.
		InitFullscreen initFullscreen = new InitFullscreen();
		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
			new InitWrapper(),
			new BannerHeight(),
			initFullscreen,
			new ShowBanner(),
			new Resume(),
			new Pause(),
			new HideBanner(),
			new LoadFullscreen(initFullscreen),
			new ShowFullscreen(),
			new ShowNative()
		};
		// Argument 1 is the module name. register builds that table from all ten functions and
		// leaves it on the stack, which the return value of 1 hands back to Lua.
		String libName = L.toString( 1 );
		L.register( libName, luaFunctions );
		return 1;
	}

	@Override
	public void onLoaded(CoronaRuntime runtime) {
		// Nothing to do
	}

	@Override
	public void onStarted(CoronaRuntime runtime) {
		// Nothing to do
	}

	@Override
	public void onSuspended(CoronaRuntime runtime) {
		
	}

	@Override
	public void onResumed(CoronaRuntime runtime) {
		
	}

	@Override
	public void onExiting(CoronaRuntime runtime) {
		// Releases the init listener while the runtime's Lua state still exists.
		CoronaLua.deleteRef( runtime.getLuaState(), fListener );
		fListener = -1;
	}

	/**
	 * Stores argument 1 as the pluginlibraryevent listener when CoronaLua accepts it, releasing
	 * the previous one. Any other value leaves the old listener in place. Returns no values.
	 */
	public int init(LuaState L) {
		int listenerIndex = 1;

		if ( CoronaLua.isListener( L, listenerIndex, EVENT_NAME ) ) {
			CoronaLua.deleteRef( L, fListener );
			fListener = CoronaLua.newRef( L, listenerIndex );
		}
		
		return 0;
	}
}
