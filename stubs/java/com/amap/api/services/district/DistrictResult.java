// Stand-in for AMap (an outside map SDK no registry serves): answers from its input, asks no server.
package com.amap.api.services.district;

import java.util.ArrayList;

public class DistrictResult {
	private final DistrictSearchQuery query;
	private final ArrayList<DistrictItem> district;

	DistrictResult(DistrictSearchQuery query, ArrayList<DistrictItem> district) {
		this.query = query;
		this.district = district;
	}

	public DistrictSearchQuery getQuery() {
		return query;
	}

	/** The districts found; empty when the name is not known. */
	public ArrayList<DistrictItem> getDistrict() {
		return district;
	}
}
