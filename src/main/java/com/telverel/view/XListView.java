package com.telverel.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-to-refresh header and a load-more footer, both built in code. Dragging
 * down at the top reveals the header; releasing it past its full height starts a refresh. The
 * footer asks for more when it scrolls into view or is tapped, once until stopLoadMore. A
 * caller's OnScrollListener is forwarded from the list's own one.
 */
public class XListView extends ListView {

	/** Receives the refresh and load-more requests. */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** Told when the user starts a refresh by pulling the header. */
	public interface ShowHeaderViewListener {
		void showHeaderView();
	}

	/**
	 * Finger travel is divided by this ratio, so a 90px drag opens the header by 50px.
	 */
	private static final float PULL_RATIO = 1.8f;
	/**
	 * A closed header is still 1px tall. When the list is not in touch mode it lays out from the
	 * selected row upwards and would drop a 0px row at position 0, so Update() could not show it.
	 */
	private static final int CLOSED = 1;

	private IXListViewListener listener;
	private ShowHeaderViewListener showHeaderViewListener;
	private OnScrollListener userScrollListener;

	private LinearLayout headerContainer;
	private TextView headerStatus, headerTime;
	private int headerHeight;
	private LinearLayout footerView;
	private TextView footerText;

	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled;
	private boolean refreshing;
	private boolean loading;
	private boolean noMore;
	/**
	 * -1 means no gesture is in progress; the next MOVE then starts from its own position.
	 */
	private float lastY = -1;
	private boolean pulling;
	private ValueAnimator animator;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private int dp(float v) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
				getResources().getDisplayMetrics());
	}

	private TextView text(Context context, float sp) {
		TextView t = new TextView(context);
		t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		t.setTextColor(Color.parseColor("#888888"));
		t.setGravity(Gravity.CENTER);
		return t;
	}

	private void init(Context context) {
		headerHeight = dp(60);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		headerStatus = text(context, 14);
		headerStatus.setText("下拉刷新");
		headerTime = text(context, 11);
		headerTime.setVisibility(GONE);
		content.addView(headerStatus);
		content.addView(headerTime);
		headerContainer = new LinearLayout(context);
		// The content keeps its full height and sits at the bottom, so a partly open header shows
		// its lower part.
		headerContainer.setGravity(Gravity.BOTTOM);
		headerContainer.addView(content, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, headerHeight));
		LinearLayout header = new LinearLayout(context);
		// The header opens by changing this container's height, which starts closed at CLOSED px.
		header.addView(headerContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CLOSED));
		// The header is not selectable, so taps on it never count as item clicks.
		addHeaderView(header, null, false);

		footerView = new LinearLayout(context);
		footerText = text(context, 14);
		footerText.setPadding(0, dp(14), 0, dp(14));
		footerText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footerView.addView(footerText, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addFooterView(footerView, null, false);
		updateFooter();

		// The list keeps this listener for itself. The override below only stores the caller's
		// listener, which is forwarded from here.
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (userScrollListener != null) {
					userScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// Asks for more once the last row is on screen and at least one real row exists
				// besides the header and footer. startLoadMore drops the repeats that every scroll
				// frame sends.
				if (visible > 0 && first + visible >= total
						&& total > getHeaderViewsCount() + getFooterViewsCount()) {
					startLoadMore();
				}
				if (userScrollListener != null) {
					userScrollListener.onScroll(view, first, visible, total);
				}
			}
		});
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		userScrollListener = l;
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void setShowHeaderViewListener(ShowHeaderViewListener l) {
		showHeaderViewListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		// A header that is refreshing stays open until stopRefresh closes it.
		if (!enable && !refreshing) {
			setHeaderVisible(0);
		}
	}

	/** Turning loading on also clears the "no more" state and ends a load in progress. */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (enable) {
			noMore = false;
			// Clears a load that is still pending, so the footer can ask again.
			loading = false;
		}
		updateFooter();
	}

	/** While set, the footer says "没有更多了" (even with loading off) and asks for nothing. */
	public void setNoMore(boolean noMore) {
		this.noMore = noMore;
		if (noMore) {
			loading = false;
		}
		updateFooter();
	}

	public void setRefreshTime(CharSequence time) {
		headerTime.setText("最后更新：" + time);
		headerTime.setVisibility(VISIBLE);
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			headerStatus.setText("下拉刷新");
			animateHeader(0);
		}
	}

	public void stopLoadMore() {
		loading = false;
		updateFooter();
	}

	/** Shows the refreshing header and calls onRefresh, as a completed pull would. */
	public void Update() {
		startRefresh(false);
	}

	/**
	 * byPull is true only when the user releases the header past full height. Update() passes
	 * false, so showHeaderView is not sent.
	 */
	private void startRefresh(boolean byPull) {
		refreshing = true;
		headerStatus.setText("正在刷新...");
		animateHeader(headerHeight);
		if (byPull && showHeaderViewListener != null) {
			showHeaderViewListener.showHeaderView();
		}
		if (listener != null) {
			listener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Only one load runs at a time. No load starts during a refresh, when there is nothing
		// more, or when loading is off.
		if (!pullLoadEnabled || noMore || loading || refreshing) {
			return;
		}
		loading = true;
		updateFooter();
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private void updateFooter() {
		// noMore shows the footer even with loading off, so the end of the list is still stated.
		boolean show = pullLoadEnabled || noMore;
		footerText.setVisibility(show ? VISIBLE : GONE);
		footerText.setText(noMore ? "没有更多了" : loading ? "正在加载..." : "查看更多");
	}

	private int headerVisible() {
		// The always-present CLOSED pixel is not counted, so a 61px container is 60 visible.
		return headerContainer.getLayoutParams().height - CLOSED;
	}

	private void setHeaderVisible(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
		// A negative height from an upward drag clamps to closed.
		lp.height = CLOSED + Math.max(0, height);
		headerContainer.setLayoutParams(lp);
		if (!isInTouchMode() && getFirstVisiblePosition() == 0 && getCount() > 1) {
			// Out of touch mode the list keeps its selected row in place, so a growing header
			// would slide up out of view; pin the row below the header instead.
			setSelectionFromTop(1, lp.height + getDividerHeight());
		}
	}

	private void animateHeader(int to) {
		// A new animation replaces the running one and starts from wherever the header is now.
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofInt(headerVisible(), to);
		animator.setDuration(250);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				setHeaderVisible((Integer) a.getAnimatedValue());
			}
		});
		animator.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A MOVE with no recorded DOWN takes its own position as the start, so its dy is 0.
			if (lastY < 0) {
				lastY = ev.getRawY();
			}
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header takes the drag while row 0 is at the top and the header is open or the
			// finger moves down. An upward drag therefore closes the header before the list
			// scrolls.
			if (pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0
					&& (headerVisible() > 0 || dy > 0)) {
				if (animator != null) {
					animator.cancel();
				}
				setHeaderVisible(headerVisible() + (int) (dy / PULL_RATIO));
				// The label switches once the header is open past its full height, which is the
				// release point.
				headerStatus.setText(headerVisible() > headerHeight ? "松开刷新" : "下拉刷新");
				pulling = true;
				// Consumed, so the list does not scroll while the header takes the drag.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			// A refreshing header stays open. Otherwise a release past full height refreshes,
			// while a short pull or a cancel closes the header.
			if (!refreshing && headerVisible() > 0) {
				if (pullRefreshEnabled && headerVisible() > headerHeight
						&& ev.getActionMasked() == MotionEvent.ACTION_UP) {
					startRefresh(true);
				} else {
					animateHeader(0);
				}
			}
			if (pulling) {
				// The list saw no drag, so an UP would count as a tap on the row below.
				pulling = false;
				// A copy turned into a CANCEL ends the list's gesture. It is recycled because
				// obtain took it from the event pool.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
