package com.mycompany.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.ansca.corona.CoronaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;

/**
 * The start: mvn -q test -Dtest=RunApp -Dlua=FILE. Robolectric hosts Android and starts the app
 * from its manifest; the engine runs the Lua file; the app's log goes to standard output.
 * Finishing the activity ends the runtime.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
	@Test
	public void run() {
		ShadowLog.stream = System.out;
		File script = new File(System.getProperty("lua", "examples/main.lua"));
		Intent intent = new Intent(Intent.ACTION_MAIN).setData(Uri.fromFile(script.getAbsoluteFile()));
		ActivityController<CoronaActivity> app = Robolectric.buildActivity(CoronaActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// The user closes each ad or dialog still open before leaving the app.
		for (Dialog dialog : new ArrayList<Dialog>(ShadowDialog.getShownDialogs())) {
			dialog.dismiss();
			shadowOf(Looper.getMainLooper()).idle();
		}
		app.pause().stop().destroy();
	}
}
