/*
 * Maps a network name to a package hint and finds an installed app that accepts ACTION_SEND for
 * text or images. sendPost launches a chooser limited to that app, while showSelector offers every
 * app that matches. Both send paths first check connectivity through NetworkConnectionDetector and
 * return false without starting anything when offline.
 */
package plugin.systemshare;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;
import java.util.Locale;

public class IntentShare {
    private static final String TAG = "IntentShare";
    private static final String FACEBOOK_PACKAGE = "facebook.katana";
    private static final String TWITTER_PACKAGE = "twitter";
    private static final String WHATSAPP_PACKAGE = "com.whatsapp";
    private static final String INSTAGRAM_PACKAGE = "com.instagram.android";

    /**
     * Matching is exact and case-sensitive, and a null network throws from equals. Unknown names
     * are logged and give null, which callers treat as unsupported.
     */
    public static String networkToPackage(String network)
    {
        if ( network.equals("facebook") )
            return FACEBOOK_PACKAGE;

        if ( network.equals("twitter" ))
            return TWITTER_PACKAGE;

        if ( network.equals("whatsapp"))
            return WHATSAPP_PACKAGE;

        if ( network.equals("instagram"))
            return INSTAGRAM_PACKAGE;

        Log.e(TAG,"not supported sharing network:"+network);
        return null;
    }

    /**
     * Returns the first app whose lowercased package or activity name contains packagePref, or
     * null when none match. For example, "twitter" matches any package containing that text. The
     * hint is not lowercased, so it must already be lowercase to match.
     */
    public static String getInstalledPackage(Context ctx, String packagePref) {
        String result = null;

        List<ResolveInfo> resInfo = getSendIntents(ctx);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                if (info.activityInfo.packageName.toLowerCase(Locale.US)
                        .contains(packagePref)
                        || info.activityInfo.name.toLowerCase(Locale.US)
                        .contains(packagePref)) {
                    result = info.activityInfo.packageName;
                    // Text handlers are listed before image handlers, so the first hit in that
                    // order wins.
                    break;
                }
            }
        }

        return result;
    }

    /*
     * Sends post to target. @return true if connected and the target package
     * is installed, false otherwise
     */
    public static boolean sendPost(Post post, Context ctx, String target) {
        boolean sent = false;
        if (isConnected(ctx)) {
            // target is a package hint from networkToPackage, not a full package name.
            String packageName = getInstalledPackage(ctx, target);
            if (packageName != null) {
                Intent share = post.asShareIntent(target);

                // Restricting the intent to one package makes the chooser show only that app.
                share.setPackage(packageName);
                ctx.startActivity(Intent.createChooser(share,"شارك"));
                sent = true;
            }
        }
        return sent;
    }

    public static boolean showSelector(Post post, Context ctx,String title) {
        boolean sent = false;
        if (isConnected(ctx)) {
            // There is no package restriction here, and the null target makes the post carry its
            // body rather than its link.
            Intent share = post.asShareIntent(null);
            ctx.startActivity(Intent.createChooser(share,title));
            sent = true;
        }
        return sent;
    }

    private static List<ResolveInfo> getSendIntents(Context ctx)
    {
        Intent textIntent = new Intent(Intent.ACTION_SEND);
        textIntent.setType("text/plain");

        List<ResolveInfo> textRes = ctx.getPackageManager().
                queryIntentActivities(textIntent, 0);

        Intent imageIntent = new Intent(Intent.ACTION_SEND);
        imageIntent.setType("image/*");

        List<ResolveInfo> imgRes = ctx.getPackageManager().
                queryIntentActivities(imageIntent, 0);

        // An app that handles both types appears twice, which does not change the first-match
        // search.
        textRes.addAll(imgRes);
        return textRes;
    }

    private static boolean  isConnected(Context ctx)
    {
        return new NetworkConnectionDetector(ctx).isConnected();
    }
}
