/*
 * Plain stand-in for Fyber's offer wall screen (an ad service, not served): a blank activity.
 */
package com.fyber.ads.ofw;

import android.app.Activity;

public class OfferWallActivity extends Activity {
}
