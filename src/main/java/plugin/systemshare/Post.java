/*
 * Holds the content of one share and builds the ACTION_SEND intent for it. An image stream is
 * attached only when a uri is set and smartUrl is false; otherwise the intent is plain text.
 */
package plugin.systemshare;

import android.content.Intent;
import android.net.Uri;

public class Post {
    private static final String TAG = "Post";
    private final String subject;
    private final String body;
    private final Uri uri;
    private final String link;
    private final boolean smartUrl;

    public Post(String subject,String body, Uri uri, String link,boolean smartUrl)
    {
        this.subject = subject;
        this.body=body;
        this.uri = uri;
        this.link = link;
        this.smartUrl = smartUrl;
    }

    Intent asShareIntent(String target)
    {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        if ( uri != null && !smartUrl ) {
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            shareIntent.setType("text/plain");
        }


        // The link becomes the text only for the FACEBOOK_PACKAGE hint with a non-null link. A
        // target of "twitter", a null target or a null link sends body instead.
        if ( target != null &&
                target.equals("facebook.katana")  &&
                link != null) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, link);
        } else {
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    body);
        }

        return shareIntent;
    }
}
