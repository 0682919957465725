// Stand-in for the bitmapfun image loader (an outside library no registry serves) that hands loading on to Picasso.
package com.android.bitmapfun;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The app's image loader: each display call becomes a Picasso request. Call it on the main
 * thread; callbacks arrive there too.
 */
public class FinalBitmap {

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** Picasso holds targets weakly, so each one is kept here until it has fired. */
	private final Set<Target> pending = new HashSet<Target>();

	/** The callback request last made for each view, so a newer request replaces it. */
	private final Map<ImageView, Target> lastTarget = new WeakHashMap<ImageView, Target>();

	public FinalBitmap(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * Loads url into imageView. A null or empty url leaves the view as it is (only a load still
	 * under way for it is dropped).
	 */
	public void display(ImageView imageView, String url) {
		Picasso picasso = Picasso.with(context);
		cancelTarget(picasso, imageView);
		if (isEmpty(url)) {
			picasso.cancelRequest(imageView);
			return;
		}
		picasso.load(url).into(imageView);
	}

	/**
	 * Loads url and hands the bitmap to callback on the main thread, or null when the url is null
	 * or empty or loading fails. The view itself is left to the callback.
	 */
	public void display(final ImageView imageView, String url, final ImageCallback callback) {
		Picasso picasso = Picasso.with(context);
		cancelTarget(picasso, imageView);
		if (isEmpty(url)) {
			deliver(callback, null, imageView);
			return;
		}
		Target target = new Target() {
			@Override
			public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
				finish(this, imageView);
				callback.setImage(bitmap, imageView);
			}

			@Override
			public void onBitmapFailed(Drawable errorDrawable) {
				finish(this, imageView);
				callback.setImage(null, imageView);
			}

			@Override
			public void onPrepareLoad(Drawable placeHolderDrawable) {
			}
		};
		pending.add(target);
		lastTarget.put(imageView, target);
		picasso.load(url).into(target);
	}

	private void cancelTarget(Picasso picasso, ImageView imageView) {
		Target old = lastTarget.remove(imageView);
		if (old != null) {
			pending.remove(old);
			picasso.cancelRequest(old);
		}
	}

	private void finish(Target target, ImageView imageView) {
		pending.remove(target);
		if (lastTarget.get(imageView) == target) {
			lastTarget.remove(imageView);
		}
	}

	private void deliver(final ImageCallback callback, final Bitmap bitmap, final ImageView imageView) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			callback.setImage(bitmap, imageView);
		} else {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callback.setImage(bitmap, imageView);
				}
			});
		}
	}

	private static boolean isEmpty(String url) {
		return url == null || url.trim().length() == 0;
	}
}
