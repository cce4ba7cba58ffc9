package plugin.admob;

import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Lua "hideBanner" takes the banner of showBanner off the overlay on the UI thread and clears it,
 * so that showBanner can show a new one. With no banner it does nothing.
 */
public class HideBanner implements NamedJavaFunction {

	@Override
	public String getName() {
		return "hideBanner";
	}

	@Override
	public int invoke(LuaState L) {
		final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (ShowBanner.admobView != null) {
						Log.i("Corona", "Admob hide banner");
						activity.getOverlayView().removeView(ShowBanner.admobView);
						ShowBanner.admobView = null;
					}
				}
			});
		}
		return 0;
	}
}
