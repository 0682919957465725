// Stand-in for the handmark pull-to-refresh library (an outside library no registry serves): a small working pull-to-refresh container.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical container around one refreshable view, with a header above it and a footer below.
 * Dragging down while the view is at its start reveals the header, and releasing it past its full
 * height asks the listener to refresh; dragging up at its end (in {@link Mode#BOTH}) does the same
 * with the footer to load more. {@link #setRefreshing(boolean)} starts a refresh from code and
 * {@link #onRefreshComplete()} ends either one. Listeners are called on the calling (main) thread.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Which pulls are allowed. */
	public enum Mode {
		/**
		 * The library also has DISABLED, PULL_FROM_END and MANUAL_REFRESH_ONLY, but this stub
		 * knows only these two.
		 */
		PULL_FROM_START, BOTH
	}

	/** Told when a pull from the start (refresh) or from the end (load more) is released. */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final float PULL_RATIO = 2f;

	private final T refreshableView;
	private final Loading header, footer;
	private final int touchSlop;
	private Mode mode = Mode.PULL_FROM_START;
	private boolean showViewWhileRefreshing = true;
	private OnRefreshListener2<T> listener;
	private boolean refreshing;
	/** The layout being pulled (header or footer) while a drag is under way, else null. */
	private Loading pulled;
	private float downY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new Loading(context, "下拉刷新", "松开刷新", "正在刷新...");
		footer = new Loading(context, "上拉加载更多", "松开加载更多", "正在加载...");
		refreshableView = createRefreshableView(context, attrs);
		addView(header.view, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footer.view, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	/** The view that scrolls inside this one. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the refreshable view shows its first row at the top, so a pull down may start. */
	protected abstract boolean isReadyForPullStart();

	/** Whether the refreshable view shows its last row at the bottom, so a pull up may start. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setShowViewWhileRefreshing(boolean show) {
		showViewWhileRefreshing = show;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	/** The header's text (includeStart) and/or the footer's. */
	public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
		// Only the last-updated label can be set here, while the library's proxy also sets the
		// pull, release and refreshing texts.
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				if (includeStart) {
					header.setLabel(label);
				}
				if (includeEnd) {
					footer.setLabel(label);
				}
			}
		};
	}

	public final void setRefreshing() {
		setRefreshing(true);
	}

	/** Shows the header as refreshing and asks the listener to refresh, unless already refreshing. */
	public final void setRefreshing(boolean doScroll) {
		// doScroll is ignored and the header opens at once, while the library smooth-scrolls the
		// header into view when doScroll is true.
		if (!refreshing) {
			startRefresh(header);
		}
	}

	/** Ends a refresh or a load: the header and footer close. */
	public final void onRefreshComplete() {
		refreshing = false;
		header.show(0, Loading.PULL);
		footer.show(0, Loading.PULL);
	}

	private void startRefresh(Loading which) {
		refreshing = true;
		which.show(showViewWhileRefreshing ? which.height : 0, Loading.REFRESHING);
		if (listener != null) {
			if (which == header) {
				listener.onPullDownToRefresh(this);
			} else {
				listener.onPullUpToRefresh(this);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pulled = null;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			startPull(ev);
		}
		return pulled != null;
	}

	/** Picks the header or the footer once the finger has moved far enough at the matching end. */
	private void startPull(MotionEvent ev) {
		float dy = ev.getY() - downY;
		if (pulled != null || refreshing) {
			return;
		}
		if (dy > touchSlop && isReadyForPullStart()) {
			pulled = header;
		} else if (mode == Mode.BOTH && dy < -touchSlop && isReadyForPullEnd()) {
			pulled = footer;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reached only when the refreshable view did not take the touch (an empty grid).
			downY = ev.getY();
			pulled = null;
			return !refreshing;
		case MotionEvent.ACTION_MOVE:
			startPull(ev);
			if (pulled != null) {
				int distance = distance(ev);
				pulled.show(distance, distance > pulled.height ? Loading.RELEASE : Loading.PULL);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			Loading which = pulled;
			pulled = null;
			if (which != null) {
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && distance(ev) > which.height) {
					startRefresh(which);
				} else {
					which.show(0, Loading.PULL);
				}
			}
			return true;
		default:
			return true;
		}
	}

	private int distance(MotionEvent ev) {
		return (int) (Math.abs(ev.getY() - downY) / PULL_RATIO);
	}

	/** A header or footer: its state line and the label under it. */
	private static final class Loading {
		static final int PULL = 0, RELEASE = 1, REFRESHING = 2;

		final LinearLayout view;
		final TextView state, label;
		final String[] states;
		final int height;

		Loading(Context context, String... states) {
			this.states = states;
			height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
					context.getResources().getDisplayMetrics());
			view = new LinearLayout(context);
			view.setOrientation(VERTICAL);
			view.setGravity(Gravity.CENTER);
			state = text(context, 14);
			label = text(context, 11);
			label.setVisibility(GONE);
			view.addView(state);
			view.addView(label);
			state.setText(states[PULL]);
		}

		private static TextView text(Context context, float sp) {
			TextView t = new TextView(context);
			t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
			t.setTextColor(Color.parseColor("#888888"));
			t.setGravity(Gravity.CENTER);
			return t;
		}

		void setLabel(CharSequence text) {
			label.setText(text);
			label.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
		}

		void show(int visibleHeight, int stateIndex) {
			state.setText(states[stateIndex]);
			LayoutParams lp = (LayoutParams) view.getLayoutParams();
			if (lp != null && lp.height != visibleHeight) {
				lp.height = visibleHeight;
				view.setLayoutParams(lp);
			}
		}
	}
}
