package com.telverel.staggeredgridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * The two-column grid of the topic page (AddZhuanjiView), scrolled inside a
 * PullToRefreshStaggeredGridView: each cell goes to the top of the shorter column, so cells of
 * different heights pack without gaps. Every cell of the adapter is made (the pages are short);
 * the cell views are handed back to the adapter as convertView when the data changes.
 */
public class StaggeredGridView extends ScrollView {

	private static final int COLUMNS = 2;

	private final Columns columns;
	private ListAdapter adapter;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public StaggeredGridView(Context context) {
		this(context, null);
	}

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The columns are stretched to at least the grid's height, even with few cells.
		setFillViewport(true);
		columns = new Columns(context);
		addView(columns, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// The grid refills at once, so a null adapter clears all cells.
		fill();
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	/** Makes a cell for each item of the adapter, reusing the cells made before. */
	private void fill() {
		// Old cells are offered back by position: cell i becomes the convertView for item i,
		// whatever its item type.
		List<View> old = new ArrayList<View>();
		for (int i = 0; i < columns.getChildCount(); i++) {
			old.add(columns.getChildAt(i));
		}
		// Removed before getView so that a reused cell has no parent when it is added again.
		columns.removeAllViews();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			View cell = adapter.getView(i, i < old.size() ? old.get(i) : null, columns);
			columns.addView(cell);
		}
		// With no items the scroll position goes back to the top.
		if (count == 0) {
			scrollTo(0, 0);
		}
	}

	/** Whether the grid shows its first cells at the top. */
	public boolean isAtTop() {
		return getScrollY() <= 0;
	}

	/** Whether the grid shows the end of its last cells. */
	public boolean isAtBottom() {
		// Compares the visible bottom with the content height plus padding. For example, scrollY
		// 600 + height 800 >= columns 1360 + padding 40 counts as the bottom.
		return getScrollY() + getHeight() >= columns.getHeight() + getPaddingTop() + getPaddingBottom();
	}

	/** Lays its children out in columns, each child at the top of the shorter column. */
	private static final class Columns extends ViewGroup {
		private final int gap;
		private int[] lefts = new int[0], tops = new int[0];

		Columns(Context context) {
			super(context);
			gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
					context.getResources().getDisplayMetrics());
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// The columns share the width left after three gaps. For example, width 720 with gap 8
			// gives (720 - 24) / 2 = 348. Never negative.
			int columnWidth = Math.max(0, (width - gap * (COLUMNS + 1)) / COLUMNS);
			int[] bottoms = new int[COLUMNS];
			int n = getChildCount();
			lefts = new int[n];
			tops = new int[n];
			for (int c = 0; c < COLUMNS; c++) {
				bottoms[c] = gap;
			}
			for (int i = 0; i < n; i++) {
				View child = getChildAt(i);
				// Height is unspecified so each cell takes its natural height at the column width.
				child.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				int shortest = 0;
				// On a tie the first column wins, so equal columns fill left to right.
				for (int c = 1; c < COLUMNS; c++) {
					if (bottoms[c] < bottoms[shortest]) {
						shortest = c;
					}
				}
				lefts[i] = gap + shortest * (columnWidth + gap);
				tops[i] = bottoms[shortest];
				// Each column bottom includes the gap below its last cell, so the measured height
				// ends with a gap.
				bottoms[shortest] += child.getMeasuredHeight() + gap;
			}
			int height = 0;
			for (int c = 0; c < COLUMNS; c++) {
				height = Math.max(height, bottoms[c]);
			}
			// lefts and tops are rebuilt on every measure, and onLayout relies on them.
			setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			// Children added since the last measure have no position yet and are skipped until
			// measured.
			for (int i = 0; i < getChildCount() && i < lefts.length; i++) {
				View child = getChildAt(i);
				child.layout(lefts[i], tops[i], lefts[i] + child.getMeasuredWidth(),
						tops[i] + child.getMeasuredHeight());
			}
		}
	}
}
