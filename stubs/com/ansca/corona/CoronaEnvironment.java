/*
 * Stand-in for the Corona engine's CoronaEnvironment (the engine is not rebuilt here): the runtime
 * listeners of the process and the activity that runs the app.
 */
package com.ansca.corona;

import java.util.ArrayList;
import java.util.List;

public final class CoronaEnvironment {
	private static final List<CoronaRuntimeListener> sListeners = new ArrayList<CoronaRuntimeListener>();
	private static CoronaActivity sActivity;

	private CoronaEnvironment() {
	}

	public static void addRuntimeListener(CoronaRuntimeListener listener) {
		sListeners.add(listener);
	}

	static List<CoronaRuntimeListener> getRuntimeListeners() {
		return new ArrayList<CoronaRuntimeListener>(sListeners);
	}

	public static CoronaActivity getCoronaActivity() {
		return sActivity;
	}

	static void setCoronaActivity(CoronaActivity activity) {
		sActivity = activity;
	}
}
