// Stand-in for the AMap map SDK (com.amap.api.maps.model.PolylineOptions): the line the route overlays draw.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线的选项。
 */
public class PolylineOptions {

	private final List<LatLng> points = new ArrayList<LatLng>();
	private int color = 0xFF000000;
	private float width = 10f;

	public PolylineOptions add(LatLng... latLngs) {
		for (LatLng latLng : latLngs) {
			points.add(latLng);
		}
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public PolylineOptions width(float width) {
		this.width = width;
		return this;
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
}
