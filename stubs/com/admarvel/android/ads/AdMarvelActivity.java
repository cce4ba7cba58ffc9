/*
 * Plain stand-in for AdMarvel's ad screen (an ad service, not served).
 */
package com.admarvel.android.ads;

import android.app.Activity;

public class AdMarvelActivity extends Activity {
}
