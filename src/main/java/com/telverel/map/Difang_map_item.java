package com.telverel.map;

import com.google.gson.Gson;
import java.io.Serializable;

/**
 * A map marker (space, company or institution). It is passed between screens as a
 * Serializable extra and as the Gson JSON of a marker's snippet.
 */
public class Difang_map_item implements Serializable {

	/**
	 * The value stays at 1L so serialized copies still read after fields change. Unknown fields
	 * are skipped and missing ones stay null.
	 */
	private static final long serialVersionUID = 1L;

	private String company_id;
	/**
	 * company_id and company_ID are two separate fields. Their JSON keys differ only in case, and
	 * Gson matches keys by exact name.
	 */
	private String company_ID;
	private String company_name;
	/**
	 * "1" space (空间), "2" company (公司) or "3" institution (机构).
	 */
	private String company_type;
	/**
	 * lat and lng are numbers kept as strings; callers parse them with parseDouble.
	 */
	private String lat;
	/**
	 * A null or non-numeric value makes parseDouble throw.
	 */
	private String lng;
	private String logo;
	private String address_str;
	private String phone;
	private String info;
	private String map_price;
	private String map_desc;
	private String map_tags;

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getCompany_ID() {
		return company_ID;
	}

	public void setCompany_ID(String company_ID) {
		this.company_ID = company_ID;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getCompany_type() {
		return company_type;
	}

	public void setCompany_type(String company_type) {
		this.company_type = company_type;
	}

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

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getAddress_str() {
		return address_str;
	}

	public void setAddress_str(String address_str) {
		this.address_str = address_str;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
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

	/**
	 * Gson JSON of the given item, which MapActivity stores in a marker's snippet and reads back
	 * with Gson.
	 */
	public String getJson(Difang_map_item item) {
		// This ignores this object and serializes the argument. Null fields are left out of the
		// JSON, and a null argument gives the text "null".
		return new Gson().toJson(item);
	}

}
