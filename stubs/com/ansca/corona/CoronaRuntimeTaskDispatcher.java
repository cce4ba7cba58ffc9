/*
 * Stand-in for the Corona engine's CoronaRuntimeTaskDispatcher (the engine is not rebuilt here).
 * Tasks run later on the main thread, which is the Lua thread here, while the runtime of the Lua
 * state it was made with is running.
 */
package com.ansca.corona;

import android.os.Handler;
import android.os.Looper;

import com.naef.jnlua.LuaState;

public class CoronaRuntimeTaskDispatcher {
	private final CoronaRuntime fRuntime;

	public CoronaRuntimeTaskDispatcher(LuaState luaState) {
		CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
		CoronaRuntime runtime = activity == null ? null : activity.fRuntime;
		fRuntime = runtime != null && runtime.getLuaState() == luaState ? runtime : null;
	}

	public boolean isRuntimeAvailable() {
		return fRuntime != null && fRuntime.isRunning();
	}

	public void send(final CoronaRuntimeTask task) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (isRuntimeAvailable()) {
					task.executeUsing(fRuntime);
				}
			}
		});
	}
}
