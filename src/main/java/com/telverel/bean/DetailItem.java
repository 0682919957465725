/*
 * Bundles one post with its neighbouring posts, a doUlike list, a comments list and a retCode
 * string. The fields are package-private, so classes in com.telverel.bean can read or write them
 * directly, bypassing the accessors.
 */
package com.telverel.bean;

import java.util.List;

public class DetailItem {

	String retCode;
	Detail_news_Item thePost;
	/**
	 * prePost and nextPost share the Detail_DoUlike type, and either stays null unless set, so
	 * callers need to check before use.
	 */
	Detail_DoUlike prePost;
	Detail_DoUlike nextPost;
	List<DoUlikeItem> doUlike;
	List<CommentsItem> comments;

	/**
	 * Returns the raw String; the class never interprets it.
	 */
	public String getRetCode() {
		return retCode;
	}

	public void setRetCode(String retCode) {
		this.retCode = retCode;
	}

	public Detail_news_Item getThePost() {
		return thePost;
	}

	public void setThePost(Detail_news_Item thePost) {
		this.thePost = thePost;
	}

	public Detail_DoUlike getPrePost() {
		return prePost;
	}

	public void setPrePost(Detail_DoUlike prePost) {
		this.prePost = prePost;
	}

	public Detail_DoUlike getNextPost() {
		return nextPost;
	}

	public void setNextPost(Detail_DoUlike nextPost) {
		this.nextPost = nextPost;
	}

	public List<DoUlikeItem> getDoUlike() {
		return doUlike;
	}

	public void setDoUlike(List<DoUlikeItem> doUlike) {
		this.doUlike = doUlike;
	}

	public List<CommentsItem> getComments() {
		return comments;
	}

	public void setComments(List<CommentsItem> comments) {
		this.comments = comments;
	}

}
