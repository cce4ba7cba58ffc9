/*
 * Offers initNetwork to Lua, which initializes the AppLovin SDK with the current activity the
 * first time an activity is available; later calls do nothing.
 */
package plugin.applovin;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.applovin.sdk.AppLovinSdk;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class InitNetwork implements NamedJavaFunction {
    private static final String TAG = "CoronaApplovin";

    /**
     * Set only after initializeSdk returns, so a call made while no activity exists, or one that
     * throws, can be retried by a later call.
     */
    private boolean initialized;

    @Override
    public String getName() {

        return "initNetwork";
    }

    @Override
    public int invoke(LuaState L) {

        try {
            CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

            if( activity != null && !initialized) {

                AppLovinSdk.initializeSdk(activity);
                initialized = true;

            }
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }

        return 0;
    }

}
