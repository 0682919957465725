/*
 * Holds a page of FocusItem entries together with String counters and paging markers, a
 * SearchTotal, and a list of ZhengCeCity regions. SearchTotal and ZhengCeCity are non-static inner
 * classes, so every instance of them is tied to an enclosing FocusFragmentItem. Code outside this
 * class must create them as outer.new ZhengCeCity(). All values pass through the getters and
 * setters unchanged, and unset fields read as null.
 */
package com.telverel.bean;

import java.util.ArrayList;
import java.util.List;

public class FocusFragmentItem {

	private String total;
	private String last_date;
	/**
	 * more_data and more_page are Strings the class attaches no meaning to, so any check for
	 * further pages is left to the caller.
	 */
	private String more_data;
	private String more_page;
	private String tnum;
	private String anum;
	private String newnum;
	private List<FocusItem> data;
	private SearchTotal search_total;
	private ArrayList<ZhengCeCity> region;

	public String getNewnum() {
		return newnum;
	}

	public void setNewnum(String newnum) {
		this.newnum = newnum;
	}

	public SearchTotal getSearch_total() {
		return search_total;
	}

	public void setSearch_total(SearchTotal search_total) {
		this.search_total = search_total;
	}

	public String getAnum() {
		return anum;
	}

	public void setAnum(String anum) {
		this.anum = anum;
	}

	public ArrayList<ZhengCeCity> getRegion() {
		return region;
	}

	public void setRegion(ArrayList<ZhengCeCity> region) {
		this.region = region;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getLast_date() {
		return last_date;
	}

	public void setLast_date(String last_date) {
		this.last_date = last_date;
	}

	public String getMore_data() {
		return more_data;
	}

	public void setMore_data(String more_data) {
		this.more_data = more_data;
	}

	public String getMore_page() {
		return more_page;
	}

	public void setMore_page(String more_page) {
		this.more_page = more_page;
	}

	public String getTnum() {
		return tnum;
	}

	public void setTnum(String tnum) {
		this.tnum = tnum;
	}

	public List<FocusItem> getData() {
		return data;
	}

	public void setData(List<FocusItem> data) {
		this.data = data;
	}

	/**
	 * As a non-static inner class, each ZhengCeCity holds a hidden reference to its outer
	 * FocusFragmentItem, so a mapper or caller must supply that outer instance when creating one.
	 */
	public class ZhengCeCity {

		/**
		 * Starts false for every new instance. The accessor pair isCheck() and setCheck() names
		 * the bean property check, not isCheck.
		 */
		private boolean isCheck;

		public boolean isCheck() {
			return isCheck;
		}

		public void setCheck(boolean isCheck) {
			this.isCheck = isCheck;
		}

		private String region_name;
		private String region_id;

		public String getRegion_id() {
			return region_id;
		}

		public void setRegion_id(String region_id) {
			this.region_id = region_id;
		}

		public String getRegion_name() {
			return region_name;
		}

		public void setRegion_name(String region_name) {
			this.region_name = region_name;
		}

	}

	/**
	 * Carries the same four *_tnum Strings as SearchTnum, but not its tnum field. Like
	 * ZhengCeCity, it needs an enclosing FocusFragmentItem to be created.
	 */
	public class SearchTotal {

		private String post_tnum;
		private String acts_tnum;
		private String comMes_tnum;
		private String subject_tnum;

		public String getPost_tnum() {
			return post_tnum;
		}

		public void setPost_tnum(String post_tnum) {
			this.post_tnum = post_tnum;
		}

		public String getActs_tnum() {
			return acts_tnum;
		}

		public void setActs_tnum(String acts_tnum) {
			this.acts_tnum = acts_tnum;
		}

		public String getComMes_tnum() {
			return comMes_tnum;
		}

		public void setComMes_tnum(String comMes_tnum) {
			this.comMes_tnum = comMes_tnum;
		}

		public String getSubject_tnum() {
			return subject_tnum;
		}

		public void setSubject_tnum(String subject_tnum) {
			this.subject_tnum = subject_tnum;
		}

	}

}
