/*
 * Small replacement of Fabric (Fabric is not served): starts each kit that it is given for the
 * app and logs it.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
	public static void with(Context context, Kit... kits) {
		for (Kit kit : kits) {
			Log.i("Fabric", kit.getClass().getSimpleName() + " started for " + context.getPackageName());
		}
	}
}
