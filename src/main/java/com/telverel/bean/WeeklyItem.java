/*
 * Holds one financing event of a server response as strings, plus the linked article as a nested
 * FocusItem. Besides the event details, each item carries the share texts, picture, link and QR
 * code of its day, so a list can share a day from any of its rows. date_show marks which row
 * starts a new day.
 */
package com.telverel.bean;

/**
 * One financing event of the weekly and financing lists, with the share texts of its day.
 * date_show is "1" on the first event of a day; invest_post is the linked article.
 */
public class WeeklyItem {

	private String id;
	/**
	 * The two company strings are shown as sent; this class does not say which party each one is.
	 */
	private String company1;
	private String company2;
	private String category;
	private String amount;
	private String stage;
	/**
	 * A plain id string, separate from invest_post, which carries the linked article itself.
	 */
	private String post_id;
	/**
	 * Compared to "1"; any other value means the row continues the day above it.
	 */
	private String date_show;
	private String invest_date;
	/**
	 * Week and year numbers are strings as sent, not parsed here.
	 */
	private String week_num;
	private String year_num;
	private String event_date;
	private String qrcode;
	/**
	 * The share fields repeat for every event of the same day, so any row of that day can supply
	 * them.
	 */
	private String share_pic;
	private String share_url;
	/**
	 * A separate text for Sina Weibo sharing; share_other_title and share_other_content serve the
	 * other targets.
	 */
	private String share_sina;
	private String share_other_title;
	private String share_other_content;
	/**
	 * Only its ID is read; "0" or empty means no article.
	 */
	private FocusItem invest_post;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCompany1() {
		return company1;
	}

	public void setCompany1(String company1) {
		this.company1 = company1;
	}

	public String getCompany2() {
		return company2;
	}

	public void setCompany2(String company2) {
		this.company2 = company2;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getStage() {
		return stage;
	}

	public void setStage(String stage) {
		this.stage = stage;
	}

	public String getPost_id() {
		return post_id;
	}

	public void setPost_id(String post_id) {
		this.post_id = post_id;
	}

	public String getDate_show() {
		return date_show;
	}

	public void setDate_show(String date_show) {
		this.date_show = date_show;
	}

	public String getInvest_date() {
		return invest_date;
	}

	public void setInvest_date(String invest_date) {
		this.invest_date = invest_date;
	}

	public String getWeek_num() {
		return week_num;
	}

	public void setWeek_num(String week_num) {
		this.week_num = week_num;
	}

	public String getYear_num() {
		return year_num;
	}

	public void setYear_num(String year_num) {
		this.year_num = year_num;
	}

	public String getEvent_date() {
		return event_date;
	}

	public void setEvent_date(String event_date) {
		this.event_date = event_date;
	}

	public String getQrcode() {
		return qrcode;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	public String getShare_pic() {
		return share_pic;
	}

	public void setShare_pic(String share_pic) {
		this.share_pic = share_pic;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getShare_sina() {
		return share_sina;
	}

	public void setShare_sina(String share_sina) {
		this.share_sina = share_sina;
	}

	public String getShare_other_title() {
		return share_other_title;
	}

	public void setShare_other_title(String share_other_title) {
		this.share_other_title = share_other_title;
	}

	public String getShare_other_content() {
		return share_other_content;
	}

	public void setShare_other_content(String share_other_content) {
		this.share_other_content = share_other_content;
	}

	public FocusItem getInvest_post() {
		return invest_post;
	}

	public void setInvest_post(FocusItem invest_post) {
		this.invest_post = invest_post;
	}

}
