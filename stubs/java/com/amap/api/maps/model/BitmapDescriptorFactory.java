// Stand-in for AMap (an outside map SDK no registry serves): keeps state, renders no map.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
	private BitmapDescriptorFactory() {
	}

	/** Accepts null (a resource that did not decode): the marker then has no picture. */
	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return new BitmapDescriptor(bitmap);
	}
}
