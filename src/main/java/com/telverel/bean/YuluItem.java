package com.telverel.bean;

/**
 * A quote (语录): its text, the speaker's name and position, the date it was added and the
 * QR code used in the share image. post_id links the quote to an article when not empty.
 */
public class YuluItem {

	/**
	 * Every field is kept as the string the server sent, counts included. Nothing here parses or
	 * checks them, so any of them may be null.
	 */
	private String id;
	private String content;
	private String name;
	private String position;
	private String add_time;
	private String qrcode;
	private String post_id;
	private String top_comm_count;
	/**
	 * zan_num is not a number field: a caller that needs a count has to parse it and handle null
	 * or non-numeric text itself.
	 */
	private String zan_num;
	private String is_zan;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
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

	public String getPost_id() {
		return post_id;
	}

	public void setPost_id(String post_id) {
		this.post_id = post_id;
	}

	public String getTop_comm_count() {
		return top_comm_count;
	}

	public void setTop_comm_count(String top_comm_count) {
		this.top_comm_count = top_comm_count;
	}

	public String getZan_num() {
		return zan_num;
	}

	public void setZan_num(String zan_num) {
		this.zan_num = zan_num;
	}

	public String getIs_zan() {
		return is_zan;
	}

	public void setIs_zan(String is_zan) {
		this.is_zan = is_zan;
	}
}
