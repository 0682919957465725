/*
 * Holds one activity record made of package-private String fields and implements Serializable, so
 * it can go through Java object serialization. Every field is a String, which is itself
 * Serializable, so no field blocks serialization. serialVersionUID is fixed, so adding or removing
 * fields keeps older streams readable, with new fields taking defaults and dropped data ignored.
 * Changing a field's type makes reading older data fail with InvalidClassException. The accessors
 * do no checks.
 */
package com.telverel.bean;

import java.io.Serializable;

public class HUODong_list_item implements Serializable {
	/**
	 * The lowercase l suffix still makes this a long literal with the value 1.
	 */
	private static final long serialVersionUID = 1l;

	
	String id;
	String activity_thumbnail;
	String start_time;
	String end_time;
	String activity_title;
	String signup_link;
	String activity_locale;
	String activity_content;
	String share_pic;
	/**
	 * is_over is a String, so testing it is a text comparison, not a boolean test.
	 */
	String is_over;
	String share_url;
	String signup_time;
	String signup_tips;
	String activity_status;
	String recommend;//热门活动
	/**
	 * lng and lat are kept as Strings, so a parse such as Double.parseDouble is needed before
	 * numeric use. That parse throws NumberFormatException on empty or non-numeric text.
	 */
	String lng;//经度
	String lat;//纬度
	
	

	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public String getActivity_status() {
		return activity_status;
	}

	public void setActivity_status(String activity_status) {
		this.activity_status = activity_status;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	/**
	 * A static accessor for the constant; it plays no part in serialization itself.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getSignup_tips() {
		return signup_tips;
	}

	public void setSignup_tips(String signup_tips) {
		this.signup_tips = signup_tips;
	}

	public String getSignup_time() {
		return signup_time;
	}

	public void setSignup_time(String signup_time) {
		this.signup_time = signup_time;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getIs_over() {
		return is_over;
	}

	public void setIs_over(String is_over) {
		this.is_over = is_over;
	}

	public String getShare_pic() {
		return share_pic;
	}

	public void setShare_pic(String share_pic) {
		this.share_pic = share_pic;
	}

	public String getActivity_content() {
		return activity_content;
	}

	public void setActivity_content(String activity_content) {
		this.activity_content = activity_content;
	}

	public String getActivity_locale() {
		return activity_locale;
	}

	public void setActivity_locale(String activity_locale) {
		this.activity_locale = activity_locale;
	}

	public String getSignup_link() {
		return signup_link;
	}

	public void setSignup_link(String signup_link) {
		this.signup_link = signup_link;
	}

	public String getActivity_thumbnail() {
		return activity_thumbnail;
	}

	public void setActivity_thumbnail(String activity_thumbnail) {
		this.activity_thumbnail = activity_thumbnail;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getActivity_title() {
		return activity_title;
	}

	public void setActivity_title(String activity_title) {
		this.activity_title = activity_title;
	}

}
