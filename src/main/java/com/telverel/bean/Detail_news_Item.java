/*
 * Holds one article of a detail response as plain string fields. The body, thumbnail, share link
 * and favourite flag are read by whichever screen shows or shares the article; nothing here parses
 * or checks them.
 */
package com.telverel.bean;

/**
 * The article of a detail response (DetailItem.thePost), with its HTML body. is_fav is "1"
 * when the user has favourited it.
 */
public class Detail_news_Item {

	/**
	 * The article id, under the upper-case name used by the response.
	 */
	private String ID;
	private String post_title;
	private String post_excerpt;
	/**
	 * Markup that needs an HTML-capable view, not a plain text view.
	 */
	private String post_content;
	private String post_thumbnail;
	/**
	 * Raw date string; any formatting for display happens elsewhere.
	 */
	private String post_date;
	private String source_name;
	/**
	 * A string, so any numeric use needs parsing first.
	 */
	private String hits_count;
	private String share_url;
	/**
	 * Compared as a string, not a boolean, so callers must check for "1" rather than truthiness.
	 */
	private String is_fav;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getPost_title() {
		return post_title;
	}

	public void setPost_title(String post_title) {
		this.post_title = post_title;
	}

	public String getPost_excerpt() {
		return post_excerpt;
	}

	public void setPost_excerpt(String post_excerpt) {
		this.post_excerpt = post_excerpt;
	}

	public String getPost_content() {
		return post_content;
	}

	public void setPost_content(String post_content) {
		this.post_content = post_content;
	}

	public String getPost_thumbnail() {
		return post_thumbnail;
	}

	public void setPost_thumbnail(String post_thumbnail) {
		this.post_thumbnail = post_thumbnail;
	}

	public String getPost_date() {
		return post_date;
	}

	public void setPost_date(String post_date) {
		this.post_date = post_date;
	}

	public String getSource_name() {
		return source_name;
	}

	public void setSource_name(String source_name) {
		this.source_name = source_name;
	}

	public String getHits_count() {
		return hits_count;
	}

	public void setHits_count(String hits_count) {
		this.hits_count = hits_count;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getIs_fav() {
		return is_fav;
	}

	public void setIs_fav(String is_fav) {
		this.is_fav = is_fav;
	}

}
