/*
 * Holds a name, a logo and a reprint URL as package-private Strings with plain getters and
 * setters; FocusItem keeps a list of these in its media field.
 */
package com.telverel.bean;

public class MediaItem {
	
	String mediaName;
	String mediaLogo;
	String reprintUrl;
	
	public String getMediaLogo() {
		return mediaLogo;
	}
	public void setMediaLogo(String mediaLogo) {
		this.mediaLogo = mediaLogo;
	}
	public String getMediaName() {
		return mediaName;
	}
	public void setMediaName(String mediaName) {
		this.mediaName = mediaName;
	}
	public String getReprintUrl() {
		return reprintUrl;
	}
	public void setReprintUrl(String reprintUrl) {
		this.reprintUrl = reprintUrl;
	}

}
