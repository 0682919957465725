package com.telverel.bean;

/**
 * The previous or next article linked from a detail page (DetailItem.prePost and nextPost).
 */
public class Detail_DoUlike {

	/**
	 * The linked article's id, kept as a string like every id in these beans.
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
