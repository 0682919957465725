// Stand-in for the handmark pull-to-refresh library (an outside library no registry serves): the loading header's text.
package com.handmark.pulltorefresh.library;

/** The text of the header (or footer) shown while a pull-to-refresh view is pulled or refreshing. */
public interface ILoadingLayout {

	/** The second line of the header, under its state ("下拉刷新", "正在刷新..."). */
	void setLastUpdatedLabel(CharSequence label);
}
