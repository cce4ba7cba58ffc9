package com.mycompany.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.naef.jnlua.LuaState;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

/**
 * Starts the app as RunApp does, on a Lua script of the test's, and collects what it prints and logs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest implements CoronaRuntimeListener {
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private PrintStream stdout;
	protected ActivityController<CoronaActivity> app;
	private CoronaRuntime runtime;

	@Before
	public void captureOutput() {
		stdout = System.out;
		PrintStream capture = new PrintStream(output, true);
		System.setOut(capture);
		ShadowLog.stream = capture;
	}

	@After
	public void restoreOutput() {
		System.setOut(stdout);
	}

	/** Runs the script in a new app and gives the output once the main looper is idle. */
	protected String start(String lua) throws IOException {
		File script = Files.createTempFile("main", ".lua").toFile();
		script.deleteOnExit();
		Files.writeString(script.toPath(), lua);
		CoronaEnvironment.addRuntimeListener(this);
		app = Robolectric.buildActivity(CoronaActivity.class, new Intent().setData(Uri.fromFile(script))).setup();
		return idle();
	}

	/** The output so far, once the main looper is idle. */
	protected String idle() {
		shadowOf(Looper.getMainLooper()).idle();
		return output.toString();
	}

	/** Calls the script's global function, as an event of the app would, and gives the output. */
	protected String call(String function) {
		LuaState L = runtime.getLuaState();
		L.getGlobal(function);
		L.call(0, 0);
		return idle();
	}

	/** The user closes the ad shown last. */
	protected String closeAd() {
		ShadowDialog.getLatestDialog().dismiss();
		return idle();
	}

	protected CoronaActivity activity() {
		return app.get();
	}

	@Override
	public void onLoaded(CoronaRuntime loaded) {
		runtime = loaded;
	}

	@Override
	public void onStarted(CoronaRuntime started) {
	}

	@Override
	public void onSuspended(CoronaRuntime suspended) {
	}

	@Override
	public void onResumed(CoronaRuntime resumed) {
	}

	@Override
	public void onExiting(CoronaRuntime exiting) {
	}
}
