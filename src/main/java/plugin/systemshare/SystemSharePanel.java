/*
 * Lua function that opens the system share chooser for a message with an optional image and link,
 * letting the user pick any app that accepts the intent. It reads its arguments and turns a
 * non-empty image path into a content uri. On the UI thread it builds a Post and passes it to
 * IntentShare.showSelector with a fixed chooser title, always returning 0 to Lua.
 */
package plugin.systemshare;

import android.net.Uri;
import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.storage.FileContentProvider;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class SystemSharePanel implements NamedJavaFunction {
    private static final String TAG = "CoronaSharePanel";

    @Override
    public String getName() {
        return "systemSharePanel";
    }

    @Override
    public int invoke(LuaState luaState) {
        try {
            final String message = luaState.checkString(1);
            Log.i(TAG,"message:"+message);
            // Arguments start one slot earlier than in share because there is no network argument;
            // an empty path means no image.
            final String imgPath = luaState.checkString(2, "");
            final String url = luaState.checkString(3,null);
            final boolean smartUrl = luaState.checkBoolean(4,false);
            final CoronaActivity activity = CoronaEnvironment
                    .getCoronaActivity();
            if (activity == null) {
                return 0;
            }
            Uri uri = null;
            if ( !imgPath.equals("") ) {
                uri = FileContentProvider.createContentUriForFile(activity
                        .getApplicationContext(), imgPath);
            }
            // Copied into a final local so the Runnable can capture it.
            final Uri imgUri = uri;
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        Post p = new Post(null,message, imgUri, url,smartUrl);
                        // The result of showSelector is ignored, so when offline nothing opens and
                        // nothing is logged.
                        IntentShare.showSelector(p,activity, "أرسل الى اصدقائك او انشر على صفحتك");
                    } catch (RuntimeException ex) {
                        Log.d(TAG, ex.getLocalizedMessage());
                    }
                }

            });

        } catch (Exception ex) {
            // Argument errors from checkString are caught and printed here rather than raised in
            // Lua.
            ex.printStackTrace();
        }
        return 0;
    }

}
