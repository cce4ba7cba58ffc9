/*
 * Checks the AppLovin interstitial and video flows through Lua, reading the events that the
 * listener prints.
 */
package plugin.applovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mycompany.app.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ApplovinTest extends AppTest {
	private static final String INIT = "applovin = require 'plugin.applovin'\n"
			+ "applovin.initFullscreen(function(e) print(e.name, e.provider, e.type, e.placement, e.isError) end)\n";

	@Test
	public void interstitialLoadsAndShows() throws Exception {
		String output = start(INIT + "applovin.initNetwork()\napplovin.loadFullscreen('p1')\n"
				+ "function show() applovin.showFullscreen('p1') end");
		// After initNetwork, the load reports loaded for placement p1 with no error.
		assertTrue(output, output.contains("adsRequest\tapplovin\tloaded\tp1\tfalse"));

		output = call("show");
		assertTrue(output, output.contains("adsRequest\tapplovin\tshown\tp1\tfalse"));
		// Showing the same placement again must not open another dialog, so exactly one has been
		// shown.
		call("show");
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void interstitialFailsWithoutTheNetwork() throws Exception {
		// Without initNetwork the load fails, carrying the placement and isError true.
		String output = start(INIT + "applovin.loadFullscreen('p1')");

		assertTrue(output, output.contains("adsRequest\tapplovin\tfail\tp1\ttrue"));
	}

	@Test
	public void videoCallsBackWhenClosedAndPreloadsTheNext() throws Exception {
		String output = start("applovin = require 'plugin.applovin'\napplovin.initNetwork()\n"
				+ "print('before initVideo', applovin.isVideoAvailable())\napplovin.initVideo()\n"
				+ "function show() print('available', applovin.isVideoAvailable()) applovin.showVideo(function() print('video closed') end) end");

		assertTrue(output, output.contains("before initVideo\tfalse"));
		output = call("show");
		// The close callback must not run until the video is dismissed.
		assertTrue(output, output.contains("available\ttrue") && !output.contains("video closed"));
		output = closeAd();
		assertTrue(output, output.contains("video closed"));
		output = call("show");
		// After the close, the next video must be ready, so availability is true again.
		assertTrue(output, output.lastIndexOf("available\ttrue") > output.indexOf("video closed"));
	}
}
