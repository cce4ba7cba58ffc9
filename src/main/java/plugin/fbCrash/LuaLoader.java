package plugin.fbCrash;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import java.util.Random;

/**
 * Implements the Lua interface for a Corona plugin.
 */
@SuppressWarnings("unused")
public class LuaLoader implements JavaFunction {
    private static final String TAG = "CoronaPluginCrash";

    /**
     * Called when this plugin is being loaded via the Lua require() function.
     */
    @Override
    public int invoke(LuaState L) {
        // Lua sees these under their getName() values, "log" and "crash".
        NamedJavaFunction[] luaFunctions = new NamedJavaFunction[]{
                new FirebaseLog(),
                new DoCrash()
        };
        // Register this plugin into Lua with the following functions.
        String libName = L.toString(1);
        // The table is named by the first argument passed to require().
        L.register(libName, luaFunctions);

        // Returns 1 table on the stack.
        return 1;
    }

    private class DoCrash implements NamedJavaFunction {
        @Override
        public String getName() {
            return "crash";
        }

        @Override
        public int invoke(LuaState L) {
            // A random suffix from 0 to 9999 ties each reported exception to its log line.
            int val=new Random().nextInt(10000);
            Log.e(TAG, "DoCRASH:"+val);
            // Reports a non-fatal exception, so the app keeps running.
            FirebaseCrash.report(new Exception("My first Android non-fatal error:"+val));
            return 0;
        }
    }

    private class FirebaseLog implements NamedJavaFunction {
        @Override
        public String getName() {
            return "log";
        }

        @Override
        public int invoke(LuaState L) {
            Log.i(TAG,"fetchConfigIfNeeded called");
            // A non-string argument raises a Lua error here, after the log line above.
            String msg = L.checkString(1);
            Log.i(TAG, "log:"+msg);

            FirebaseCrash.log(msg);

            return 0;
        }
    }
}
