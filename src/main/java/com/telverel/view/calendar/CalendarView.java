package com.telverel.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One month as a grid: a row of weekday names (Sunday first), then six rows of days, each cell a
 * square of a seventh of the width. Marked days (given with setShowDate) have a red disc; today is
 * ringed; days after today are grey. Tapping a day of the month reports it through clickDate.
 * The month shown is read from the live date of getShowDate on every draw.
 */
public class CalendarView extends View {

	/** What the calendar tells its owner. */
	public interface CallBack {
		/** The side of a cell in pixels, after each measure. */
		void onMesureCellHeight(int cellSpace);

		/** A day of the shown month was tapped (a new date object). */
		void clickDate(CustomDate date);

		/** The month shown changed to the given one. */
		void changeDate(CustomDate date);
	}

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	private final CallBack callBack;
	/** The look asked for; 0, the only one the app uses, is this month grid. */
	private final int style;
	private CustomDate showDate = new CustomDate();
	private final List<String> marked = new ArrayList<String>();
	private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint disc = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int cell;
	private float downX, downY;

	public CalendarView(Context context, int style, CallBack callBack) {
		super(context);
		this.style = style;
		this.callBack = callBack;
		text.setTextAlign(Paint.Align.CENTER);
		text.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
	}

	public CalendarView(Context context, AttributeSet attrs) {
		this(context, 0, null);
	}

	/** The date whose month is shown; the owner may change it in place and call setShowDate. */
	public CustomDate getShowDate() {
		return showDate;
	}

	/** Shows the month of date, marking the given days of it ("1".."31"; null marks none). */
	public void setShowDate(CustomDate date, List<String> days) {
		// Passing the same object always counts as a change, since the owner may have moved it in
		// place. A different object counts only if its year or month differs.
		boolean changed = date != showDate || date.year != showDate.year || date.month != showDate.month;
		showDate = date;
		marked.clear();
		if (days != null) {
			marked.addAll(days);
		}
		invalidate();
		if (changed && callBack != null) {
			callBack.changeDate(date);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// With no usable width, the view falls back to 300dp.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || width == 0) {
			width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
		}
		cell = width / 7;
		// Seven rows tall: one row of weekday names and six rows of days, since a month can span
		// six weeks.
		setMeasuredDimension(width, cell * 7);
		if (callBack != null) {
			callBack.onMesureCellHeight(cell);
		}
	}

	/** Calendar fields of the first day of the shown month. */
	private Calendar firstDay() {
		// clear() drops the current time of day, so only the fields set here count.
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(showDate.year, showDate.month - 1, 1);
		return c;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (cell <= 0) {
			return;
		}
		float half = cell / 2f;
		// Centres text vertically in a cell. Ascent is negative, so this puts the baseline below
		// the middle by half the text's height.
		float baseline = half - (text.descent() + text.ascent()) / 2;
		text.setFakeBoldText(false);
		text.setColor(Color.parseColor("#999999"));
		for (int i = 0; i < 7; i++) {
			canvas.drawText(WEEK[i], i * cell + half, baseline, text);
		}
		Calendar c = firstDay();
		// Counts the blank cells before day 1. DAY_OF_WEEK is 1 for Sunday, so a month that starts
		// on Wednesday (4) skips 3 cells.
		int offset = c.get(Calendar.DAY_OF_WEEK) - 1;
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		int today = new CustomDate().getDateLog();
		for (int d = 1; d <= days; d++) {
			int pos = offset + d - 1;
			float cx = (pos % 7) * cell + half;
			float cy = (1 + pos / 7) * cell + half;
			// Uses the same yyyyMMdd form as getDateLog, so each day compares to today as a
			// number.
			int log = showDate.year * 10000 + showDate.month * 100 + d;
			boolean mark = marked.contains(String.valueOf(d));
			if (mark) {
				disc.setStyle(Paint.Style.FILL);
				disc.setColor(Color.parseColor("#D83A2E"));
				canvas.drawCircle(cx, cy, half * 0.8f, disc);
			}
			if (log == today) {
				disc.setStyle(Paint.Style.STROKE);
				disc.setStrokeWidth(Math.max(2, cell / 24f));
				disc.setColor(Color.parseColor("#D83A2E"));
				canvas.drawCircle(cx, cy, half * 0.8f, disc);
			}
			text.setFakeBoldText(mark);
			text.setColor(mark ? Color.WHITE : log > today ? Color.parseColor("#CCCCCC") : Color.parseColor("#333333"));
			// cy - half is the top of the cell, and baseline already adds half a cell plus the
			// text centring.
			canvas.drawText(String.valueOf(d), cx, cy - half + baseline, text);
		}
	}

	/** The day of the shown month under a point, or 0. */
	private int dayAt(float x, float y) {
		// There is no day above the first day row, left of the grid, or past its width.
		if (cell <= 0 || x < 0 || y < cell || x >= cell * 7) {
			return 0;
		}
		// Finds the row and column of the point; subtracting one cell from y skips the weekday
		// row.
		int pos = (int) ((y - cell) / cell) * 7 + (int) (x / cell);
		Calendar c = firstDay();
		int day = pos - (c.get(Calendar.DAY_OF_WEEK) - 1) + 1;
		return day >= 1 && day <= c.getActualMaximum(Calendar.DAY_OF_MONTH) ? day : 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			// Down and up must land on the same day, so a drag across cells reports nothing.
			int day = dayAt(downX, downY);
			if (day > 0 && day == dayAt(event.getX(), event.getY())) {
				performClick();
				if (callBack != null) {
					callBack.clickDate(new CustomDate(showDate.year, showDate.month, day));
				}
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
