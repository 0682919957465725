// Stand-in for AMap (an outside map SDK no registry serves): keeps state, renders no map.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

/**
 * The map's view. No map is drawn: a plain area with a line saying how many markers the map holds,
 * and each marker as a dot with its title where the camera puts it; a tap on one reports a marker
 * click. The info window of a marker is shown as a child in the middle; a tap on the window
 * reports an info-window click, a tap elsewhere a map click.
 */
public class MapView extends FrameLayout {

	private final AMap map = new AMap(this);
	private final FrameLayout infoWindow;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setBackgroundColor(Color.parseColor("#E6ECE4"));
		paint.setColor(Color.parseColor("#8A9486"));
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
		infoWindow = new FrameLayout(context);
		infoWindow.setVisibility(GONE);
		infoWindow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.tapInfoWindow();
			}
		});
		addView(infoWindow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.tapMap();
			}
		});
	}

	/** The same map on every call. */
	public AMap getMap() {
		return map;
	}

	/**
	 * These lifecycle calls do nothing here; AMap's MapView needs them to create, pause and free
	 * its map.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	/** Adds the marker's dot and title, under the info window. */
	void addMarker(final Marker marker) {
		TextView label = new TextView(getContext());
		label.setText(marker.getTitle() == null ? "●" : "● " + marker.getTitle());
		label.setTextColor(Color.parseColor("#C0392B"));
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		label.setTag(marker);
		label.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.tapMarker(marker);
			}
		});
		addView(label, indexOfChild(infoWindow), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/** Removes the markers' dots. */
	void removeMarkers() {
		removeViews(0, indexOfChild(infoWindow));
	}

	/** Shows the view as the info window, or hides the window for null. */
	void showInfoWindow(View window) {
		infoWindow.removeAllViews();
		if (window != null) {
			infoWindow.addView(window);
			infoWindow.setVisibility(VISIBLE);
		} else {
			infoWindow.setVisibility(GONE);
		}
	}

	/** Puts each marker's dot at its position, the camera's target being the middle (256 px tiles). */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		CameraPosition camera = map.getCameraPosition();
		double x = 256 * Math.pow(2, camera.zoom) / 360, y = x / Math.cos(Math.toRadians(camera.target.latitude));
		for (int i = 0; i < indexOfChild(infoWindow); i++) {
			View label = getChildAt(i);
			LatLng at = ((Marker) label.getTag()).getPosition();
			if (at == null) continue;
			int l = (int) ((right - left) / 2 + (at.longitude - camera.target.longitude) * x);
			int t = (int) ((bottom - top - label.getMeasuredHeight()) / 2 - (at.latitude - camera.target.latitude) * y);
			label.layout(l, t, l + label.getMeasuredWidth(), t + label.getMeasuredHeight());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float pad = paint.getTextSize();
		canvas.drawText("地图（" + map.markerCount() + " 个标注）", pad, pad * 2, paint);
	}
}
