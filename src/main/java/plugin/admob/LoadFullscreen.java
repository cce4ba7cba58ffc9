/*
 * Implements the Lua function loadFullscreen(unitId, testMode), which loads an interstitial ad for
 * an ad unit on the UI thread. It reuses an interstitial already stored in FullscreenContainer
 * under that unit id. Otherwise it creates one whose listener reports fail, loaded and shown
 * events through the shared InitFullscreen and removes itself from the container on close. Each
 * call issues a fresh ad request, and showFullscreen later displays the ad by the same unit id.
 */
package plugin.admob;

import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class LoadFullscreen implements NamedJavaFunction {

	/**
	 * The InitFullscreen instance registered with Lua; its listener and dispatcher receive this
	 * loader's ad events.
	 */
	private final InitFullscreen initFullscreen;

	public LoadFullscreen(final InitFullscreen initFullscreen) {
		this.initFullscreen = initFullscreen;
	}

	@Override
	public String getName() {
		return "loadFullscreen";
	}

	@Override
	public int invoke(final LuaState L) {
		final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

		if (activity != null ) {

			Log.i("CoronaAdmob","loadFullscreen called");
			// checkString and checkBoolean raise a Lua error on wrong argument types before any UI
			// work is queued.
			final String unitId = L.checkString(1);
			// Captured for the UI-thread runnable, like unitId.
			final boolean testMode = L.checkBoolean(2);

			// Ad objects are created and loaded on the UI thread. invoke returns to Lua at once,
			// and results arrive later through callLuaCallBack.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					InterstitialAd interstitial = FullscreenContainer.getInstance().getInterstitial(unitId);
					// Only the first load for a unit id builds an interstitial and listener; later
					// loads reuse the stored one and just request again.
					if (interstitial == null) {
						interstitial = new InterstitialAd(activity);
						interstitial.setAdUnitId(unitId);
						
						interstitial.setAdListener(new AdListener() {
							@Override
							public void onAdFailedToLoad(int errorCode) {
								initFullscreen.callLuaCallBack(unitId, "fail", true);
							}
							@Override
							public void onAdLoaded() {
								initFullscreen.callLuaCallBack(unitId, "loaded", false);
							}
							@Override
							public void onAdOpened() {
								initFullscreen.callLuaCallBack(unitId, "shown", false);
							}
							@Override
							public void onAdClosed() {
								Log.i("CoronaAdmob","ads closed remove from container");
								// Because the ad is removed on close, the next loadFullscreen for
								// this unit builds a new interstitial instead of reloading the one
								// already shown.
								FullscreenContainer.getInstance().removeInterstitial(unitId);
							}
						});
						
						FullscreenContainer.getInstance().addInterstitial(unitId, interstitial);
					}

					AdRequest.Builder builder = new AdRequest.Builder();
						// In test mode the listed devices are added as test devices on this
						// request.
						if (testMode) {
							builder.addTestDevice("34FE685FEBBE3C14DE8E56657F94D2E9");
							builder.addTestDevice("C291147CC7D2CD11E4AE75B3EB553957");
							builder.addTestDevice("74c0c649983d8cf241680ca7d10b5e51");
							builder.addTestDevice("0C83D82E409668365B6AADC5207C20B0");
						}
					interstitial.loadAd(builder.build());
				}
			});
		}
		return 0;
	}
}
