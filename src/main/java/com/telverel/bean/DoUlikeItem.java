package com.telverel.bean;

/**
 * A related article listed under a detail page (DetailItem.doUlike).
 */
public class DoUlikeItem {

	/**
	 * The same two fields as Detail_DoUlike, but filled from the doUlike list.
	 */
	private String ID;
	private String post_title;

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

}
