package com.telverel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An ImageSpan drawn vertically centred on the text line (the centre of ascent..descent) instead
 * of on the baseline. When the drawable is taller than the text, the line grows to fit it. The
 * align argument is passed on to ImageSpan; drawing is always centred.
 */
public class CenterImageSpan extends ImageSpan {

	private Drawable cached;

	public CenterImageSpan(Context context, int drawableRes, int align) {
		super(context, drawableRes, align);
	}

	private Drawable drawable() {
		if (cached == null) {
			cached = getDrawable();
		}
		return cached;
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		Rect rect = drawable().getBounds();
		if (fm != null) {
			Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
			int fontHeight = pfm.descent - pfm.ascent;
			int height = rect.height();
			if (height > fontHeight) {
				int centerY = pfm.ascent + fontHeight / 2;
				fm.ascent = centerY - height / 2;
				fm.descent = fm.ascent + height;
			} else {
				fm.ascent = pfm.ascent;
				fm.descent = pfm.descent;
			}
			fm.top = fm.ascent;
			fm.bottom = fm.descent;
		}
		return rect.right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
			int bottom, Paint paint) {
		Drawable d = drawable();
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		int transY = y + (fm.ascent + fm.descent) / 2 - d.getBounds().height() / 2;
		canvas.save();
		canvas.translate(x, transY);
		d.draw(canvas);
		canvas.restore();
	}
}
