/*
 * Checks remote config fetching and the Play services check. Fetched values are read from a
 * properties file named by a system property. That property is cleared after each test so one
 * test's file does not leak into the next.
 */
package plugin.fbConfig;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.mycompany.app.AppTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

public class FbConfigTest extends AppTest {
	/**
	 * The callback prints the fetch result and two keys; a key with no value reads as an empty
	 * string.
	 */
	private static final String FETCH = "config = require 'plugin.fbConfig'\nconfig.configure(true)\n"
			+ "config.fetch(0, function(ok) print('fetched', ok, config.getString('greeting'), config.getString('missing')) end)";

	@After
	public void noValuesFile() {
		System.clearProperty(FirebaseRemoteConfig.FILE_SETTING);
	}

	@Test
	public void fetchedValuesReachGetStringAndStayWhenAFetchFails() throws Exception {
		File values = File.createTempFile("remote", ".properties");
		values.deleteOnExit();
		Files.writeString(values.toPath(), "greeting=hello\n");
		System.setProperty(FirebaseRemoteConfig.FILE_SETTING, values.getPath());
		// A second fetch in the same script must succeed as well.
		String output = start(FETCH + "\nconfig.fetch(0, function(ok) print('fetched again', ok) end)");
		assertTrue(output, output.contains("fetched\ttrue\thello\t\n") && output.contains("fetched again\ttrue"));

		// Pointing at a file that does not exist makes the fetch fail, yet greeting still reads
		// hello from the earlier fetch.
		System.setProperty(FirebaseRemoteConfig.FILE_SETTING, values.getPath() + ".missing");
		output = start(FETCH);
		assertTrue(output, output.contains("fetched\tfalse\thello\t\n"));
	}

	@Test
	public void playServicesCheckShowsTheErrorDialogAndVersion() throws Exception {
		String output = start("config = require 'plugin.fbConfig'\nconfig.isGooglePlayAvailable()\n"
				+ "print('version', config.GooglePlayServiceVersion())\nfunction version() print('version', config.GooglePlayServiceVersion()) end");

		// With no Play services installed, the check shows an alert dialog and the version reads
		// -1.
		assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		assertTrue(output, output.contains("version\t-1"));
		// Installing a package under the Play services name makes a later call report its version
		// code.
		PackageInfo playServices = new PackageInfo();
		playServices.packageName = "com.google.android.gms";
		playServices.versionCode = 12451000;
		shadowOf(activity().getPackageManager()).installPackage(playServices);
		output = call("version");
		assertTrue(output, output.contains("version\t12451000"));
	}
}
