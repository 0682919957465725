package com.telverel.bean;

/**
 * One option of a filterArr filter group (id is sent as the filter value, name is shown).
 */
public class filters {

	/**
	 * Both are plain strings. Nothing here checks that an id is set or unique within its group.
	 */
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

}
