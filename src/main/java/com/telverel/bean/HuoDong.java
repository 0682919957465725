/*
 * Holds one activity record as fourteen private String fields, each exposed by a getter and setter
 * that pass it through unchanged. It shares many field names with HUODong_list_item but does not
 * implement Serializable, so it cannot go through Java object serialization as it stands, and the
 * two types are not interchangeable. Nothing is validated or parsed, so times and flags stay as
 * text for the caller to interpret.
 */
package com.telverel.bean;

public class HuoDong {

	private String id;
	/**
	 * flag and flag_time are independent Strings; the class does not tie one to the other.
	 */
	private String flag;
	private String flag_time;
	private String activity_title;
	/**
	 * start_time and end_time are separate Strings, and nothing checks that end_time comes after
	 * start_time.
	 */
	private String start_time;
	private String end_time;
	private String signup_time;
	private String signup_tips;
	private String activity_locale;
	/**
	 * A single String; any splitting into separate tags is left to the caller.
	 */
	private String activity_tags;
	private String signup_link;
	private String activity_thumbnail;
	private String activity_content;
	private String in_time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getFlag_time() {
		return flag_time;
	}

	public void setFlag_time(String flag_time) {
		this.flag_time = flag_time;
	}

	public String getActivity_title() {
		return activity_title;
	}

	public void setActivity_title(String activity_title) {
		this.activity_title = activity_title;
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

	public String getSignup_time() {
		return signup_time;
	}

	public void setSignup_time(String signup_time) {
		this.signup_time = signup_time;
	}

	public String getSignup_tips() {
		return signup_tips;
	}

	public void setSignup_tips(String signup_tips) {
		this.signup_tips = signup_tips;
	}

	public String getActivity_locale() {
		return activity_locale;
	}

	public void setActivity_locale(String activity_locale) {
		this.activity_locale = activity_locale;
	}

	public String getActivity_tags() {
		return activity_tags;
	}

	public void setActivity_tags(String activity_tags) {
		this.activity_tags = activity_tags;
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

	public String getActivity_content() {
		return activity_content;
	}

	public void setActivity_content(String activity_content) {
		this.activity_content = activity_content;
	}

	public String getIn_time() {
		return in_time;
	}

	public void setIn_time(String in_time) {
		this.in_time = in_time;
	}

}
