// Stand-in for AMap (an outside map SDK no registry serves): keeps state, renders no map.
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a {@link MapView}: keeps the markers, the camera and the listeners. Camera moves are
 * reported to the OnCameraChangeListener at once; an info window is the view the InfoWindowAdapter
 * gives, shown by the map view. A tap on a marker shows its info window unless the
 * OnMarkerClickListener answers true.
 */
public class AMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	/** Where the camera starts: the centre of Beijing at zoom 10. */
	private static final CameraPosition START = new CameraPosition(new LatLng(39.90865, 116.39751), 10f);

	private final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraPosition camera = START;
	private Marker infoWindowMarker;

	private OnMarkerClickListener markerClickListener;
	private OnInfoWindowClickListener infoWindowClickListener;
	private InfoWindowAdapter infoWindowAdapter;
	private OnCameraChangeListener cameraChangeListener;
	private OnMapClickListener mapClickListener;

	AMap(MapView view) {
		this.view = view;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/** Loading takes no time here: the listener is told on the main thread's next turn. */
	public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onMapLoaded();
				}
			});
		}
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	/** Removes every marker and the info window; the removed markers keep working on their own. */
	public void clear() {
		hideInfoWindow();
		markers.clear();
		view.removeMarkers();
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		view.addMarker(marker);
		return marker;
	}

	/** Adds the markers; with moveToCenter the camera moves to the middle of their positions. */
	public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
		ArrayList<Marker> added = new ArrayList<Marker>();
		double lat = 0, lng = 0;
		int placed = 0;
		for (MarkerOptions o : options) {
			added.add(addMarker(o));
			if (o.getPosition() != null) {
				lat += o.getPosition().latitude;
				lng += o.getPosition().longitude;
				placed++;
			}
		}
		if (moveToCenter && placed > 0) {
			moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat / placed, lng / placed), camera.zoom));
		}
		return added;
	}

	/** The markers on the map, in the order they were added. */
	public List<Marker> getMapScreenMarkers() {
		// All markers, on screen or off; AMap returns only those inside the visible area.
		return new ArrayList<Marker>(markers);
	}

	public void moveCamera(CameraUpdate update) {
		camera = new CameraPosition(update.target != null ? update.target : camera.target, update.zoom);
		view.requestLayout();
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(camera);
			cameraChangeListener.onCameraChangeFinish(camera);
		}
	}

	/** As moveCamera: there is no animation. */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	/** Metres per screen pixel at the camera's zoom and latitude (Web Mercator, 256 px tiles). */
	public float getScalePerPixel() {
		double metres = 156543.034 * Math.cos(Math.toRadians(camera.target.latitude)) / Math.pow(2, camera.zoom);
		return (float) metres;
	}

	// ---- used by Marker and MapView ---------------------------------------------------------

	/** Shows the adapter's window for the marker (in place of any other). */
	public void showInfoWindowOf(Marker marker) {
		// With no adapter no window appears, yet the marker still counts as shown; AMap would draw
		// its default window with title and snippet.
		View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
		if (window == null && infoWindowAdapter != null) {
			window = infoWindowAdapter.getInfoContents(marker);
		}
		infoWindowMarker = marker;
		view.showInfoWindow(window);
	}

	public Marker infoWindowMarker() {
		return infoWindowMarker;
	}

	public void hideInfoWindow() {
		infoWindowMarker = null;
		view.showInfoWindow(null);
	}

	void tapInfoWindow() {
		if (infoWindowClickListener != null && infoWindowMarker != null) {
			infoWindowClickListener.onInfoWindowClick(infoWindowMarker);
		}
	}

	void tapMarker(Marker marker) {
		if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
			marker.showInfoWindow();
		}
	}

	/** A tap on the map itself. */
	void tapMap() {
		if (mapClickListener != null) {
			// The camera target is reported, not the tapped point as in AMap, since this view
			// turns no tap into coordinates.
			mapClickListener.onMapClick(camera.target);
		}
	}

	int markerCount() {
		return markers.size();
	}
}
