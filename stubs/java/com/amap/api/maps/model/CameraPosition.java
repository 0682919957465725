// Stand-in for AMap (an outside map SDK no registry serves): keeps state, renders no map.
package com.amap.api.maps.model;

/** Where the camera looks: target and zoom level. */
public class CameraPosition {
	public final LatLng target;
	public final float zoom;

	public CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
