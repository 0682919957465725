/*
 * Stores eight String attributes of one region entry, each with a getter and setter that pass the
 * value through unchanged. No field is parsed or checked, so values such as post_num or company
 * stay text. Any numeric use needs parsing by the caller, which can fail on non-numeric input.
 */
package com.telverel.bean;

public class CityMapItem {

	private String region_id;
	private String region_name;
	private String mcitypic;//城市列表图片
	private String post_num;
	private String company;
	private String investfirm;
	private String space;
	/**
	 * Stored as given; the class does not derive it from region_name.
	 */
	private String pinyin;


	public String getRegion_id() {
		return region_id;
	}

	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

	public String getRegion_name() {
		return region_name;
	}

	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}

	public String getMcitypic() {
		return mcitypic;
	}

	public void setMcitypic(String mcitypic) {
		this.mcitypic = mcitypic;
	}

	public String getPost_num() {
		return post_num;
	}

	public void setPost_num(String post_num) {
		this.post_num = post_num;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getInvestfirm() {
		return investfirm;
	}

	public void setInvestfirm(String investfirm) {
		this.investfirm = investfirm;
	}

	public String getSpace() {
		return space;
	}

	public void setSpace(String space) {
		this.space = space;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

}
