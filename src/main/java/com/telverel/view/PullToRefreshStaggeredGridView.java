package com.telverel.view;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telverel.staggeredgridview.StaggeredGridView;

/**
 * A StaggeredGridView that refreshes when pulled down at its top and loads more when pulled up at
 * its end (AddZhuanjiView's topic grid).
 */
public class PullToRefreshStaggeredGridView extends PullToRefreshBase<StaggeredGridView> {

	public PullToRefreshStaggeredGridView(Context context) {
		super(context);
	}

	public PullToRefreshStaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected StaggeredGridView createRefreshableView(Context context, AttributeSet attrs) {
		// attrs are not passed to the grid, so XML attributes configure only this wrapper.
		return new StaggeredGridView(context);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().isAtTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		StaggeredGridView grid = getRefreshableView();
		// A grid with no adapter or no items never offers pull-up loading.
		return grid.getAdapter() != null && grid.getAdapter().getCount() > 0 && grid.isAtBottom();
	}

	/** Shows the time of the last refresh under the header's state line. */
	public void setRefreshTime(CharSequence time) {
		// Only the start (header) layout gets this label; the end layout is left as it is.
		getLoadingLayoutProxy(true, false).setLastUpdatedLabel("上次更新时间：" + time);
	}
}
