/*
 * Drives the AdMob plugin through Lua scripts, each run in a fresh app by start, and checks what
 * the scripts print and what ends up on the overlay view. The banner and native views are static
 * fields that outlive one app, so each test begins by clearing them. The cases cover banner
 * height, banner placement, pause, resume and hide, failure on an empty unit id, the interstitial
 * cache, and native ad layout rules.
 */
package plugin.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.mycompany.app.AppTest;

import org.junit.Before;
import org.junit.Test;

public class AdmobTest extends AppTest {
	/**
	 * Lua's print separates its arguments with tabs, so each event reads name, provider, type,
	 * placement and error flag in that order, which the assertions match.
	 */
	private static final String LISTENER = "admob = require 'plugin.admob'\n"
			+ "function listener(e) print(e.name, e.provider, e.type, e.placement, e.isError) end\n";

	@Before
	public void noBannerYet() {
		ShowBanner.admobView = null;
		ShowNative.admobView = null;
	}

	@Test
	public void bannerHeightIsTheSmartBannerHeight() throws Exception {
		String output = start("admob = require 'plugin.admob'\nadmob.init(function() end)\nprint('height', admob.bannerHeight())");

		assertTrue(output, output.contains("height\t50"));
	}

	@Test
	public void bannerShowsAtItsGravityAndIsPausedResumedAndHidden() throws Exception {
		String output = start("admob = require 'plugin.admob'\n"
				+ "admob.showBanner('unit', true, function(p) print('failed', p) end, 'top')\n"
				+ "admob.showBanner('other', true, function() end)\n"
				+ "admob.pause()\nadmob.resume()\n"
				+ "admob.hideBanner()\nadmob.showBanner('unit2', false, function() end)");

		// Only the banner shown after hideBanner stays on the overlay; with no position argument
		// its gravity is bottom, and the first banner's top position shows up only in the log.
		assertEquals(1, activity().getOverlayView().getChildCount());
		assertEquals(ShowBanner.admobView, activity().getOverlayView().getChildAt(0));
		assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) ShowBanner.admobView.getLayoutParams()).gravity);
		assertTrue(output, output.contains("gravity:" + Gravity.TOP));
		// The resume must be logged after the pause, and neither the failure callback nor the
		// second unit id may appear.
		assertTrue(output, output.contains("banner unit paused") && output.lastIndexOf("banner unit resumed") > output.indexOf("paused"));
		assertTrue(output, !output.contains("failed") && !output.contains("other"));
	}

	@Test
	public void bannerThatFailsIsRemovedAndCallsBack() throws Exception {
		// An empty unit id is expected to fail the load, pass the provider name to the callback,
		// and leave no banner behind.
		String output = start("admob = require 'plugin.admob'\nadmob.showBanner('', true, function(p) print('failed', p) end)");

		assertTrue(output, output.contains("failed\tadmob"));
		assertEquals(0, activity().getOverlayView().getChildCount());
		assertNull(ShowBanner.admobView);
	}

	@Test
	public void interstitialLoadsShowsAndLeavesTheCacheWhenClosed() throws Exception {
		String output = start(LISTENER + "admob.initFullscreen(listener, 'app')\n"
				+ "admob.loadFullscreen('unit', true)\nadmob.loadFullscreen('', false)");

		// The load of unit succeeds; the empty id fails with an empty placement and isError true.
		assertTrue(output, output.contains("adsRequest\tadmob\tloaded\tunit\tfalse"));
		assertTrue(output, output.contains("adsRequest\tadmob\tfail\t\ttrue"));

		// This second start builds a new app but reuses the static FullscreenContainer, so the
		// interstitial loaded in the first app is still cached for showFullscreen.
		start(LISTENER + "admob.initFullscreen(listener, 'app')\nadmob.showFullscreen('unit')");
		assertNotNull(FullscreenContainer.getInstance().getInterstitial("unit"));
		// Closing the shown ad must fire the shown event and drop the unit from the cache.
		output = closeAd();
		assertTrue(output, output.contains("adsRequest\tadmob\tshown\tunit\tfalse"));
		assertNull(FullscreenContainer.getInstance().getInterstitial("unit"));
	}

	@Test
	public void nativeAdSitsAtItsGravityInAFullScreenContainerThatLeavesOnFailure() throws Exception {
		start("admob = require 'plugin.admob'\nadmob.showNative('unit', true, function() end)");

		// The native ad container sits inside a frame on the overlay; with no position argument
		// the ad is aligned to the bottom and centred.
		FrameLayout frame = (FrameLayout) activity().getOverlayView().getChildAt(0);
		assertEquals(ShowNative.adContainer, frame.getChildAt(0));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ShowNative.admobView.getLayoutParams();
		assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.CENTER_IN_PARENT]);

		// Clearing the static view lets the next start show a new native ad, and the top position
		// replaces the bottom rule with a top rule.
		ShowNative.admobView = null;
		start("admob = require 'plugin.admob'\nadmob.showNative('unit', true, function() end, 'top')");
		params = (RelativeLayout.LayoutParams) ShowNative.admobView.getLayoutParams();
		assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
		assertEquals(0, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);

		ShowNative.admobView = null;
		// A failing native load must call back with the provider and leave the overlay empty.
		String output = start("admob = require 'plugin.admob'\nadmob.showNative('', true, function(p) print('failed', p) end)");
		assertTrue(output, output.contains("failed\tadmob"));
		assertEquals(0, activity().getOverlayView().getChildCount());
		assertNull(ShowNative.admobView);
	}
}
