/*
 * Offers showFullscreen(placement) to Lua. On the UI thread it creates an interstitial dialog and
 * shows the ad last loaded by loadFullscreen, consuming it. It reports "shown" for the placement
 * once the ad is displayed.
 */
package plugin.applovin;

import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class ShowFullscreen implements NamedJavaFunction {

    private final InitFullscreen initFullscreen;

    public ShowFullscreen(InitFullscreen initFullscreen) {

        this.initFullscreen = initFullscreen;
    }

    @Override
    public String getName() {
        return "showFullscreen";
    }

    @Override
    public int invoke(LuaState L) {

        final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

        // With no activity nothing is shown and no event is sent.
        if (activity == null) {
            return 0;
        }

        Log.i("CoronaApplovin", "showFullscreen called");

        final String placement = L.checkString(1);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppLovinSdk sdk = AppLovinSdk.getInstance(activity);
                // A new dialog is made on each call, so its display listener reports the placement
                // passed to this call.
                AppLovinInterstitialAdDialog interstitialAdDialog = AppLovinInterstitialAd.create(sdk, activity);

                interstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener()
                {
                    @Override
                    public void adDisplayed(AppLovinAd appLovinAd){
                        Log.i("CoronaApplovin", "ad was shown");
                        initFullscreen.callLuaCallBack(placement,"shown",false);
                    }

                    @Override
                    public void adHidden(AppLovinAd appLovinAd){
                    }
                });

                // With no loaded ad nothing is shown and no event is sent; clearing the field
                // after showAndRender means each loaded ad is shown at most once, so another show
                // needs a new loadFullscreen.
                if(initFullscreen.loadedAd != null) {
                    interstitialAdDialog.showAndRender(initFullscreen.loadedAd);
                    initFullscreen.loadedAd = null;
                }

            }
        });

        return 0;
    }
}
