package plugin.admob;

import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Lua "resume" resumes the banner of showBanner on the UI thread. With no banner it does nothing.
 */
public class Resume implements NamedJavaFunction {

	@Override
	public String getName() {
		return "resume";
	}

	@Override
	public int invoke(LuaState L) {
		final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (ShowBanner.admobView != null) {
						Log.i("Corona", "Admob resume banner");
						ShowBanner.admobView.resume();
					}
				}
			});
		}
		return 0;
	}
}
