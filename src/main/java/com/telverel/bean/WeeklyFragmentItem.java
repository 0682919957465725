/*
 * Data holder for one week's list of `WeeklyItem` entries, with neighbouring `next_time` and
 * `pre_time` values and the week and year. Every field is a String or a list, stored and returned
 * as given.
 */
package com.telverel.bean;

import java.util.List;

public class WeeklyFragmentItem {
	
	private List<WeeklyItem> data;
	private String next_time;
	private String pre_time;
	/**
	 * `week` and `year` are Strings, so any arithmetic or comparison on them needs parsing first.
	 */
	private String week;
	private String year;


	public List<WeeklyItem> getData() {
		return data;
	}


	public void setData(List<WeeklyItem> data) {
		this.data = data;
	}


	public String getNext_time() {
		return next_time;
	}


	public void setNext_time(String next_time) {
		this.next_time = next_time;
	}


	public String getPre_time() {
		return pre_time;
	}


	public void setPre_time(String pre_time) {
		this.pre_time = pre_time;
	}


	public String getWeek() {
		return week;
	}


	public void setWeek(String week) {
		this.week = week;
	}


	public String getYear() {
		return year;
	}


	public void setYear(String year) {
		this.year = year;
	}


}
