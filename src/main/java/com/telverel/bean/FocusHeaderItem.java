package com.telverel.bean;

/**
 * Related-post entry of FocusItem.rec_list and of the header list. tag is "1" 独家, "2" 热门
 * or "3" 专访.
 */
public class FocusHeaderItem {

	private String id;
	private String title;
	private String thumbnail;
	/**
	 * Kept as the string code "1", "2" or "3", not as the label text.
	 */
	private String tag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

}
