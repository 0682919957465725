/*
 * Pairs a list of SearchAll_item results with a SearchTnum; both are package-private and passed
 * through unchanged accessors.
 */
package com.telverel.bean;

import java.util.List;

public class SearchAll {

	List<SearchAll_item> data;
	SearchTnum tnum;

	public List<SearchAll_item> getData() {
		return data;
	}

	public void setData(List<SearchAll_item> data) {
		this.data = data;
	}

	public SearchTnum getTnum() {
		return tnum;
	}

	public void setTnum(SearchTnum tnum) {
		this.tnum = tnum;
	}

}
