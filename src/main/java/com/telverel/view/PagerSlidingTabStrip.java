/*
 * Keeps a tab row in step with a ViewPager: setViewPager installs PageListener on the pager, then
 * notifyDataSetChanged builds one tab per adapter page, in page order. PageListener's callbacks
 * write the shared state: currentPosition and currentOffset place the underline that onDraw draws,
 * and selectedPosition sets the tab colors through updateTabStyles. scrollToChild moves the strip
 * so the tab under the underline stays in view. The adapter is read only in notifyDataSetChanged,
 * so later adapter changes show only after another call to it.
 */
package com.telverel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable row of tabs, one TextView per page of a ViewPager, titled by the adapter's
 * getPageTitle. Tapping a tab selects its page; the selected tab has red text and a red
 * underline that follows the pager while it scrolls, and the strip scrolls to keep it in view.
 * The strip takes the pager's OnPageChangeListener for itself.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private static final int SELECTED_COLOR = Color.parseColor("#D83A2E");
	private static final int NORMAL_COLOR = Color.parseColor("#333333");

	/**
	 * The scroll view's only child; child index i is always the tab for page i.
	 */
	private final LinearLayout tabsContainer;
	private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dividerPaint = new Paint();
	private final int indicatorHeight;
	private final int tabPadding;
	private final int scrollOffset;

	private ViewPager pager;
	private int tabCount;
	private int currentPosition;
	private float currentOffset;
	private int selectedPosition;
	/**
	 * Last x passed to scrollTo, so repeated scroll callbacks with the same target do nothing.
	 */
	private int lastScrollX;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		// Without this the view skips onDraw, and the underline and divider would never be drawn.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorHeight = dp(2);
		tabPadding = dp(12);
		// A tab other than the first stops this far from the strip's left edge, so the previous
		// tab still shows.
		scrollOffset = dp(52);
		indicatorPaint.setColor(SELECTED_COLOR);
		dividerPaint.setColor(Color.parseColor("#1A000000"));
	}

	/**
	 * Truncates; at density 1.5, dp(2) gives 3 and dp(12) gives 18.
	 */
	private int dp(float v) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
				getResources().getDisplayMetrics());
	}

	/** Builds the tabs for the pager's current adapter and follows its page changes. */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// The pager holds one such listener, so one set on it earlier stops being called.
		pager.setOnPageChangeListener(new PageListener());
		notifyDataSetChanged();
	}

	/** Rebuilds the tabs from the pager's adapter, keeping the pager's current page selected. */
	public void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager == null ? null : pager.getAdapter();
		tabCount = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < tabCount; i++) {
			CharSequence title = adapter.getPageTitle(i);
			addTab(i, title == null ? "" : title);
		}
		// Clamped to the last tab: a pager on item 5 with 3 tabs selects tab 2, and no tabs gives
		// 0.
		selectedPosition = currentPosition = tabCount == 0 ? 0 : Math.min(pager.getCurrentItem(), tabCount - 1);
		currentOffset = 0;
		updateTabStyles();
		// New tabs have no positions until laid out, so scrolling waits for the next layout pass,
		// and the listener removes itself to run once.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				getViewTreeObserver().removeOnGlobalLayoutListener(this);
				scrollToChild(currentPosition, 0);
			}
		});
		invalidate();
	}

	private void addTab(final int position, CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pager != null) {
					pager.setCurrentItem(position);
				}
			}
		});
		tabsContainer.addView(tab, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setTextColor(i == selectedPosition ? SELECTED_COLOR : NORMAL_COLOR);
			tab.setSelected(i == selectedPosition);
		}
	}

	private void scrollToChild(int position, int offset) {
		// Covers an empty strip and a position from before a rebuild that removed tabs.
		if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
			return;
		}
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		// With scrollOffset at 78px, a tab whose left is 300 scrolls to 222; tab 0 at rest scrolls
		// to 0.
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode() || tabCount == 0 || currentPosition >= tabsContainer.getChildCount()) {
			return;
		}
		int height = getHeight();
		canvas.drawRect(0, height - 1, tabsContainer.getWidth(), height, dividerPaint);
		View current = tabsContainer.getChildAt(currentPosition);
		float left = current.getLeft();
		float right = current.getRight();
		// Blends toward the next tab by the pager's offset: 0.25 between 100..200 and 200..340
		// gives 125..235.
		if (currentOffset > 0f && currentPosition < tabCount - 1) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			left = currentOffset * next.getLeft() + (1f - currentOffset) * left;
			right = currentOffset * next.getRight() + (1f - currentOffset) * right;
		}
		// Inset by half the tab padding at each end, so the underline is narrower than the tab.
		canvas.drawRect(left + tabPadding / 2f, height - indicatorHeight, right - tabPadding / 2f,
				height, indicatorPaint);
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Ignores pages the strip has no tab for.
			if (position >= tabsContainer.getChildCount()) {
				return;
			}
			currentPosition = position;
			currentOffset = positionOffset;
			// The scroll target moves by the same fraction of the current tab's width as the page
			// has moved.
			scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
			invalidate();
		}

		@Override
		public void onPageSelected(int position) {
			// A jump without scrolling reports no onPageScrolled, so the underline moves here;
			// a scroll then moves it frame by frame.
			currentPosition = selectedPosition = position;
			currentOffset = 0;
			updateTabStyles();
			invalidate();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// On idle the strip resyncs with the pager's actual item, dropping any leftover offset
			// and snapping the scroll to that tab.
			if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
				currentPosition = selectedPosition = pager.getCurrentItem();
				currentOffset = 0;
				updateTabStyles();
				scrollToChild(currentPosition, 0);
				invalidate();
			}
		}
	}
}
