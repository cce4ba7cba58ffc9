package plugin.admob;

import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Lua "pause" pauses the banner of showBanner on the UI thread. With no banner it does nothing.
 */
public class Pause implements NamedJavaFunction {

	@Override
	public String getName() {
		return "pause";
	}

	@Override
	public int invoke(LuaState L) {
		final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (ShowBanner.admobView != null) {
						Log.i("Corona", "Admob pause banner");
						ShowBanner.admobView.pause();
					}
				}
			});
		}
		return 0;
	}
}
