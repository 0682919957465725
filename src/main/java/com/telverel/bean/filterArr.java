/*
 * Data holder for one search filter group: a title, a filter key and a list of `filters` entries,
 * all set and read through plain accessors.
 */
package com.telverel.bean;

import java.util.List;

/**
 * 
 *搜索筛选条件
 */
public class filterArr {
	
	String title,filter_key;
	/**
	 * The field shares its name with its element type `filters`; Java keeps type and variable
	 * names in separate namespaces.
	 */
	List<filters> filters;
	   
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}


	public String getFilter_key() {
		return filter_key;
	}
	public void setFilter_key(String filter_key) {
		this.filter_key = filter_key;
	}

	public List<filters> getFilters() {
		return filters;
	}
	public void setFilters(List<filters> filters) {
		this.filters = filters;
	}
	

}
