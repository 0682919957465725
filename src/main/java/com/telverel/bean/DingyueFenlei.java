/*
 * Holds three String values and a list of filterArr entries, with getter and setter pairs and no
 * other behaviour. custom_type, custom_name and company_type have no access modifier, so code in
 * the same package can change them without the accessors.
 */
package com.telverel.bean;

import java.util.List;

public class DingyueFenlei {

	String custom_type;
	String custom_name;
	String company_type;
	/**
	 * Uses the same filterArr element type as AddFocusFragmentItem.filterArr, under the field name
	 * filter.
	 */
	private List<filterArr> filter;

	public String getCompany_type() {
		return company_type;
	}

	public void setCompany_type(String company_type) {
		this.company_type = company_type;
	}

	public List<filterArr> getFilter() {
		return filter;
	}

	public void setFilter(List<filterArr> filter) {
		this.filter = filter;
	}

	public String getCustom_name() {
		return custom_name;
	}

	public void setCustom_name(String custom_name) {
		this.custom_name = custom_name;
	}

	public String getCustom_type() {
		return custom_type;
	}

	public void setCustom_type(String custom_type) {
		this.custom_type = custom_type;
	}

}
