/*
 * Exposes Firebase Analytics to Lua as a library of five functions, registered under the name
 * passed in the first Lua argument. configure must run first: it creates the shared
 * FirebaseAnalytics handle, and sendEvent and sendEvent1 do nothing until that handle exists.
 * sendEvent copies a Lua table into a Bundle and logs it under a caller-chosen event name, while
 * sendEvent1 logs a fixed "ga_event" with category, action, label and an optional value. showScene
 * and hideScene only write the scene name to the Android log.
 */
package plugin.fbAnalytics;

import android.os.Bundle;
import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

public class LuaLoader implements JavaFunction {
    /**
     * Shared by every registered function; it is set once by configure and stays null if no Corona
     * activity existed at that point.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    private final static String TAG = "CoronaGA";

    public LuaLoader() {
    }

    @Override
    public int invoke(LuaState L) {
        NamedJavaFunction[] luafunctions = new NamedJavaFunction[]{
                new Configure(),
                new SendEvent(),
                new SendEvent1(),
                new ShowScene(),
                new HideScene()
        };
        // The Lua module name arrives as argument 1, so the library table is built under whatever
        // name the caller passes.
        String libName = L.toString(1);
        L.register(libName, luafunctions);
        // The register call leaves the module table on the stack, and returning 1 hands it back to
        // Lua as the call's result.
        return 1;
    }

    private class HideScene implements NamedJavaFunction {
        @Override
        public String getName() {
            return "hideScene";
        }

        @Override
        public int invoke(LuaState L) {
            CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            if (activity != null) {
                // checkString raises a Lua error if argument 1 is not a string; nothing here
                // catches it.
                String scene = L.checkString(1);
                Log.i(TAG, "hide scene:" + scene);
            }
            return 0;
        }
    }

    private class ShowScene implements NamedJavaFunction {
        @Override
        public String getName() {
            return "showScene";
        }

        @Override
        public int invoke(LuaState L) {
            CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            if (activity != null) {
                String scene = L.checkString(1);
                Log.i(TAG, "show scene:" + scene);
            }
            return 0;
        }
    }

    private class SendEvent implements NamedJavaFunction {
        @Override
        public String getName() {
            return "sendEvent";
        }

        @Override
        public int invoke(LuaState L) {
            CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            // Events before a successful configure are dropped.
            if (activity != null && mFirebaseAnalytics != null) {
                // Argument 1 is the Firebase event name; argument 2 is an optional table of
                // parameters.
                String event = L.toString(1);

                Bundle bundle = new Bundle();
                try {
                    int index = 2;
                    // If argument 2 is missing or not a table this throws, the catch below
                    // swallows it, and the event is still logged with an empty bundle.
                    L.checkType(index, LuaType.TABLE);
                    // Standard Lua table walk: next pops the previous key and pushes the next key
                    // at -2 and its value at -1, starting from nil.
                    L.pushNil();
                    while (L.next(index)) {
                        String k = null;
                        LuaType type = L.type(-2);
                        switch (type) {
                            case STRING:
                                k = L.toString(-2);
                                break;
                            case NUMBER:
                                // Numeric keys become their integer text, so an array-style table
                                // {"a","b"} yields bundle keys "1" and "2".
                                k = Integer.toString(L.toInteger(-2));
                                break;
                        }
                        if (k != null) {
                            LuaType t = L.type(-1);
                            // Only string, number and boolean values are copied; tables, functions
                            // and nil values are skipped, and any Lua number is stored as a
                            // double.
                            switch (t) {
                                case STRING:
                                    bundle.putString(k, L.toString(-1));
                                    break;
                                case NUMBER:
                                    bundle.putDouble(k, L.toNumber(-1));
                                    break;
                                case BOOLEAN:
                                    bundle.putBoolean(k, L.toBoolean(-1));
                                    break;
                            }
                        }
                        // Pops only the value, leaving the key on top for the next call to next.
                        L.pop(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs even after an exception, so any pairs copied before the failure are still
                // sent.
                mFirebaseAnalytics.logEvent(event, bundle);
            }
            return 0;
        }
    }

    private class SendEvent1 implements NamedJavaFunction {
        @Override
        public String getName() {
            return "sendEvent1";
        }

        @Override
        public int invoke(LuaState L) {
            CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            if (activity != null && mFirebaseAnalytics != null) {
                String category = L.toString(1);
                String action = L.toString(2);
                String label = L.toString(3);
                // getTop gives the number of arguments passed, which decides whether a value was
                // supplied.
                int paramcount = L.getTop();
                Bundle bundle = new Bundle();
                if (paramcount >= 4) {
                    // The value is truncated to a whole number, so 3.9 is logged as 3.
                    long value = (long) L.toNumber(4);
                    bundle.putLong("value", value);
                }
                bundle.putString("category", category);
                bundle.putString("action", action);
                bundle.putString("label", label);
                // Every call goes to the same event name, with the three strings as parameters
                // under fixed keys.
                mFirebaseAnalytics.logEvent("ga_event", bundle);
            }
            return 0;
        }
    }

    private class Configure implements NamedJavaFunction {
        @Override
        public String getName() {
            return "configure";
        }

        @Override
        public int invoke(LuaState L) {
            try {
                // The key is only required to be a string; its contents are not used.
                String apiKey = L.checkString(1);

                CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
                // A repeated configure keeps the first instance instead of replacing it.
                if (activity != null && mFirebaseAnalytics == null) {
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
    }
}
