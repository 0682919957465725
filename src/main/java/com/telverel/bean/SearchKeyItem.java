/*
 * Holds one keyword as a single string.
 */
package com.telverel.bean;

/**
 * One hot search keyword.
 */
public class SearchKeyItem {

	private String keyName;

	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

}
