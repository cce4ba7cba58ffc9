/*
 * Checks that show opens the offer wall activity for a result, and that with no active network it
 * only logs the request error.
 */
package plugin.fyber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.fyber.ads.ofw.OfferWallActivity;
import com.mycompany.app.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class FyberTest extends AppTest {

	@Test
	public void showOpensTheOfferWall() throws Exception {
		start("require('plugin.fyber').show()");

		ShadowActivity.IntentForResult started = shadowOf(activity()).getNextStartedActivityForResult();
		// The test expects the plugin to start the offer wall with this request code.
		assertEquals(5312, started.requestCode);
		assertEquals(OfferWallActivity.class.getName(), started.intent.getComponent().getClassName());
	}

	@Test
	public void offlineTheRequestErrorIsLoggedAndNothingStarts() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With the active network cleared before the app starts, the plugin sees the device as
		// offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		String output = start("require('plugin.fyber').show()");

		assertTrue(output, output.contains("Something went wrong with the request"));
		// No activity may have been started for a result.
		assertNull(shadowOf(activity()).getNextStartedActivityForResult());
	}
}
