/*
 * Data holder for a list response: a return code, a `tnum` count string, a hot word and an
 * `ArrayList` of `YueDuList` rows, each with an ID, title, date and int `date_show`.
 */
package com.telverel.bean;

import java.util.ArrayList;

public class YueDuListBean {
	/**
	 * Declared as `ArrayList` rather than `List`, so `setData` accepts only that concrete type.
	 */
	private ArrayList<YueDuList> data;
	private String tnum,hotword,retCode;

	public String getHotword() {
		return hotword;
	}

	public void setHotword(String hotword) {
		this.hotword = hotword;
	}

	public String getRetCode() {
		return retCode;
	}

	public void setRetCode(String retCode) {
		this.retCode = retCode;
	}

	public String getTnum() {
		return tnum;
	}
	public void setTnum(String tnum) {
		this.tnum = tnum;
	}
	public ArrayList<YueDuList> getData() {
		return data;
	}
	public void setData(ArrayList<YueDuList> data) {
		this.data = data;
	}

	/**
	 * Non-static inner class, so a row can only be created through an enclosing instance, e.g.
	 * `bean.new YueDuList()`.
	 */
	public class YueDuList {
		private String ID,post_title,post_date;
		private int date_show;
		public int getDate_show() {
			return date_show;
		}
		public void setDate_show(int date_show) {
			this.date_show = date_show;
		}
		public String getID() {
			return ID;
		}
		/**
		 * The parameter `iD` differs from the field `ID` only in case, so plain assignment needs
		 * no `this`.
		 */
		public void setID(String iD) {
			ID = iD;
		}
		public String getPost_title() {
			return post_title;
		}
		public void setPost_title(String post_title) {
			this.post_title = post_title;
		}
		public String getPost_date() {
			return post_date;
		}
		public void setPost_date(String post_date) {
			this.post_date = post_date;
		}
	}

}
