/*
 * Holds the place shown on the map detail screen as six text fields with plain getters and
 * setters. Nothing is parsed, checked or defaulted, so each getter returns null until its setter
 * has run.
 */
package com.telverel.map;

/**
 * The place shown by the map detail screen (MapDetailItem.company).
 */
public class MapDetail_compangy {

	private String address;
	private String phone;
	private String logo;
	/**
	 * Price, description and tags are kept exactly as given; nothing here turns them into numbers
	 * or lists.
	 */
	private String map_price;
	private String map_desc;
	private String map_tags;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getMap_price() {
		return map_price;
	}

	public void setMap_price(String map_price) {
		this.map_price = map_price;
	}

	public String getMap_desc() {
		return map_desc;
	}

	public void setMap_desc(String map_desc) {
		this.map_desc = map_desc;
	}

	public String getMap_tags() {
		return map_tags;
	}

	public void setMap_tags(String map_tags) {
		this.map_tags = map_tags;
	}

}
