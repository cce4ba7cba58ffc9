/*
 * Stand-in for the Corona engine's CoronaActivity (the engine and its renderer are not rebuilt
 * here). On create it shows the splash view under the overlay that plug-ins add their views to,
 * makes the runtime, tells the runtime listeners it loaded, runs the Lua file that the starting
 * Intent's data names, and tells them it started. Pause, resume and destroy reach the listeners as
 * suspended, resumed and exiting. require "plugin.NAME" loads plugin.NAME.LuaLoader.
 */
package com.ansca.corona;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;

import java.io.FileInputStream;
import java.util.function.Consumer;

public class CoronaActivity extends Activity {
	private static final String TAG = "Corona";

	private FrameLayout fOverlayView;
	private LinearLayout fSplashView;
	CoronaRuntime fRuntime;
	private boolean fSuspended;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout content = new FrameLayout(this);
		fSplashView = new LinearLayout(this);
		fOverlayView = new FrameLayout(this);
		content.addView(fSplashView);
		content.addView(fOverlayView);
		setContentView(content);

		CoronaEnvironment.setCoronaActivity(this);
		LuaState L = new LuaState();
		fRuntime = new CoronaRuntime(L);
		L.getGlobal("package");
		L.getField(-1, "searchers");
		L.pushJavaFunction(new PluginSearcher());
		L.rawSet(-2, L.length(-2) + 1);
		L.pop(2);

		notifyListeners(listener -> listener.onLoaded(fRuntime));
		Uri script = getIntent().getData();
		if (script != null) {
			try {
				L.load(new FileInputStream(script.getPath()), "@" + script.getLastPathSegment());
				L.call(0, 0);
			} catch (Exception e) {
				Log.e(TAG, "Runtime error: " + e.getMessage());
			}
		}
		notifyListeners(listener -> listener.onStarted(fRuntime));
	}

	@Override
	protected void onPause() {
		super.onPause();
		fSuspended = true;
		notifyListeners(listener -> listener.onSuspended(fRuntime));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (fSuspended) {
			fSuspended = false;
			notifyListeners(listener -> listener.onResumed(fRuntime));
		}
	}

	@Override
	protected void onDestroy() {
		notifyListeners(listener -> listener.onExiting(fRuntime));
		fRuntime.dispose();
		CoronaEnvironment.setCoronaActivity(null);
		super.onDestroy();
	}

	private void notifyListeners(Consumer<CoronaRuntimeListener> event) {
		for (CoronaRuntimeListener listener : CoronaEnvironment.getRuntimeListeners()) {
			event.accept(listener);
		}
	}

	public FrameLayout getOverlayView() {
		return fOverlayView;
	}

	/** The require searcher of plug-ins: "plugin.NAME" gives a new plugin.NAME.LuaLoader. */
	private static class PluginSearcher implements JavaFunction {
		@Override
		public int invoke(LuaState L) {
			String name = L.checkString(1);
			if (name.startsWith("plugin.")) {
				try {
					L.pushJavaFunction((JavaFunction) Class.forName(name + ".LuaLoader").getDeclaredConstructor().newInstance());
					return 1;
				} catch (ReflectiveOperationException e) {
					// Not a plug-in of this app: require reports it below.
				}
			}
			L.pushString("\n\tno plug-in '" + name + "'");
			return 1;
		}
	}
}
