// Stand-in for AMap (an outside map SDK no registry serves): answers from its input, asks no server.
package com.amap.api.services.geocoder;

/** The result of a forward search (address to point); this stand-in makes none. */
public class GeocodeResult {
	GeocodeResult() {
	}
}
