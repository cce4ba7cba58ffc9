/*
 * Drives the maddict plug-in from Lua against the AdMarvel stubs, whose serve serves any non-empty
 * site id and fails an empty one, answering later on the main looper. Time is moved by idling
 * Robolectric's main looper, and each test checks the lines that the Lua callbacks print.
 */
package plugin.maddict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.mycompany.app.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class MaddictTest extends AppTest {
	private static final String REFRESH = "new Refresh Request";

	@Before
	public void noBannerYet() {
		// The field is static, so a banner from an earlier test would otherwise still be set.
		ShowBanner.admarvelView = null;
	}

	@Test
	public void oneSiteLoadsAtATimeAndEachLoadedAdShowsOnce() throws Exception {
		String output = start("maddict = require 'plugin.maddict'\n"
				+ "maddict.initFullscreen('pub', function(e) print(e.name, e.provider, e.type, e.placement, e.isError) end, true)\n"
				+ "maddict.loadFullscreen('site1')\nmaddict.loadFullscreen('site2')\n"
				+ "function show() maddict.showFullscreen('site1') end\nfunction loadEmpty() maddict.loadFullscreen('') end");
		// site2 is asked for while site1 is still loading, so it fails with isError true even
		// though its id is not empty.
		assertTrue(output, output.contains("adsRequest\tmaddict\tfail\tsite2\ttrue"));
		assertTrue(output, output.contains("adsRequest\tmaddict\tloaded\tsite1\tfalse"));

		output = call("show");
		assertTrue(output, output.contains("adsRequest\tmaddict\tshown\tsite1\tfalse"));
		call("show");
		// The second show of site1 opens no dialog, because each loaded ad is shown once.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		output = call("loadEmpty");
		// The empty site id fails with an empty placement.
		assertTrue(output, output.contains("adsRequest\tmaddict\tfail\t\ttrue"));
	}

	@Test
	public void bannerRefreshesOnItsTimerUntilPaused() throws Exception {
		String output = start("maddict = require 'plugin.maddict'\n"
				+ "maddict.showBanner('pub', 'site2', true, function(p) print('failed', p) end, 30, 'top', false)\n"
				+ "function pause() maddict.pause() end\nfunction resume() maddict.resume() end");

		assertEquals(ShowBanner.admarvelView, activity().getOverlayView().findViewById(ShowBanner.AdViewId));
		assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) ShowBanner.admarvelView.getLayoutParams()).gravity);
		assertEquals(1, count(output, REFRESH));
		// Refresh is 30 seconds: one request at start, none more after 29 seconds, and the second
		// at second 30. The totals rise from 1 to 3 across calls, so each returned output holds
		// all earlier lines.
		assertEquals(1, count(waitSeconds(29), REFRESH));
		assertEquals(2, count(waitSeconds(1), REFRESH));
		call("pause");
		// While paused, 60 more seconds bring no request.
		assertEquals(2, count(waitSeconds(60), REFRESH));
		output = call("resume");
		// Resuming asks for a new ad at once, taking the total to 3.
		assertEquals(3, count(output, REFRESH));
		assertTrue(output, output.contains("banner paused") && output.contains("banner resumed") && !output.contains("failed"));
	}

	@Test
	public void bannerThatFailsIsRemovedAndCallsBack() throws Exception {
		String output = start("maddict = require 'plugin.maddict'\n"
				+ "maddict.showBanner('pub', '', true, function(p) print('failed', p) end, 30, 'top', false)");

		assertTrue(output, output.contains("failed\tmaddict"));
		assertEquals(0, activity().getOverlayView().getChildCount());
		assertNull(ShowBanner.admarvelView);
		// A banner that failed does not refresh: the count is still 1 after a minute.
		assertEquals(1, count(waitSeconds(60), REFRESH));
	}

	private String waitSeconds(int seconds) {
		// idleFor moves Robolectric's clock on and runs the tasks that fall due in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		return idle();
	}

	private static int count(String output, String line) {
		// The limit -1 keeps trailing empty parts, so a match at the very end still counts. For
		// example, "a X b X" split on "X" gives three parts, so the count is 2. The line is used
		// as a regex.
		return output.split(line, -1).length - 1;
	}
}
