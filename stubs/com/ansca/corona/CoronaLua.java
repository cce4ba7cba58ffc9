/*
 * Stand-in for the Corona engine's CoronaLua helpers (the engine is not rebuilt here): registry
 * references, listeners and events.
 */
package com.ansca.corona;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;

public final class CoronaLua {
	public static final int REFNIL = -1;

	private CoronaLua() {
	}

	public static int newRef(LuaState L, int index) {
		L.pushValue(index);
		return L.ref(LuaState.REGISTRYINDEX);
	}

	public static void deleteRef(LuaState L, int ref) {
		L.unref(LuaState.REGISTRYINDEX, ref);
	}

	/** A function, or a table with a function field named after the event. */
	public static boolean isListener(LuaState L, int index, String eventName) {
		if (L.type(index) == LuaType.FUNCTION) {
			return true;
		}
		if (L.type(index) != LuaType.TABLE) {
			return false;
		}
		L.getField(index, eventName);
		boolean isMethod = L.type(-1) == LuaType.FUNCTION;
		L.pop(1);
		return isMethod;
	}

	/** Pushes a table whose name field is the event's name. */
	public static void newEvent(LuaState L, String eventName) {
		L.newTable();
		L.pushString(eventName);
		L.setField(-2, "name");
	}

	/**
	 * Pops the event on the top and hands it to the listener: a function is called with it, a
	 * table's method of the event's name with the table and the event. Leaves nresults results.
	 */
	public static void dispatchEvent(LuaState L, int listenerRef, int nresults) {
		L.rawGet(LuaState.REGISTRYINDEX, listenerRef);
		if (L.type(-1) == LuaType.FUNCTION) {
			L.pushValue(-2);
			L.call(1, nresults);
		} else if (L.type(-1) == LuaType.TABLE) {
			L.getField(-2, "name");
			L.getField(-2, L.toString(-1));
			L.remove(-2);
			L.pushValue(-2);
			L.pushValue(-4);
			L.call(2, nresults);
			L.remove(-1 - nresults);
		} else {
			L.pop(1);
			for (int i = 0; i < nresults; i++) {
				L.pushNil();
			}
		}
		L.remove(-1 - nresults);
	}
}
