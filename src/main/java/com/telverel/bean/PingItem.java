package com.telverel.bean;

/**
 * One of the user's own comments. type is "1" for a comment on an article (ID is the
 * article) and "2" for one on a quote; reply is null while nobody has replied to it.
 */
public class PingItem {

	private String ID;
	/**
	 * This decides what ID refers to: with "1" it is the article.
	 */
	private String type;
	private String post_title;
	private String comment_content;
	private String comment_date;
	/**
	 * Check for null before reading it, since a comment nobody has replied to has no reply.
	 */
	private ReplyItem reply;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPost_title() {
		return post_title;
	}

	public void setPost_title(String post_title) {
		this.post_title = post_title;
	}

	public String getComment_content() {
		return comment_content;
	}

	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}

	public String getComment_date() {
		return comment_date;
	}

	public void setComment_date(String comment_date) {
		this.comment_date = comment_date;
	}

	public ReplyItem getReply() {
		return reply;
	}

	public void setReply(ReplyItem reply) {
		this.reply = reply;
	}

}
