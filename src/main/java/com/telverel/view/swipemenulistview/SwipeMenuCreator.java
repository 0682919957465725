package com.telverel.view.swipemenulistview;

/**
 * This creator is used to build the menu shown on a list item when
 * swipe occurs.
 */
public interface SwipeMenuCreator {

	/**
	 * Called with an empty menu so the implementation can add its items.
	 */
	void create(SwipeMenu menu);
}
