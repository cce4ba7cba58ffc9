/*
 * Checks systemshare by what the activity starts. Share targets are faked as installed apps
 * through Robolectric's package manager, and each started chooser is unwrapped to the share Intent
 * it carries. Cases: sending to one network's app with text or with an image content Uri; the
 * panel, which is open to every app; and no start at all for an unknown network, a missing app or
 * no active network.
 */
package plugin.systemshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.mycompany.app.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

public class SystemShareTest extends AppTest {

	/**
	 * Registers an activity whose filter takes ACTION_SEND of one MIME type, so the app looks
	 * installed and able to share that type.
	 */
	private static void installShareTarget(String packageName, String type) throws Exception {
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName activity = new ComponentName(packageName, packageName + ".ShareActivity");
		packages.addActivityIfNotPresent(activity);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addDataType(type);
		packages.addIntentFilterForActivity(activity, filter);
	}

	/** The share Intent inside the chooser that the app started last. */
	private Intent sharedIntent() {
		// Robolectric gives the next recorded start, or null if there is none.
		Intent chooser = shadowOf(activity()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// EXTRA_INTENT holds the share Intent wrapped by the chooser.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void shareGoesToTheNetworksAppOnly() throws Exception {
		installShareTarget("com.twitter.android", "text/plain");
		installShareTarget("com.facebook.katana", "image/*");
		// With an empty image path, the message goes as plain text.
		start("share = require 'plugin.systemshare'\nshare.share('twitter', 'hi', '', 'http://x')");

		Intent twitter = sharedIntent();
		assertEquals("com.twitter.android", twitter.getPackage());
		assertEquals("hi", twitter.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("text/plain", twitter.getType());

		// With an image path, facebook gets the link as its text rather than the message, and the
		// image travels as a content Uri whose path is the file path.
		start("share = require 'plugin.systemshare'\nshare.share('facebook', 'hi', '/sdcard/shot.jpg', 'http://x')");
		Intent facebook = sharedIntent();
		assertEquals("com.facebook.katana", facebook.getPackage());
		assertEquals("http://x", facebook.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("image/jpeg", facebook.getType());
		Uri image = facebook.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", image.getScheme());
		assertEquals("/sdcard/shot.jpg", image.getPath());
	}

	@Test
	public void nothingStartsForAnUnknownNetworkAMissingAppOrOffline() throws Exception {
		installShareTarget("com.twitter.android", "text/plain");
		// myspace is not a supported network, and whatsapp was never registered, so neither starts
		// anything.
		String output = start("share = require 'plugin.systemshare'\nshare.share('myspace', 'hi')\nshare.share('whatsapp', 'hi')");
		assertTrue(output, output.contains("not supported sharing network:myspace") && output.contains("whatsapp not installed"));
		assertNull(shadowOf(activity()).getNextStartedActivity());

		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		output = start("share = require 'plugin.systemshare'\nshare.share('twitter', 'hi')\nshare.systemSharePanel('hi')");
		// While offline, the twitter share reports "twitter not installed" even though the app was
		// registered above.
		assertTrue(output, output.contains("twitter not installed"));
		assertNull(shadowOf(activity()).getNextStartedActivity());
	}

	@Test
	public void sharePanelOffersTheMessageToEveryApp() throws Exception {
		start("share = require 'plugin.systemshare'\nshare.systemSharePanel('hi', '', 'http://x')");

		Intent post = sharedIntent();
		// No package is set, so any app that takes the Intent can be picked.
		assertNull(post.getPackage());
		assertEquals("hi", post.getStringExtra(Intent.EXTRA_TEXT));
	}
}
