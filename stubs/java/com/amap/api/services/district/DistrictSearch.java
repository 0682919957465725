// Stand-in for AMap (an outside map SDK no registry serves): answers from its input, asks no server.
package com.amap.api.services.district;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Finds a city's centre by its name in a small table of Chinese cities (the name with or without
 * "市"). The search answers on the main thread's next turn with the query set when
 * {@link #searchDistrictAnsy()} was called, so the query must be set before the search starts.
 */
public class DistrictSearch {

	public interface OnDistrictSearchListener {
		void onDistrictSearched(DistrictResult result);
	}

	private static final Map<String, LatLonPoint> CENTRES = new LinkedHashMap<String, LatLonPoint>();

	static {
		centre("北京", 39.90469, 116.40717);
		centre("上海", 31.23037, 121.47370);
		centre("天津", 39.08496, 117.20100);
		centre("重庆", 29.56301, 106.55156);
		centre("广州", 23.12911, 113.26436);
		centre("深圳", 22.54305, 114.05787);
		centre("杭州", 30.27415, 120.15515);
		centre("南京", 32.05838, 118.79647);
		centre("苏州", 31.29888, 120.58531);
		centre("武汉", 30.59276, 114.30525);
		centre("成都", 30.57285, 104.06680);
		centre("西安", 34.34127, 108.93984);
		centre("厦门", 24.47951, 118.08948);
		centre("长沙", 28.22778, 112.93886);
	}

	private static void centre(String name, double lat, double lng) {
		CENTRES.put(name, new LatLonPoint(lat, lng));
	}

	private final Handler main = new Handler(Looper.getMainLooper());
	private OnDistrictSearchListener listener;
	private DistrictSearchQuery query;

	public DistrictSearch(Context context) {
	}

	public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
		this.listener = listener;
	}

	public void setQuery(DistrictSearchQuery query) {
		this.query = query;
	}

	public DistrictSearchQuery getQuery() {
		return query;
	}

	public void searchDistrictAnsy() {
		final DistrictSearchQuery query = this.query;
		main.post(new Runnable() {
			@Override
			public void run() {
				ArrayList<DistrictItem> found = new ArrayList<DistrictItem>();
				String name = query == null ? null : query.getKeywords();
				if (name != null) {
					String key = name.trim();
					if (key.endsWith("市")) {
						key = key.substring(0, key.length() - 1);
					}
					LatLonPoint centre = CENTRES.get(key);
					if (centre != null) {
						found.add(new DistrictItem(key + "市", centre));
					}
				}
				if (listener != null) {
					listener.onDistrictSearched(new DistrictResult(query, found));
				}
			}
		});
	}
}
