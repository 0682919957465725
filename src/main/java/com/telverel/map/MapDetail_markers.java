package com.telverel.map;

/**
 * A marker of the map detail screen. company_type is "1" space, "2" company or "3"
 * institution; lat and lng are numbers kept as strings.
 */
public class MapDetail_markers {

	/**
	 * lat and lng must be parsed by whoever places the marker. A null or non-numeric string is not
	 * caught here.
	 */
	private String lat;
	private String lng;
	private String desc;
	private String company_type;

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getCompany_type() {
		return company_type;
	}

	public void setCompany_type(String company_type) {
		this.company_type = company_type;
	}

}
