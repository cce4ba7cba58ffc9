/*
 * Stand-in for the Corona engine's FileContentProvider (the engine is not rebuilt here): names a
 * file by a content Uri under the app's own authority.
 */
package com.ansca.corona.storage;

import android.content.Context;
import android.net.Uri;

public class FileContentProvider {
	public static Uri createContentUriForFile(Context context, String filePath) {
		return new Uri.Builder().scheme("content").authority(context.getPackageName() + ".files").path(filePath).build();
	}
}
