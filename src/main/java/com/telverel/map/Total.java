/*
 * Bean with three string values, company, investfirm and space, each behind a getter and setter,
 * plus a public *_num string per category that has no accessor and is set separately.
 */
package com.telverel.map;

public class Total {

	private String company;
	public String company_num;
	private String investfirm ;
	public String investfirm_num ;
	private String space;
	public String space_num ;
	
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
	
	
	
}
