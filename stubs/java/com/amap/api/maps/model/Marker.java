// Stand-in for AMap (an outside map SDK no registry serves): keeps state, renders no map.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

/**
 * A marker added to an AMap. It keeps its options; showInfoWindow asks the map's InfoWindowAdapter
 * for the window's view and the map view shows it.
 */
public class Marker {
	private final AMap map;
	private final MarkerOptions options;
	private LatLng position;

	/** Made by {@link AMap#addMarker}; map may be null for a marker of no map. */
	public Marker(AMap map, MarkerOptions options) {
		this.map = map;
		this.options = options;
		this.position = options.getPosition();
	}

	public String getTitle() {
		return options.getTitle();
	}

	public String getSnippet() {
		return options.getSnippet();
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		// Only the next layout moves the dot; AMap moves the marker at once.
		this.position = position;
	}

	public BitmapDescriptor getIcon() {
		return options.getIcon();
	}

	public void showInfoWindow() {
		if (map != null) {
			map.showInfoWindowOf(this);
		}
	}

	public void hideInfoWindow() {
		if (map != null && map.infoWindowMarker() == this) {
			map.hideInfoWindow();
		}
	}

	public boolean isInfoWindowShown() {
		return map != null && map.infoWindowMarker() == this;
	}
}
