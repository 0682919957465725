/*
 * Carries a map screen's share title, content, image address and link as four strings; each getter
 * returns what its setter last stored, or null before that.
 */
package com.telverel.map;

/**
 * Share texts of a map screen: title, content, image and link.
 */
public class MapDetail_share {

	private String tTitle;
	private String tContent;
	/**
	 * Both addresses are plain text, and nothing here checks their form.
	 */
	private String imgUrl;
	private String tUrl;

	public String gettTitle() {
		return tTitle;
	}

	public void settTitle(String tTitle) {
		this.tTitle = tTitle;
	}

	public String gettContent() {
		return tContent;
	}

	public void settContent(String tContent) {
		this.tContent = tContent;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String gettUrl() {
		return tUrl;
	}

	public void settUrl(String tUrl) {
		this.tUrl = tUrl;
	}

}
