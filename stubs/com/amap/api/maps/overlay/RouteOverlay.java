// Stand-in for the AMap map SDK (com.amap.api.maps.overlay.RouteOverlay, the base of the route overlays):
// a route found by the stand-in RouteSearch is a straight line, drawn with a start and an end marker.
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;

/**
 * 路线图层：起点、终点标记和两点间的线。
 */
public abstract class RouteOverlay {

	protected final Context context;
	protected final AMap map;
	private final LatLng start;
	private final LatLng end;
	private final int color;
	private Marker startMarker;
	private Marker endMarker;
	private Polyline line;

	protected RouteOverlay(Context context, AMap map, LatLonPoint start, LatLonPoint end, int color) {
		this.context = context;
		this.map = map;
		this.start = new LatLng(start.getLatitude(), start.getLongitude());
		this.end = new LatLng(end.getLatitude(), end.getLongitude());
		this.color = color;
	}

	public void addToMap() {
		line = map.addPolyline(new PolylineOptions().add(start, end).color(color).width(12f));
		startMarker = map.addMarker(new MarkerOptions().position(start).title("起点"));
		endMarker = map.addMarker(new MarkerOptions().position(end).title("终点"));
	}

	public void removeFromMap() {
		if (line != null) {
			line.remove();
			line = null;
		}
		if (startMarker != null) {
			startMarker.remove();
			startMarker = null;
		}
		if (endMarker != null) {
			endMarker.remove();
			endMarker = null;
		}
	}

	/** 移动视角，使整条路线可见 */
	public void zoomToSpan() {
		LatLngBounds bounds = LatLngBounds.builder().include(start).include(end).build();
		map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
	}
}
