package com.telverel.bean;

/**
 * An industry option of ApplayRongZiBean.category_name: an id and the name shown.
 */
public class HangYeItem {

	private String id;
	private String name;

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

	/** The name, as a pick list shows it. */
	@Override
	public String toString() {
		// Returning only the name lets the item itself go into a pick list and be read back with
		// its id.
		return name;
	}
}
