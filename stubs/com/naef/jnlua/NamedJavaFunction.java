/*
 * Replacement of JNLua's NamedJavaFunction (JNLua is not served): a Java function with its Lua name.
 */
package com.naef.jnlua;

public interface NamedJavaFunction extends JavaFunction {
	String getName();
}
