/*
 * Exposes Firebase Remote Config to Lua: configure creates the config object, fetch downloads and
 * activates values and reports the outcome to a Lua callback, and getString reads a value by key.
 * Both fetch and getString rely on configure having run first. Fetch completion arrives on the
 * Android side, so the callback is held as a Lua registry reference and run on the Lua thread
 * through a CoronaRuntimeTaskDispatcher, which the runtime lifecycle methods keep current. Two
 * helper functions report the Google Play services version code and show the platform's error
 * dialog when those services are unavailable.
 */
package plugin.fbConfig;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

public class LuaLoader implements CoronaRuntimeListener, JavaFunction {
    private final static String TAG = "fbConfig";

    private CoronaRuntimeTaskDispatcher taskDispatcher;
    /**
     * Registry reference of the latest fetch callback, or -1; onExiting releases it if the
     * callback never ran.
     */
    int luaListener = -1;
    private FirebaseRemoteConfig remoteConfig;

    public LuaLoader() {
        luaListener = -1;
        // Registering here is what drives the onLoaded/onStarted/onResumed calls that keep
        // taskDispatcher usable.
        CoronaEnvironment.addRuntimeListener(this);
    }

    @Override
    public int invoke(LuaState L) {
        NamedJavaFunction[] luafunctions = new NamedJavaFunction[]{
                new Configure(),
                new Fetch(),
                new GetString(),
                new IsGooglePlayAvailable(),
                new GooglePlayServiceVersion()
        };
        String libName = L.toString(1);
        L.register(libName, luafunctions);
        return 1;
    }

    private void refreshDispatcher(CoronaRuntime runtime) {
        // A dispatcher is tied to one Lua state, so it is rebuilt only when none exists or its
        // runtime is gone.
        if (null == taskDispatcher || !taskDispatcher.isRuntimeAvailable()) {
            taskDispatcher = new CoronaRuntimeTaskDispatcher(runtime.getLuaState());
        }
    }

    void callLuaCallBack(final int listener, final boolean success) {
        // The task runs later on the Lua thread, where touching the Lua state is allowed, unlike
        // the fetch completion thread.
        CoronaRuntimeTask task = new CoronaRuntimeTask() {
            @Override
            public void executeUsing(CoronaRuntime coronaRuntime) {
                try {
                    LuaState L = coronaRuntime.getLuaState();
                    // get this fetch's callback and release its registry reference
                    L.rawGet(LuaState.REGISTRYINDEX, listener);
                    L.unref(LuaState.REGISTRYINDEX, listener);
                    // Clearing the field keeps onExiting from deleting a reference that was just
                    // released here.
                    if (luaListener == listener) {
                        luaListener = -1;
                    }
                    Log.i(TAG, "callback Called");
                    L.pushBoolean(success);
                    // Calls the callback with one boolean argument, true when the fetch succeeded,
                    // and discards any results.
                    L.call(1, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // After onExiting the dispatcher is null, so a fetch finishing then never reaches Lua.
        if (taskDispatcher != null) {
            taskDispatcher.send(task);
        }
    }

    /**
     * Returns a registry key that keeps the function at the given stack index alive across the
     * asynchronous fetch, or -1 when that slot is not a function.
     */
    private int createLuaFunctionKey(LuaState L, int index) {
        try {
            L.checkType(index, LuaType.FUNCTION);
        } catch (Exception e) {
            Log.i(TAG, "callback function bad");
            e.printStackTrace();
            return -1;
        }
        Log.i(TAG, "callback function ok");
        L.pushValue(index);
        return L.ref(LuaState.REGISTRYINDEX);
    }

    @Override
    public void onExiting(CoronaRuntime coronaRuntime) {
        Log.v(TAG, "onExiting(): invalidating Lua state");
        CoronaLua.deleteRef(coronaRuntime.getLuaState(), luaListener);
        luaListener = -1;
        taskDispatcher = null;
    }

    @Override
    public void onLoaded(CoronaRuntime coronaRuntime) {
        refreshDispatcher(coronaRuntime);
    }

    @Override
    public void onResumed(CoronaRuntime coronaRuntime) {
        refreshDispatcher(coronaRuntime);
    }

    @Override
    public void onStarted(CoronaRuntime coronaRuntime) {
        refreshDispatcher(coronaRuntime);
    }

    @Override
    public void onSuspended(CoronaRuntime coronaRuntime) {

    }

    /**
     * Returns true only for SUCCESS; for other statuses it also shows the platform's resolution
     * dialog when the error can be fixed by the user.
     */
    private boolean isGooglePlayServicesAvailable(Activity a) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(a);
        if (status != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(status)) {
                googleApiAvailability.getErrorDialog(a, status, 2404).show();
            }
            return false;
        }
        return true;
    }

    private class GooglePlayServiceVersion implements NamedJavaFunction {
        @Override
        public String getName() {
            return "GooglePlayServiceVersion";
        }

        @Override
        public int invoke(LuaState L) {
            int count = 0;
            CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            if (activity != null) {
                GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();

                // Stays -1 when the services package is not installed or its info cannot be read.
                int versionNumber = -1;

                try {
                    PackageInfo pinfo = activity.getPackageManager().getPackageInfo("com.google.android.gms", 0);
                    versionNumber = pinfo.versionCode;
                } catch (Exception e) {
                }
                L.pushNumber(versionNumber);
                count = 1;
            }
            // Returns no values to Lua when there is no activity, so the caller then gets nil.
            return count;
        }
    }

    private class IsGooglePlayAvailable implements NamedJavaFunction {
        @Override
        public String getName() {
            return "isGooglePlayAvailable";
        }

        @Override
        public int invoke(LuaState L) {
            CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            if (activity != null) {
                // The check runs on the UI thread because it may show a dialog; its boolean result
                // is discarded and Lua gets nothing back.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isGooglePlayServicesAvailable(activity);
                    }
                });
            }
            return 0;
        }
    }

    private class GetString implements NamedJavaFunction {
        @Override
        public String getName() {
            return "getString";
        }

        @Override
        public int invoke(LuaState L) {
            try {
                String key = L.checkString(1);
                // Before configure has run this throws; the catch returns zero results, so Lua
                // receives nil.
                String res = remoteConfig.getString(key);
                L.pushString(res);
                Log.i(TAG, "requested " + key + " got " + res);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
            return 1;
        }
    }

    private class Fetch implements NamedJavaFunction {
        @Override
        public String getName() {
            return "fetch";
        }

        @Override
        public int invoke(final LuaState L) {
            Log.i(TAG, "fetchConfigIfNeeded requested");
            CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            if (activity != null) {
                // Argument 1 is passed to fetch as the cache expiration in seconds; argument 2 is
                // the completion callback.
                long timeout = L.checkInteger(1);
                final int listener = createLuaFunctionKey(L, 2);
                luaListener = listener;
                Log.i(TAG, "callback luaListener:" + luaListener);
                // Rebinding the dispatcher to the calling state ensures the completion task
                // targets the same Lua state that owns the callback reference.
                taskDispatcher = new CoronaRuntimeTaskDispatcher(L);
                remoteConfig.fetch(timeout)
                        .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                if (task.isSuccessful()) {
                                    // Fetched values become visible to getString only after
                                    // activation, so activation runs before Lua is told of
                                    // success.
                                    remoteConfig.activateFetched();
                                    callLuaCallBack(listener, true);
                                } else {
                                    callLuaCallBack(listener, false);
                                }
                            }
                        });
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
                // Argument 1 is optional and defaults to false; true enables developer mode in the
                // settings.
                boolean isDebug = L.checkBoolean(1, false);

                FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                        .setDeveloperModeEnabled(isDebug)
                        .build();

                // getInstance returns one shared object, so repeated configure calls reapply
                // settings to the same instance.
                remoteConfig = FirebaseRemoteConfig.getInstance();
                remoteConfig.setConfigSettings(configSettings);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return 0;
        }
    }
}
