package com.telverel.utils;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * A pager page that loads its data only once it is shown: isVisible follows the page's
 * visibility and lazyLoad() runs each time it becomes visible.
 */
public abstract class LazyLoadFragment extends Fragment {

	protected boolean isVisible;

	protected abstract void lazyLoad();

	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Pagers may report the same change here and through setMenuVisibility. lazyLoad can
		// therefore run twice for one showing and must tolerate repeats.
		onVisibilityChanged(isVisibleToUser);
	}

	/**
	 * The support pagers report the shown page through this call.
	 */
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		onVisibilityChanged(menuVisible);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		onVisibilityChanged(!hidden);
	}

	private void onVisibilityChanged(boolean visible) {
		isVisible = visible;
		if (visible) {
			lazyLoad();
		}
	}

	/**
	 * Null while the fragment is not attached to an activity.
	 */
	public Context getContext() {
		return getActivity();
	}

	/**
	 * This is the activity's own manager, so fragments added through it belong to the activity.
	 */
	public FragmentManager getChildFragmentManager() {
		return getFragmentManager();
	}
}
