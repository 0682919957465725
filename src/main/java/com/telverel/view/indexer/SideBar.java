/*
 * Lays out 27 labels in equal slices of the view's height, and maps a touch's y position to the
 * same slices. The field chosen is shared by onDraw, which highlights that slice, and
 * dispatchTouchEvent, which sets it while the finger is down and resets it to -1 on release. A
 * letter is reported only when the finger enters a different slice, so the listener and the text
 * view see each letter change once.
 */
package com.telverel.view.indexer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter bar beside the city list: A to Z and "#" from top to bottom. Touching or dragging
 * over a letter reports it to the listener and shows it in the given text view until the finger
 * lifts.
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	/**
	 * The index in this array is the slice index, counted from the top of the view.
	 */
	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener listener;
	private TextView textDialog;
	/**
	 * Slice index of the highlighted letter; -1 draws every letter plain.
	 */
	private int chosen = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** The view that shows the touched letter (usually a big box in the middle of the list). */
	public void setTextView(TextView textDialog) {
		this.textDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight(), width = getWidth();
		if (height == 0) {
			return;
		}
		// With a height of 540 px, each slice is 20 px, and the text size becomes the smaller of
		// 16 px and 12 sp.
		float cell = height / (float) LETTERS.length;
		paint.setTextSize(Math.min(cell * 0.8f,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics())));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == chosen ? Color.parseColor("#D83A2E") : Color.parseColor("#666666"));
			paint.setTypeface(i == chosen ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
			float x = (width - paint.measureText(LETTERS[i])) / 2;
			// Puts the letter's visual centre on the slice centre; ascent is negative, so
			// subtracting half of descent plus ascent moves the baseline down.
			float y = cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// A touch at y 275 in a 540 px view gives 275 / 540 * 27 = 13.75, which truncates to 13,
		// the letter N. A touch below the bottom gives 27 or more and is ignored further down. A
		// touch just above the top truncates toward zero and becomes A.
		int index = getHeight() == 0 ? -1 : (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing or cancelling clears the tint, the highlight and the text view, even when
			// no letter was ever chosen.
			setBackgroundColor(Color.TRANSPARENT);
			chosen = -1;
			if (textDialog != null) {
				textDialog.setVisibility(View.INVISIBLE);
			}
			invalidate();
			break;
		default:
			setBackgroundColor(Color.parseColor("#22000000"));
			// Without the index != chosen check, every move inside one slice would call the
			// listener again.
			if (index >= 0 && index < LETTERS.length && index != chosen) {
				chosen = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(LETTERS[index]);
				}
				if (textDialog != null) {
					textDialog.setText(LETTERS[index]);
					textDialog.setVisibility(View.VISIBLE);
				}
				invalidate();
			}
			break;
		}
		// Since super.dispatchTouchEvent is never called, this view's onTouchEvent and touch
		// listeners never run. Returning true keeps the rest of the gesture coming here.
		return true;
	}
}
