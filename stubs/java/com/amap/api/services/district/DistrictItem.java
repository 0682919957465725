// Stand-in for AMap (an outside map SDK no registry serves): answers from its input, asks no server.
package com.amap.api.services.district;

import com.amap.api.services.core.LatLonPoint;

/** A district found: its name and centre. */
public class DistrictItem {
	private final String name;
	private final LatLonPoint center;

	DistrictItem(String name, LatLonPoint center) {
		this.name = name;
		this.center = center;
	}

	public String getName() {
		return name;
	}

	public LatLonPoint getCenter() {
		return center;
	}
}
