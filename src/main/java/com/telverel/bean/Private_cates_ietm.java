package com.telverel.bean;

/**
 * A private-channel chip: a category of "cates" or a keyword of "custom_keys" (whose text
 * is in tags). A non-empty custom means the user has subscribed to it.
 */
public class Private_cates_ietm {

	private String id;
	private String name;
	private String custom;
	/**
	 * Holds a keyword's text; a category's text is in name.
	 */
	private String tags;
	/**
	 * Not sent by the server: PrivateFragment sets it to "key" on keywords.
	 */
	private String my_type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCustom() {
		return custom;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getMy_type() {
		return my_type;
	}

	public void setMy_type(String my_type) {
		this.my_type = my_type;
	}

	/**
	 * True when the chip is subscribed, that is when custom is not empty.
	 */
	public boolean isSelected() {
		// Both null and "" count as not subscribed. Any other value, "0" included, counts as
		// subscribed.
		return custom != null && custom.length() > 0;
	}

}
