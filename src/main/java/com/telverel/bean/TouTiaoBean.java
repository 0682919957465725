/*
 * Plain data holder for one paged feed response. The outer bean carries a return code, the `anum`
 * string, page numbers `p` and `next_p_num`, and a list of `TouTiaoList` entries. Each entry packs
 * activity, post, `sub_` and `quo_` fields side by side in one flat object, along with an int
 * `type`. There is no logic: every getter returns the stored reference or value, and every setter
 * stores its argument as given, without copying or validation.
 */
package com.telverel.bean;

import java.util.List;

public class TouTiaoBean {
	
	/**
	 * Both are kept as text, so any numeric or status meaning must be parsed by the caller.
	 */
	private String retCode,anum;
	/**
	 * `setData` keeps the caller's list itself, so later changes to that list show through
	 * `getData`.
	 */
	private List<TouTiaoList> data;
	/**
	 * Primitive ints default to 0 when never set, so 0 cannot be told apart from a missing value.
	 */
	private int p,next_p_num;
	
	public String getRetCode() {
		return retCode;
	}
	public void setRetCode(String retCode) {
		this.retCode = retCode;
	}
	
	public String getAnum() {
		return anum;
	}
	public void setAnum(String anum) {
		this.anum = anum;
	}
	public List<TouTiaoList> getData() {
		return data;
	}
	public void setData(List<TouTiaoList> data) {
		this.data = data;
	}
	
	public int getP() {
		return p;
	}
	public void setP(int p) {
		this.p = p;
	}
	public int getNext_p_num() {
		return next_p_num;
	}
	public void setNext_p_num(int next_p_num) {
		this.next_p_num = next_p_num;
	}
	/**
	 * Static nested class, so entries can be created on their own, without an enclosing
	 * `TouTiaoBean` instance.
	 */
	public static class TouTiaoList {
		/**
		 * Activity fields sit on the same object as the post, `sub_` and `quo_` fields. Fields
		 * that do not apply to an entry simply stay null.
		 */
		private String activity_ID,activity_title,activity_thumbnail,add_time,qrcode,adv_id_str;
		/**
		 * Defaults to 0 when absent, like the other int fields in this class.
		 */
		private int refresh_num;
		/*
		以下是主题
		 */
		private String post_date,post_ID,post_title,post_uniterest_tag,sub_ID,sub_title,sub_thumbnail,sub_subtitle,
				quo_ID,quo_title,quo_subtitle,quo_author,post_id,post_thumbnail,post_ishot,post_source,
				post_source_type,quo_id_str,sub_unatt;
		/**
		 * An int flag, unlike `post_ishot`, which is held as a String.
		 */
		private int quo_isnew;
		/**
		 * Stored and returned by reference, with no defensive copy.
		 */
		private List<MediaItem> post_medialist;
		/**
		 * A plain int with no validation or range check, defaulting to 0 when unset.
		 */
		private int type;

		public int getQuo_isnew() {
			return quo_isnew;
		}
		public void setQuo_isnew(int quo_isnew) {
			this.quo_isnew = quo_isnew;
		}
		public int getRefresh_num() {
			return refresh_num;
		}
		public void setRefresh_num(int refresh_num) {
			this.refresh_num = refresh_num;
		}
		public String getSub_unatt() {
			return sub_unatt;
		}
		public void setSub_unatt(String sub_unatt) {
			this.sub_unatt = sub_unatt;
		}
		public String getActivity_ID() {
			return activity_ID;
		}
		public String getAdv_id_str() {
			return adv_id_str;
		}
		public void setAdv_id_str(String adv_id_str) {
			this.adv_id_str = adv_id_str;
		}
		public void setActivity_ID(String activity_ID) {
			this.activity_ID = activity_ID;
		}
		public String getActivity_title() {
			return activity_title;
		}
		public void setActivity_title(String activity_title) {
			this.activity_title = activity_title;
		}
		public String getActivity_thumbnail() {
			return activity_thumbnail;
		}
		public void setActivity_thumbnail(String activity_thumbnail) {
			this.activity_thumbnail = activity_thumbnail;
		}
		public String getAdd_time() {
			return add_time;
		}
		public void setAdd_time(String add_time) {
			this.add_time = add_time;
		}
		public String getQrcode() {
			return qrcode;
		}
		public void setQrcode(String qrcode) {
			this.qrcode = qrcode;
		}
		public String getPost_date() {
			return post_date;
		}
		public void setPost_date(String post_date) {
			this.post_date = post_date;
		}
		/**
		 * `post_ID` and `post_id` are two separate fields that differ only in letter case. Each
		 * has its own getter and setter and they are never synced.
		 */
		public String getPost_ID() {
			return post_ID;
		}
		public void setPost_ID(String post_ID) {
			this.post_ID = post_ID;
		}
		public String getPost_title() {
			return post_title;
		}
		public void setPost_title(String post_title) {
			this.post_title = post_title;
		}
		public String getPost_uniterest_tag() {
			return post_uniterest_tag;
		}
		public void setPost_uniterest_tag(String post_uniterest_tag) {
			this.post_uniterest_tag = post_uniterest_tag;
		}
		public String getPost_thumbnail() {
			return post_thumbnail;
		}
		public void setPost_thumbnail(String post_thumbnail) {
			this.post_thumbnail = post_thumbnail;
		}
		public String getPost_ishot() {
			return post_ishot;
		}
		public void setPost_ishot(String post_ishot) {
			this.post_ishot = post_ishot;
		}
		public String getPost_source() {
			return post_source;
		}
		public void setPost_source(String post_source) {
			this.post_source = post_source;
		}
		public String getPost_source_type() {
			return post_source_type;
		}
		public void setPost_source_type(String post_source_type) {
			this.post_source_type = post_source_type;
		}
		/**
		 * `quo_id_str` is a field separate from `quo_ID`; setting one leaves the other unchanged.
		 */
		public String getQuo_id_str() {
			return quo_id_str;
		}
		public void setQuo_id_str(String quo_id_str) {
			this.quo_id_str = quo_id_str;
		}
		public List<MediaItem> getPost_medialist() {
			return post_medialist;
		}
		public void setPost_medialist(List<MediaItem> post_medialist) {
			this.post_medialist = post_medialist;
		}
		public String getQuo_ID() {
			return quo_ID;
		}
		public void setQuo_ID(String quo_ID) {
			this.quo_ID = quo_ID;
		}
		public String getQuo_title() {
			return quo_title;
		}
		public void setQuo_title(String quo_title) {
			this.quo_title = quo_title;
		}
		public String getQuo_subtitle() {
			return quo_subtitle;
		}
		public void setQuo_subtitle(String quo_subtitle) {
			this.quo_subtitle = quo_subtitle;
		}
		public String getQuo_author() {
			return quo_author;
		}
		public void setQuo_author(String quo_author) {
			this.quo_author = quo_author;
		}
		/**
		 * Reads the lowercase `post_id`, not `post_ID`.
		 */
		public String getPost_id() {
			return post_id;
		}
		public void setPost_id(String post_id) {
			this.post_id = post_id;
		}
		public String getSub_ID() {
			return sub_ID;
		}
		public void setSub_ID(String sub_ID) {
			this.sub_ID = sub_ID;
		}
		public String getSub_title() {
			return sub_title;
		}
		public void setSub_title(String sub_title) {
			this.sub_title = sub_title;
		}
		public String getSub_subtitle() {
			return sub_subtitle;
		}
		public void setSub_subtitle(String sub_subtitle) {
			this.sub_subtitle = sub_subtitle;
		}
		public String getSub_thumbnail() {
			return sub_thumbnail;
		}
		public void setSub_thumbnail(String sub_thumbnail) {
			this.sub_thumbnail = sub_thumbnail;
		}
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
	}
}
