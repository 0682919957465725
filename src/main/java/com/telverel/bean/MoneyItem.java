package com.telverel.bean;

/**
 * An amount option of ApplayRongZiBean.money: an id and the range shown.
 */
public class MoneyItem {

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
