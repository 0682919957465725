package com.telverel.view.topnewgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of channels the user can add. It takes the full height of all its rows, so it can sit
 * inside a scroll view without scrolling on its own.
 */
public class OtherGridView extends GridView {

	public OtherGridView(Context context) {
		super(context);
	}

	public OtherGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OtherGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The largest size a MeasureSpec can carry, so every row is measured.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// With AT_MOST, GridView measures all rows, and the enclosing scroll view does the
		// scrolling.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
