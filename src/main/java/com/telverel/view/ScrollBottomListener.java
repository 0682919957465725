package com.telverel.view;

/**
 * Receives each scroll change of a ScrollBottomScrollView with the new and previous offsets.
 */
public interface ScrollBottomListener {
	/**
	 * 
	 * @param scrollView
	 *            可滑动view
	 * @param x
	 * @param y
	 *            当前Y坐标
	 * @param oldx
	 * @param oldy
	 *            之前的Y坐标
	 */
	public void onScrollChanged(ScrollBottomScrollView scrollView, int x,
			int y, int oldx, int oldy);

}
