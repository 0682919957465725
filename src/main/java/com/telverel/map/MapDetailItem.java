/*
 * Plain bean for one map detail result: a company object, a list of marker objects and share data,
 * each stored and returned as given by its setter and getter, with no checks.
 */
package com.telverel.map;

import java.util.List;

public class MapDetailItem {

	private MapDetail_compangy company;
	private List<MapDetail_markers> markers;
	private MapDetail_share shareData;
	
	public MapDetail_compangy getCompany() {
		return company;
	}

	public void setCompany(MapDetail_compangy company) {
		this.company = company;
	}

	public List<MapDetail_markers> getMarkers() {
		return markers;
	}

	public void setMarkers(List<MapDetail_markers> markers) {
		this.markers = markers;
	}

	public MapDetail_share getShareData() {
		return shareData;
	}

	public void setShareData(MapDetail_share shareData) {
		this.shareData = shareData;
	}

	
	
	
	
}
