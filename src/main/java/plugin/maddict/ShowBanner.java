/*
 * Lua showBanner(publisherId, siteId, testMode, listener, refreshSeconds, gravity, isTablet) adds
 * one AdMarvel banner to Corona's overlay view and asks for new ads on a timer through
 * AutoRefresher. The view and refresher are static fields that Pause and Resume act on. When a
 * request throws or an ad fails to load, the refresher is cancelled and the Lua function is called
 * with "maddict" on the Corona thread; the load-failure path also removes the view and sets it
 * back to null, so showBanner can create a new one.
 */
package plugin.maddict;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelView;
import com.admarvel.android.ads.AdSize;
import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class ShowBanner implements NamedJavaFunction {
    private static final String TAG = "CoronaMaddictBanner";

    /**
     * Null until the first accepted showBanner call; callLuaCallBack does nothing before then.
     */
    private CoronaRuntimeTaskDispatcher dispatcher;
    public final static int AdViewId = 1281;
    /**
     * Non-null while a banner is in the overlay; invoke ignores further calls while it is set.
     */
    static AdMarvelView admarvelView;
    public static AutoRefresher adMarvelBannerRefresh;
    private int refreshTime;
    private boolean isTablet;
    /**
     * Registry key for the Lua function passed as argument 4, read and released by
     * callLuaCallBack.
     */
    int luaFunctionReferenceKey;

    @Override
    public String getName() {
        return "showBanner";
    }

    /**
     * Case-sensitive: "center" gives CENTER, "top" gives TOP, and any other text, such as "bottom"
     * or "Top", gives BOTTOM.
     */
    private int gravityToEnum(String gravity) {
        return gravity.equals("center") ? Gravity.CENTER : (gravity.equals("top") ? Gravity.TOP : Gravity.BOTTOM);
    }

    @Override
    public int invoke(final LuaState luaState) {
        final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
        Log.i(TAG, "Maddict ShowBanner called");

        if (activity != null && admarvelView == null) {
            final String publisherId = luaState.checkString(1);
            final String siteId = luaState.checkString(2);
            boolean testMode = luaState.checkBoolean(3);
            luaFunctionReferenceKey = createLuaFunctionKey(luaState, 4);
            // Arguments 5 and 6 are optional with defaults of 30 seconds and "bottom"; argument 7
            // is required.
            refreshTime = luaState.checkInteger(5, 30);
            final int gravity = gravityToEnum(luaState.checkString(6, "bottom"));
            isTablet = luaState.checkBoolean(7);
            Log.i(TAG, "appId:"+siteId + " tablet: "+isTablet);

            // Dispatcher for handoff from admarvel threads to the Lua thread
            dispatcher = createDispatcher(luaState);

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(!InitNetwork.isInitialized()) InitNetwork.init();
                    // View setup, placement and the first request all run on the UI thread, in
                    // this order.
                    admarvelView = setupAdView(activity);
                    addView(activity, admarvelView, gravity);
                    startAdmarvelRequestThread(activity, admarvelView, publisherId, siteId);
                }
            });
        } else {
            Log.i(TAG, "Maddict ShowBanner already visible");
        }

        return 0;
    }

    private void startAdmarvelRequestThread(final Activity act, final AdMarvelView admarvelView, final String publisherId, final String siteId) {
        // The period is the refresh time in seconds times 1000; the default 30 gives 30000.
        adMarvelBannerRefresh = new AutoRefresher(act, new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> targetParams = new HashMap<String, Object>();
                    targetParams.put("KEYWORDS", "games");
                    targetParams.put("KEYWORDS", "arabic");
                    Log.i("Maddict", "new Refresh Request");
                    admarvelView.requestNewAd(targetParams, publisherId, siteId, act);
                } catch (Exception e) {
                    // A request that throws stops further refreshes and notifies Lua, without
                    // removing the view.
                    if (ShowBanner.adMarvelBannerRefresh != null) {
                        ShowBanner.adMarvelBannerRefresh.cancel();
                    }

                    callLuaCallBack();
                    Log.e(TAG, e.getStackTrace().toString());
                }
            }
        }, refreshTime * 1000);
        adMarvelBannerRefresh.resume();
    }

    private AdMarvelView setupAdView(Activity act) {
        // Tablets get a 90 high banner, other devices a 50 high one.
        AdMarvelView admarvelView = new AdMarvelView(act, isTablet ? AdSize.HEIGHT_90 : AdSize.HEIGHT_50);
        admarvelView.setEnableClickRedirect(true);
        admarvelView.setBackgroundColor(0xFF726D6D);
        admarvelView.setTextBackgroundColor(0xFF726D6D);
        admarvelView.setTextFontColor(Color.GREEN);
        admarvelView.setTextBorderColor(Color.BLACK);
        admarvelView.setDisableAnimation(false);
        // The listener field is set when the object is built, so it is already non-null here.
        admarvelView.setListener(listener);
        admarvelView.setEnableAutoScaling(true);
        AdMarvelUtils.enableLogging(false);
        return admarvelView;
    }

    private void addView(CoronaActivity activity, View admarvelView, int gravity) {
        // Full width, height of the content, placed in the overlay frame by the gravity from
        // argument 6.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity);
        admarvelView.setLayoutParams(params);
        admarvelView.setId(AdViewId);
        activity.getOverlayView().addView(admarvelView);
    }

    AdMarvelView.AdMarvelViewListener listener = new AdMarvelView.AdMarvelViewListener() {
        @Override
        public void onRequestAd(AdMarvelView admarvelView) {
        }

        @Override
        public void onReceiveAd(AdMarvelView admarvelView) {
            admarvelView.focus();
        }

        @Override
        public void onFailedToReceiveAd(AdMarvelView admarvelView, int errorCode, AdMarvelUtils.ErrorReason error) {
            // Load-failure path: stop refreshing, remove the view on the UI thread, clear the
            // static field, then notify Lua.
            if (adMarvelBannerRefresh != null) {
                adMarvelBannerRefresh.cancel();
            }

            final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            // Checked again so nothing is posted when the banner is already gone.
            if (activity != null && ShowBanner.admarvelView != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.getOverlayView().removeView(ShowBanner.admarvelView);
                        ShowBanner.admarvelView = null;
                    }
                });
            }

            callLuaCallBack();
        }

        @Override
        public void onExpand(AdMarvelView admarvelView) {
        }

        @Override
        public void onClose(AdMarvelView admarvelView) {
        }

        @Override
        public void onClickAd(AdMarvelView admarvelView, String clickURL) {
        }
    };

    private CoronaRuntimeTaskDispatcher createDispatcher(LuaState luaState) {
        return new CoronaRuntimeTaskDispatcher(luaState);
    }

    /**
     * A failed type check is only logged; the value at the index is still pushed and referenced
     * below.
     */
    private int createLuaFunctionKey(LuaState luaState, int luaFuncStackIndex) {
        try {
            luaState.checkType(luaFuncStackIndex, LuaType.FUNCTION);
        }
        catch(Exception ex) {
            Log.i("CoronaMaddictBanner", "createLuaFunctionKey failed");
            ex.printStackTrace();
        }

        // pushValue copies the value to the top and ref pops it into the registry, returning the
        // key.
        luaState.pushValue(luaFuncStackIndex);
        return luaState.ref(LuaState.REGISTRYINDEX);
    }

    void callLuaCallBack() {
        // Runnable task on Corona thread
        CoronaRuntimeTask task = new CoronaRuntimeTask() {
            @Override
            public void executeUsing(CoronaRuntime runtime) {
                try {
                    LuaState luaState = runtime.getLuaState();
                    // Pushes the function and releases its registry key straight after reading it,
                    // then calls it with one argument, "maddict", and no results.
                    luaState.rawGet(LuaState.REGISTRYINDEX, luaFunctionReferenceKey);
                    luaState.unref(LuaState.REGISTRYINDEX, luaFunctionReferenceKey);
                    luaState.pushString("maddict");
                    luaState.call(1, 0);
                }
                catch(Exception ex) {
                    ex.printStackTrace();
                }
            }
        };

        // Noop if runtime is not active
        if (dispatcher != null) {
            dispatcher.send(task);
        }
    }
}
