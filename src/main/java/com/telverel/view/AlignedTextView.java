package com.telverel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView with justified text: it keeps the TextView's own line breaks but draws each line
 * itself, spreading the characters over the full width. The last line of a paragraph, and any
 * ellipsized line, is drawn as usual from the left. Text with character styles (colours, sizes)
 * is left to the TextView, since the lines are drawn with the plain paint.
 */
public class AlignedTextView extends TextView {

	public AlignedTextView(Context context) {
		super(context);
	}

	public AlignedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlignedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Layout layout = getLayout();
		CharSequence text = layout == null ? null : layout.getText();
		if (text == null || text.length() == 0 || hasStyles(text)) {
			super.onDraw(canvas);
			return;
		}

		TextPaint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		paint.drawableState = getDrawableState();

		int left = getCompoundPaddingLeft();
		int top = getExtendedPaddingTop();
		int width = getWidth() - left - getCompoundPaddingRight();

		canvas.save();
		canvas.clipRect(left, top, getWidth() - getCompoundPaddingRight(),
				getHeight() - getExtendedPaddingBottom());
		int lineCount = layout.getLineCount();
		for (int line = 0; line < lineCount; line++) {
			int start = layout.getLineStart(line);
			int end = layout.getLineEnd(line);
			float baseline = top + layout.getLineBaseline(line);
			int ellipsis = layout.getEllipsisCount(line);

			if (ellipsis > 0) {
				int cut = start + layout.getEllipsisStart(line);
				String shown = text.subSequence(start, cut).toString() + "\u2026";
				canvas.drawText(shown, left, baseline, paint);
				continue;
			}

			// The break that ends the line is not drawn; a newline also ends the paragraph.
			boolean paragraphEnd = line == lineCount - 1 || text.charAt(end - 1) == '\n';
			while (end > start && Character.isWhitespace(text.charAt(end - 1))) {
				end--;
			}
			if (end <= start) {
				continue;
			}
			String lineText = text.subSequence(start, end).toString();
			int chars = lineText.codePointCount(0, lineText.length());
			// The sum of the single characters, as they are drawn one by one below.
			float lineWidth = 0;
			for (int i = 0; i < lineText.length(); i = lineText.offsetByCodePoints(i, 1)) {
				lineWidth += paint.measureText(lineText, i, lineText.offsetByCodePoints(i, 1));
			}

			if (paragraphEnd || chars < 2 || lineWidth >= width) {
				canvas.drawText(lineText, left, baseline, paint);
				continue;
			}

			float gap = (width - lineWidth) / (chars - 1);
			float x = left;
			for (int i = 0; i < lineText.length();) {
				int next = lineText.offsetByCodePoints(i, 1);
				canvas.drawText(lineText, i, next, x, baseline, paint);
				x += paint.measureText(lineText, i, next) + gap;
				i = next;
			}
		}
		canvas.restore();
	}

	private static boolean hasStyles(CharSequence text) {
		return text instanceof Spanned
				&& ((Spanned) text).getSpans(0, text.length(), CharacterStyle.class).length > 0;
	}
}
