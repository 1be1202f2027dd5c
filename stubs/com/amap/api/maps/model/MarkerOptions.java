// Stand-in for the AMap map SDK (com.amap.api.maps.model.MarkerOptions), written from the app's callers.
package com.amap.api.maps.model;

/**
 * 标记的选项。没有 icon 时地图画默认的圆点标记。
 */
public class MarkerOptions {

	private LatLng position;
	private String title;
	private BitmapDescriptor icon;
	private float anchorU = 0.5f;
	private float anchorV = 1f;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	/** 图标上对准标记位置的点（0..1，默认底边中点） */
	public MarkerOptions anchor(float u, float v) {
		this.anchorU = u;
		this.anchorV = v;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public float getAnchorU() {
		return anchorU;
	}

	public float getAnchorV() {
		return anchorV;
	}
}
