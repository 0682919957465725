package com.telverel.view.topnewgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * The grid of the user's channels. A long press on a cell from {@link #no} on starts a drag: while
 * the finger passes over other cells from {@link #no} on, the dragged channel moves there in the
 * {@link DragAdapter}; lifting the finger ends the drag. It takes the full height of all its rows,
 * so it can sit inside a scroll view. It sets its own item long-click listener.
 */
public class DragGrid extends GridView {

	/** Cells before this position are fixed: they cannot be dragged or removed in edit mode. */
	public static int no = 3;

	/** Position of the dragged cell, or INVALID_POSITION when there is no drag. */
	private int dragPosition = INVALID_POSITION;

	public DragGrid(Context context) {
		super(context);
		init();
	}

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DragGrid(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Not consuming the press on fixed cells or other adapters leaves normal
				// long-click handling in place.
				if (position < no || !(getAdapter() instanceof DragAdapter)) {
					return false;
				}
				// Held here and in the adapter: the grid tracks the finger, and the adapter fades
				// the cell.
				dragPosition = position;
				((DragAdapter) getAdapter()).setDragPosition(position);
				// Keeps an enclosing scroll view from taking over the drag.
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				return true;
			}
		});
	}

	/** True while a cell is being dragged. */
	public boolean isDragging() {
		return dragPosition != INVALID_POSITION;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While dragging, the grid takes the moves from its child cells.
		return isDragging() || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isDragging()) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// pointToPosition gives INVALID_POSITION over gaps between cells; those moves change
			// nothing.
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (position != INVALID_POSITION && position >= no && position != dragPosition
					&& getAdapter() instanceof DragAdapter) {
				((DragAdapter) getAdapter()).exchange(dragPosition, position);
				// After exchange, the dragged channel sits at position, so later moves start from
				// there.
				dragPosition = position;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Cleared before the cancel below, so the cancel goes through the plain GridView path.
			dragPosition = INVALID_POSITION;
			if (getAdapter() instanceof DragAdapter) {
				((DragAdapter) getAdapter()).setDragPosition(INVALID_POSITION);
			}
			// Lets the grid clear its pressed state without treating the release as a tap.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			break;
		default:
			break;
		}
		// Every event is consumed during a drag so it ends here.
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The largest size a MeasureSpec can carry, so every row is measured.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// With AT_MOST, GridView sets its height to the sum of all rows instead of the parent's
		// height.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
