// Stand-in for AMap (an outside map SDK no registry serves): answers from its input, asks no server.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

/**
 * Reverse geocoding without a server: the address of a point is written from the point itself
 * (its latitude and longitude). It answers on the main thread's next turn with code 1000 (success),
 * or with a failure code (not 1000) for a query without a point.
 */
public class GeocodeSearch {

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	public static final String AMAP = "autonavi";
	public static final String GPS = "gps";

	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				LatLonPoint p = query == null ? null : query.getPoint();
				if (p == null) {
					listener.onRegeocodeSearched(new RegeocodeResult(query, null), 3003);
					return;
				}
				// The query's radius and latLonType are ignored here, while AMap's service
				// searches for an address within that radius.
				String address = String.format(Locale.ROOT, "%s%.5f°，%s%.5f°",
						p.getLatitude() >= 0 ? "北纬" : "南纬", Math.abs(p.getLatitude()),
						p.getLongitude() >= 0 ? "东经" : "西经", Math.abs(p.getLongitude()));
				listener.onRegeocodeSearched(new RegeocodeResult(query, new RegeocodeAddress(address)), 1000);
			}
		});
	}
}
