/*
 * Replacement of JNLua's LuaType (JNLua is not served): the type of a value on the Lua stack.
 */
package com.naef.jnlua;

public enum LuaType {
	NONE, NIL, BOOLEAN, NUMBER, STRING, TABLE, FUNCTION, USERDATA, THREAD
}
