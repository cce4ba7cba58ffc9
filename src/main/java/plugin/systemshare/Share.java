/*
 * Lua function that shares a message, an optional image path and a link to one named network. It
 * resolves the network to a package hint and turns a non-empty image path into a content uri
 * through FileContentProvider. Then, on the UI thread, it builds a Post and sends it through
 * IntentShare.sendPost, logging on failure. It returns 0 values to Lua on every path.
 */
package plugin.systemshare;

import android.net.Uri;
import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.storage.FileContentProvider;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class Share implements NamedJavaFunction {
    private static final String TAG = "CoronaShare";

    @Override
    public String getName() {
        return "share";
    }

    @Override
    public int invoke(LuaState luaState) {

        try{

            final String network = luaState.checkString(1);
            final String message = luaState.checkString(2);
            // An empty path, which is the default, means no image.
            String imgPath = luaState.checkString(3,"");
            final String url = luaState.checkString(4,null);
            final boolean smartUrl = luaState.checkBoolean(5,false);
            final String shareType = IntentShare.networkToPackage(network);
            // An unsupported network ends the call with only the log written by networkToPackage.
            if  ( shareType == null ) {
                return 0;
            }

            final CoronaActivity activity = CoronaEnvironment
                    .getCoronaActivity();

            if (activity == null) {
                return 0;
            }
            Uri uri = null;
            if ( !imgPath.equals("")) {
               uri =  FileContentProvider.createContentUriForFile(activity.getApplicationContext(), imgPath);
            }

            // The anonymous Runnable needs an effectively final reference, so the reassigned uri
            // is copied here.
            final Uri imgUri = uri;

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    try {
                        Post p = new Post(null,message, imgUri, url,smartUrl);
                        boolean success = IntentShare.sendPost(p, activity,
                                shareType);
                        // sendPost also returns false when offline, and that case ends up in this
                        // same log line.
                        if ( !success ) {
                            Log.e(TAG,network+" not installed");
                        }
                    } catch ( RuntimeException ex ) {
                        Log.d(TAG, ex.getLocalizedMessage());
                    }

                }
            });


        }catch (Exception ex){
            // Argument errors from checkString are RuntimeExceptions, so they are caught and
            // printed here instead of being raised in Lua.
            ex.printStackTrace();
        }

        return 0;
    }

}
