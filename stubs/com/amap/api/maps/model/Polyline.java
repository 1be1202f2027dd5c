// Stand-in for the AMap map SDK (com.amap.api.maps.model.Polyline): a line on the stand-in MapView.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图上的折线。
 */
public class Polyline {

	private final Marker.Host host;
	private final List<LatLng> points;
	private final int color;
	private final float width;

	public Polyline(Marker.Host host, PolylineOptions options) {
		this.host = host;
		this.points = new ArrayList<LatLng>(options.getPoints());
		this.color = options.getColor();
		this.width = options.getWidth();
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public int getColor() {
		return color;
	}

	public float getWidth() {
		return width;
	}

	public void remove() {
		host.remove(this);
	}
}
