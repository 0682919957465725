package com.telverel.bean;

/**
 * The latest reply to one of the user's comments, as carried by PingItem.reply.
 */
public class ReplyItem {

	/**
	 * The replier's id, kept beside the name that is shown.
	 */
	private String user_id;
	private String comment_author;
	private String comment_content;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getComment_author() {
		return comment_author;
	}

	public void setComment_author(String comment_author) {
		this.comment_author = comment_author;
	}

	public String getComment_content() {
		return comment_content;
	}

	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}

}
