/*
 * Offers loadFullscreen(placement) to Lua. It requests the next AppLovin interstitial on the UI
 * thread and stores a received ad in the shared InitFullscreen for showFullscreen. The result is
 * reported as "loaded" or "fail" for that placement through InitFullscreen's Lua listener.
 */
package plugin.applovin;

import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class LoadFullscreen implements NamedJavaFunction {

    private final InitFullscreen initFullscreen;

    public LoadFullscreen(InitFullscreen initFullscreen) {

        this.initFullscreen = initFullscreen;
    }

    @Override
    public String getName() {
        return "loadFullscreen";
    }

    @Override
    public int invoke(LuaState L) {

        final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

        // With no activity nothing is requested, nothing is reported, and the placement argument
        // is not read.
        if (activity == null) {
            return 0;
        }

        Log.i("CoronaApplovin", "loadFullscreen called");

        // Read before posting, so the runnable and the load listener use only the captured string
        // and never touch the Lua stack.
        final String placement = L.checkString(1);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AppLovinSdk.getInstance(activity).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener()
                    {
                        @Override
                        public void adReceived(AppLovinAd ad)
                        {
                            Log.i("CoronaApplovin", "Interstitial Loaded");
                            // Overwrites any earlier ad that was not shown, so showFullscreen uses
                            // the most recent one.
                            initFullscreen.loadedAd = ad;
                            initFullscreen.callLuaCallBack(placement,"loaded",false);
                        }

                        @Override
                        public void failedToReceiveAd(int errorCode)
                        {
                            Log.i("CoronaApplovin", "Interstitial failed to load with error code " + errorCode);
                            // A failure leaves loadedAd untouched, so an ad loaded by an earlier
                            // call can still be shown.
                            initFullscreen.callLuaCallBack(placement,"fail",true);
                        }
                    });

            }
        });

        return 0;
    }
}
