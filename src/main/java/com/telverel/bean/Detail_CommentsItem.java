/*
 * Holds one comment as plain strings. YuLuPingListActivity binds the author, content and date to a
 * row, sends id when liking, and overwrites dig_count with the count a like returns.
 */
package com.telverel.bean;

/**
 * A comment of the top-level "comments" array of a detail or comment-list response.
 */
public class Detail_CommentsItem {

	private String comment_author;
	private String comment_content;
	private String comment_date;
	private String id;
	/**
	 * A string, not a number, because it is shown and replaced as text.
	 */
	private String dig_count;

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

	public String getComment_date() {
		return comment_date;
	}

	public void setComment_date(String comment_date) {
		this.comment_date = comment_date;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDig_count() {
		return dig_count;
	}

	public void setDig_count(String dig_count) {
		this.dig_count = dig_count;
	}
}
