/*
 * Checks the rewarded video plugin: its availability before and after configure, showing a video
 * and closing it, and the activity's pause and resume reaching the video.
 */
package plugin.admobVideo;

import static org.junit.Assert.assertTrue;

import com.mycompany.app.AppTest;

import org.junit.Test;

public class AdmobVideoTest extends AppTest {
	/**
	 * The %s slot takes the unit id; show prints availability before it calls video.show.
	 */
	private static final String CONFIGURE = "video = require 'plugin.admobVideo'\n"
			+ "video.configure(function(e) print(e.name, e.provider, e.isError) end, '%s')\n"
			+ "function show() print('available', video.isAvailable()) video.show() end\n";

	@Test
	public void rewardedVideoPlaysAndClosingItTellsTheListener() throws Exception {
		// Calling show before configure must not stop the script, and availability stays false.
		String output = start("video = require 'plugin.admobVideo'\nvideo.show()\nprint('before configure', video.isAvailable())\n"
				+ String.format(CONFIGURE, "unit"));
		assertTrue(output, output.contains("before configure\tfalse"));

		output = call("show");
		assertTrue(output, output.contains("available\ttrue"));
		output = closeAd();
		assertTrue(output, output.contains("adsRequest\tadmobVideo\tfalse"));
		output = call("show");
		// After a close, the next video must be available again.
		assertTrue(output, output.lastIndexOf("available\ttrue") > output.indexOf("adsRequest"));

		app.pause();
		app.resume();
		output = idle();
		assertTrue(output, output.contains("rewarded video paused") && output.contains("rewarded video resumed"));
	}

	@Test
	public void anEmptyUnitIdIsNeverAvailable() throws Exception {
		start(String.format(CONFIGURE, ""));

		String output = call("show");
		assertTrue(output, output.contains("available\tfalse"));
	}
}
