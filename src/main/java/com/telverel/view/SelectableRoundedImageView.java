package com.telverel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose content (image and background) is drawn clipped to a rectangle with rounded
 * corners. The radius defaults to 4dp; setCornerRadius changes it (0 gives square corners).
 */
public class SelectableRoundedImageView extends ImageView {

	private static final float DEFAULT_RADIUS_DP = 4f;

	private final Path clipPath = new Path();
	private final RectF bounds = new RectF();
	private float cornerRadius;

	public SelectableRoundedImageView(Context context) {
		this(context, null);
	}

	public SelectableRoundedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SelectableRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Converts 4dp to pixels: at density 2.0 the default radius is 8px.
		cornerRadius = DEFAULT_RADIUS_DP * context.getResources().getDisplayMetrics().density;
	}

	/** The corner radius in pixels. */
	public float getCornerRadius() {
		return cornerRadius;
	}

	/** Sets the corner radius in pixels and redraws. */
	public void setCornerRadius(float radiusPx) {
		cornerRadius = Math.max(0f, radiusPx);
		invalidate();
	}

	/**
	 * Clipping in draw rather than onDraw also clips the background, not only the image.
	 */
	@Override
	public void draw(Canvas canvas) {
		// With no radius or no size there is nothing to round, so the path work is skipped.
		if (cornerRadius <= 0f || getWidth() == 0 || getHeight() == 0) {
			super.draw(canvas);
			return;
		}
		bounds.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
		// save and restoreToCount keep the clip from reaching whatever is drawn after this view.
		int count = canvas.save();
		canvas.clipPath(clipPath);
		super.draw(canvas);
		canvas.restoreToCount(count);
	}
}
