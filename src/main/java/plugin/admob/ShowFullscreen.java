/*
 * Implements the Lua function showFullscreen(unitId), which shows the interstitial stored in
 * FullscreenContainer under that unit id, on the UI thread. If nothing is stored under that unit
 * id, nothing happens. loadFullscreen must first load an ad under the same unit id.
 */
package plugin.admob;

import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.google.android.gms.ads.InterstitialAd;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class ShowFullscreen implements NamedJavaFunction {

	@Override
	public String getName() {
		return "showFullscreen";
	}

	@Override
	public int invoke(final LuaState L) {
		final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
		if (activity != null) {
			Log.i("CoronaAdmob","showFullscreen called");
			final String unitId = L.checkString(1);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Looked up on the UI thread, where loadFullscreen also adds to and removes
					// from the container.
					InterstitialAd ad = FullscreenContainer.getInstance().getInterstitial(unitId);
					if (ad != null) {
						ad.show();
					}
				}
			});
		}
		return 0;
	}
}
