/*
 * Holds one message-centre entry as plain strings; the status string is what tells a read message
 * from an unread one.
 */
package com.telverel.bean;

/**
 * Message-centre entry. status is "0" while unread and "1" once read.
 */
public class MsgItem {

	private String id;
	/**
	 * Compared as text, so any value other than "0" or "1" is neither of the two states.
	 */
	private String status;
	private String from_user;
	/**
	 * Raw timestamp string as sent; formatting is left to the caller.
	 */
	private String dateline;
	private String title;
	private String message;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getFrom_user() {
		return from_user;
	}

	public void setFrom_user(String from_user) {
		this.from_user = from_user;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
