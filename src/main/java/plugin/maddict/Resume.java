/*
 * Lua resume() is the counterpart of Pause: on the UI thread it resumes the AdMarvel view and then
 * the auto-refresh. Unlike Pause, the refresher is resumed only while a view exists, so after a
 * failed load has removed the banner the refresher stays as it was.
 */
package plugin.maddict;

import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

@SuppressWarnings("unused")
public class Resume implements NamedJavaFunction {
    private static final String TAG = "CoronaMaddictBanner";

    @Override
    public String getName() {
        return "resume";
    }

    @Override
    public int invoke(final LuaState luaState) {
        try {
            final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Null once a failed load has removed the banner, or before any
                        // showBanner.
                        if (ShowBanner.admarvelView != null) {
                            Log.i(TAG, "Admarvel resume banner");

                            // An error from the view's resume is logged and does not stop the
                            // refresher from resuming.
                            try {
                                ShowBanner.admarvelView.resume(activity);
                            } catch (Exception e) {
                                Log.i(TAG, e.getStackTrace().toString());
                            }

                            // Resumed after the view, so refresh requests start only once the view
                            // is active again.
                            if (ShowBanner.adMarvelBannerRefresh != null) {
                                ShowBanner.adMarvelBannerRefresh.resume();
                            }
                        }
                    }
                });
            }
        } catch( Exception ex ) { ex.printStackTrace(); }

        return 0;
    }
}
