// Stand-in for the bitmapfun image loader (an outside library no registry serves) that hands loading on to Picasso.
package com.android.bitmapfun;

import android.content.Context;

import java.io.File;

public class BitmapUtils {

	private BitmapUtils() {
	}

	/**
	 * The app's cache folder on external storage, or its internal cache folder when there is no
	 * external one. Never null.
	 */
	public static File getExternalCacheDir(Context context) {
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return dir;
	}
}
