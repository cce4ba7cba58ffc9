/*
 * Replacement of JNLua's LuaState (JNLua is not served): JNLua's stack calls over a real LuaJ
 * interpreter. Each Java function called from Lua gets a stack frame of its own holding its
 * arguments at 1..n; negative indexes count from the top, REGISTRYINDEX is the registry.
 */
package com.naef.jnlua;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.JsePlatform;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LuaState {
	public static final int REGISTRYINDEX = -10000;

	private final Globals globals = JsePlatform.standardGlobals();
	private final LuaTable registry = new LuaTable();
	private int lastRef;
	private List<LuaValue> stack = new ArrayList<LuaValue>();

	// Stack access

	private LuaValue get(int index) {
		if (index == REGISTRYINDEX) {
			return registry;
		}
		int position = index > 0 ? index - 1 : stack.size() + index;
		return position >= 0 && position < stack.size() ? stack.get(position) : LuaValue.NONE;
	}

	private void push(LuaValue value) {
		stack.add(value);
	}

	private LuaValue popValue() {
		return stack.remove(stack.size() - 1);
	}

	public int getTop() {
		return stack.size();
	}

	public void pop(int count) {
		stack.subList(stack.size() - count, stack.size()).clear();
	}

	public void remove(int index) {
		stack.remove(index > 0 ? index - 1 : stack.size() + index);
	}

	public void pushValue(int index) {
		push(get(index));
	}

	public void pushNil() {
		push(LuaValue.NIL);
	}

	public void pushBoolean(boolean b) {
		push(LuaValue.valueOf(b));
	}

	public void pushInteger(int n) {
		push(LuaValue.valueOf(n));
	}

	public void pushNumber(double n) {
		push(LuaValue.valueOf(n));
	}

	public void pushString(String s) {
		push(s == null ? LuaValue.NIL : LuaValue.valueOf(s));
	}

	public void pushJavaFunction(final JavaFunction function) {
		push(new VarArgFunction() {
			@Override
			public Varargs invoke(Varargs args) {
				return callJava(function, args);
			}
		});
	}

	/** Runs a Java function in a frame of its own; a Java exception becomes a Lua error. */
	private Varargs callJava(JavaFunction function, Varargs args) {
		List<LuaValue> caller = stack;
		stack = new ArrayList<LuaValue>();
		try {
			for (int i = 1; i <= args.narg(); i++) {
				push(args.arg(i));
			}
			int count = function.invoke(this);
			return LuaValue.varargsOf(stack.subList(stack.size() - count, stack.size()).toArray(new LuaValue[0]));
		} catch (LuaError e) {
			throw e;
		} catch (RuntimeException e) {
			throw new LuaError(e);
		} finally {
			stack = caller;
		}
	}

	// Types and conversions

	public LuaType type(int index) {
		LuaValue value = get(index);
		if (value == LuaValue.NONE) {
			return LuaType.NONE;
		}
		switch (value.type()) {
			case LuaValue.TNIL: return LuaType.NIL;
			case LuaValue.TBOOLEAN: return LuaType.BOOLEAN;
			case LuaValue.TNUMBER: return LuaType.NUMBER;
			case LuaValue.TSTRING: return LuaType.STRING;
			case LuaValue.TTABLE: return LuaType.TABLE;
			case LuaValue.TFUNCTION: return LuaType.FUNCTION;
			case LuaValue.TTHREAD: return LuaType.THREAD;
			default: return LuaType.USERDATA;
		}
	}

	public String toString(int index) {
		LuaValue value = get(index);
		return value.isstring() ? value.tojstring() : null;
	}

	public int toInteger(int index) {
		return get(index).toint();
	}

	public double toNumber(int index) {
		return get(index).todouble();
	}

	public boolean toBoolean(int index) {
		return get(index).toboolean();
	}

	// Argument checks: a missing value or one of another type is a Lua error

	private LuaError argError(int index, String expected) {
		return new LuaError("bad argument #" + index + " (" + expected + " expected, got " + get(index).typename() + ")");
	}

	public void checkType(int index, LuaType type) {
		if (type(index) != type) {
			throw argError(index, type.name().toLowerCase());
		}
	}

	public String checkString(int index) {
		if (!get(index).isstring()) {
			throw argError(index, "string");
		}
		return toString(index);
	}

	public String checkString(int index, String defaultValue) {
		return get(index).isnil() ? defaultValue : checkString(index);
	}

	public boolean checkBoolean(int index) {
		checkType(index, LuaType.BOOLEAN);
		return toBoolean(index);
	}

	public boolean checkBoolean(int index, boolean defaultValue) {
		return get(index).isnil() ? defaultValue : checkBoolean(index);
	}

	public int checkInteger(int index) {
		if (!get(index).isnumber()) {
			throw argError(index, "number");
		}
		return get(index).toint();
	}

	public int checkInteger(int index, int defaultValue) {
		return get(index).isnil() ? defaultValue : checkInteger(index);
	}

	// Tables

	public void newTable() {
		push(new LuaTable());
	}

	public void getGlobal(String name) {
		push(globals.get(name));
	}

	public void getField(int index, String key) {
		push(get(index).get(key));
	}

	/** Sets t[key] to the value on the top, which is popped. */
	public void setField(int index, String key) {
		LuaValue table = get(index);
		table.set(key, popValue());
	}

	/** Pops a key and pushes the next key and value of the table; false at its end. */
	public boolean next(int index) {
		LuaValue table = get(index);
		Varargs entry = table.next(popValue());
		if (entry.arg1().isnil()) {
			return false;
		}
		push(entry.arg1());
		push(entry.arg(2));
		return true;
	}

	public int length(int index) {
		return get(index).rawlen();
	}

	public void rawGet(int index, int key) {
		push(get(index).rawget(key));
	}

	/** Sets t[key] to the value on the top, which is popped. */
	public void rawSet(int index, int key) {
		LuaValue table = get(index);
		table.rawset(key, popValue());
	}

	// References

	/** Pops the top value and keeps it in the table under a new key; -1 for nil. */
	public int ref(int index) {
		LuaValue table = get(index);
		LuaValue value = popValue();
		if (value.isnil()) {
			return -1;
		}
		table.rawset(++lastRef, value);
		return lastRef;
	}

	public void unref(int index, int reference) {
		if (reference > 0) {
			get(index).rawset(reference, LuaValue.NIL);
		}
	}

	// Calls and modules

	/** Calls the function below the nargs arguments on the top and leaves nresults results (-1: all). */
	public void call(int nargs, int nresults) {
		int base = stack.size() - nargs - 1;
		LuaValue function = stack.get(base);
		LuaValue[] args = stack.subList(base + 1, stack.size()).toArray(new LuaValue[0]);
		stack.subList(base, stack.size()).clear();
		Varargs results = function.invoke(LuaValue.varargsOf(args));
		int count = nresults < 0 ? results.narg() : nresults;
		for (int i = 1; i <= count; i++) {
			push(results.arg(i));
		}
	}

	/** Pushes the chunk read from the stream as a function. */
	public void load(InputStream inputStream, String chunkname) throws IOException {
		try {
			push(globals.load(inputStream, chunkname, "bt", globals));
		} finally {
			inputStream.close();
		}
	}

	/** Makes the module table with each function under its name, as require returns it, and pushes it. */
	public void register(String moduleName, NamedJavaFunction[] functions) {
		LuaTable module = new LuaTable();
		for (NamedJavaFunction function : functions) {
			pushJavaFunction(function);
			module.set(function.getName(), popValue());
		}
		globals.get("package").get("loaded").set(moduleName, module);
		push(module);
	}
}
