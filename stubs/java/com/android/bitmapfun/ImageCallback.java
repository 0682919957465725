// Stand-in for the bitmapfun image loader (an outside library no registry serves) that hands loading on to Picasso.
package com.android.bitmapfun;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Told on the main thread when a picture asked for with
 * {@link FinalBitmap#display(ImageView, String, ImageCallback)} is ready.
 */
public interface ImageCallback {

	/**
	 * @param bitmap the loaded picture, or null when the url was empty or loading failed
	 * @param imageView the view passed to display
	 */
	void setImage(Bitmap bitmap, ImageView imageView);
}
