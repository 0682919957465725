/*
 * Holds one record made of four String values, a list of ADDFocusItem entries and a list of
 * filterArr entries, each reached only through its paired getter and setter. Nothing is computed
 * or validated, and every field stays null until its setter runs.
 */
package com.telverel.bean;

import java.util.List;

public class AddFocusFragmentItem {

	private String anum;
	private String newnum;
	private String tnum;
	private String tnum_sub;
	private List<ADDFocusItem> data;
	/**
	 * The field has the same name as its element type filterArr; Java keeps type names and
	 * variable names apart, so this compiles.
	 */
	private List<filterArr> filterArr;

	public List<filterArr> getFilterArr() {
		return filterArr;
	}

	public void setFilterArr(List<filterArr> filterArr) {
		this.filterArr = filterArr;
	}

	public String getAnum() {
		return anum;
	}

	public void setAnum(String anum) {
		this.anum = anum;
	}

	public String getNewnum() {
		return newnum;
	}

	public void setNewnum(String newnum) {
		this.newnum = newnum;
	}

	public String getTnum() {
		return tnum;
	}

	public void setTnum(String tnum) {
		this.tnum = tnum;
	}

	public String getTnum_sub() {
		return tnum_sub;
	}

	public void setTnum_sub(String tnum_sub) {
		this.tnum_sub = tnum_sub;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it alter this object.
	 */
	public List<ADDFocusItem> getData() {
		return data;
	}

	public void setData(List<ADDFocusItem> data) {
		this.data = data;
	}

}
