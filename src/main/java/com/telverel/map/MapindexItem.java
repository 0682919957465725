/*
 * Bean for a map index result holding a return code, totals, several lists of map items and share
 * data; setters store and getters return the given references unchanged. Some data sits in public
 * fields that are also reachable through accessors, so either route reaches the same value.
 */
package com.telverel.map;

import java.util.List;

public class MapindexItem {
	
	private int retCode;
	
	private int tnum;
	/**
	 * Public and exposed by getNum/setNum; it is separate from the private total field, so setting
	 * one leaves the other untouched.
	 */
	public Total num;
	
	/**
	 * The plural public lists and the singular private lists further down are separate fields;
	 * writing company_markers does not change company_marker.
	 */
	public List<Difang_map_item> company_markers;
	
	public List<Difang_map_item> investfirm_markers;
	
	public List<Difang_map_item> space_markers;
	
	public List<Difang_map_item> activity;
	/**
	 * Package-private, unlike the public lists, yet still readable through getShareData.
	 */
	MapDetail_share shareData;
	
	private Total total;
	
	private List<Difang_map_item> company_marker;
	
	private List<Difang_map_item> firm_marker;
	
	private List<Difang_map_item> space_marker;
	
	
	
	
	public int getRetCode() {
		return retCode;
	}

	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}

	public int getTnum() {
		return tnum;
	}

	public void setTnum(int tnum) {
		this.tnum = tnum;
	}

	public Total getNum() {
		return num;
	}

	public void setNum(Total num) {
		this.num = num;
	}

	public List<Difang_map_item> getCompany_markers() {
		return company_markers;
	}

	public void setCompany_markers(List<Difang_map_item> company_markers) {
		this.company_markers = company_markers;
	}

	public List<Difang_map_item> getInvestfirm_markers() {
		return investfirm_markers;
	}

	public void setInvestfirm_markers(List<Difang_map_item> investfirm_markers) {
		this.investfirm_markers = investfirm_markers;
	}

	public List<Difang_map_item> getSpace_markers() {
		return space_markers;
	}

	public void setSpace_markers(List<Difang_map_item> space_markers) {
		this.space_markers = space_markers;
	}

	public List<Difang_map_item> getActivity() {
		return activity;
	}

	public void setActivity(List<Difang_map_item> activity) {
		this.activity = activity;
	}

	public MapDetail_share getShareData() {
		return shareData;
	}

	public void setShareData(MapDetail_share shareData) {
		this.shareData = shareData;
	}

	public Total getTotal() {
		return total;
	}

	public void setTotal(Total total) {
		this.total = total;
	}

	public List<Difang_map_item> getCompany_marker() {
		return company_marker;
	}

	public void setCompany_marker(List<Difang_map_item> company_marker) {
		this.company_marker = company_marker;
	}

	public List<Difang_map_item> getSpace_marker() {
		return space_marker;
	}

	public void setSpace_marker(List<Difang_map_item> space_marker) {
		this.space_marker = space_marker;
	}

	/**
	 * Pairs with firm_marker, whose plural counterpart is investfirm_markers rather than
	 * firm_markers.
	 */
	public List<Difang_map_item> getFirm_marker() {
		return firm_marker;
	}

	public void setFirm_marker(List<Difang_map_item> firm_marker) {
		this.firm_marker = firm_marker;
	}
	
	

	
	
	

}
