/*
 * Stand-in for the Corona engine's CoronaRuntime (the engine is not rebuilt here): the Lua state
 * of one run of the app, running from its load until the activity is destroyed.
 */
package com.ansca.corona;

import com.naef.jnlua.LuaState;

public class CoronaRuntime {
	private final LuaState fLuaState;
	private boolean fRunning = true;

	CoronaRuntime(LuaState luaState) {
		fLuaState = luaState;
	}

	public LuaState getLuaState() {
		return fLuaState;
	}

	public boolean isRunning() {
		return fRunning;
	}

	void dispose() {
		fRunning = false;
	}
}
