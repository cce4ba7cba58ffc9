/*
 * Lua pause() pauses the banner created by ShowBanner, on the UI thread, through ShowBanner's
 * static fields. The auto-refresh is paused before the AdMarvel view, and each is checked for null
 * on its own, so the call also works when only the refresher exists or when no banner was ever
 * shown.
 */
package plugin.maddict;

import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

@SuppressWarnings("unused")
public class Pause implements NamedJavaFunction {
    private static final String TAG = "CoronaMaddictBanner";

    @Override
    public String getName() {
        return "pause";
    }

    @Override
    public int invoke(final LuaState luaState) {
        try {
            final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // adMarvelBannerRefresh stays set after a failed load, while admarvelView
                        // is set back to null, so the two are checked separately.
                        if (ShowBanner.adMarvelBannerRefresh != null) {
                            ShowBanner.adMarvelBannerRefresh.pause();
                        }

                        if (ShowBanner.admarvelView != null) {
                            Log.i(TAG, "Maddict pause banner");
                            // An error from the view's pause is logged here and does not reach the
                            // outer catch.
                            try {
                                ShowBanner.admarvelView.pause(activity);
                            } catch (Exception e) {
                                Log.i(TAG, e.getStackTrace().toString());
                            }
                        }
                    }
                });
            }
        } catch( Exception ex ) { ex.printStackTrace(); }

        return 0;
    }
}
