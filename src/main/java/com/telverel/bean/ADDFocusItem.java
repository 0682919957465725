/*
 * Plain holder for one subscribable item from a server response. Every field is a String,
 * including the counts and the flag, so callers compare and parse the values themselves.
 */
package com.telverel.bean;

/**
 * A subscribable item (topic, company, institution or space) as shown in the subscription
 * lists, search results and FocusItem.comMes. is_check is "1" when the user follows it.
 */
public class ADDFocusItem {

	/**
	 * The item's own id; cate_id and company_ID are separate values carried alongside it.
	 */
	private String id;
	private String cate_id;
	private String company_ID;
	private String name;
	private String info;
	private String logo;
	private String type;
	/**
	 * Kept as the raw string from the server, not a boolean, so callers must compare it to "1"
	 * themselves.
	 */
	private String is_check;
	/**
	 * Counts are kept as strings exactly as sent; they are not parsed here, so callers must handle
	 * empty or non-numeric values.
	 */
	private String hits_count;
	private String post_num;
	private String follow_num;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCate_id() {
		return cate_id;
	}

	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}

	public String getCompany_ID() {
		return company_ID;
	}

	public void setCompany_ID(String company_ID) {
		this.company_ID = company_ID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIs_check() {
		return is_check;
	}

	public void setIs_check(String is_check) {
		this.is_check = is_check;
	}

	public String getHits_count() {
		return hits_count;
	}

	public void setHits_count(String hits_count) {
		this.hits_count = hits_count;
	}

	public String getPost_num() {
		return post_num;
	}

	public void setPost_num(String post_num) {
		this.post_num = post_num;
	}

	public String getFollow_num() {
		return follow_num;
	}

	public void setFollow_num(String follow_num) {
		this.follow_num = follow_num;
	}

}
