package plugin.fyber;

import android.content.Intent;
import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.fyber.ads.AdFormat;
import com.fyber.requesters.OfferWallRequester;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Lua "show" takes no arguments. It requests the Fyber offer wall and opens it when offers exist.
 */
public class Show implements NamedJavaFunction {

    private static final String TAG = "CoronaSponsorPlugin";

    @Override
    public String getName() {
        return "show";
    }

    @Override
    public int invoke(LuaState luaState) {
        final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

        // Without a Corona activity the call does nothing.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // None of these callbacks reports back to Lua. Outcomes appear only in the
                    // log.
                    RequestCallback requestCallback = new RequestCallback() {
                        // onAdAvailable will be called if the offers are available for the user
                        @Override
                        public void onAdAvailable(Intent intent) {
                            Log.d(TAG, "Offers are available");
                            // You can start the activity to see the offers
                            activity.startActivityForResult(intent, 5312);
                        }

                        // onAdNotAvailable will be called if the offers are NOT available for the user
                        @Override
                        public void onAdNotAvailable(AdFormat adFormat) {
                            // No need to start the activity
                            Log.d(TAG,"No ad available");
                        }

                        // onRequestError will be called if there was a problem during the request
                        @Override
                        public void onRequestError(RequestError requestError) {
                            // No need to start the activity
                            Log.d(TAG, "Something went wrong with the request: " + requestError.getDescription());
                        }
                    };

                    // The request uses the application context. The offer intent is started from
                    // the activity.
                    OfferWallRequester.create(requestCallback).request(activity.getApplicationContext());
                }
            });
        }

        // Returns nothing because the request completes asynchronously.
        return 0;
    }
}
