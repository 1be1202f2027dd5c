// Stand-in for the AMap map SDK (com.amap.api.maps.model.Marker), written from the app's callers.
// The stand-in MapView draws it; clicks on it reach AMap's OnMarkerClickListener.
package com.amap.api.maps.model;

/**
 * 地图上的标记。
 */
public class Marker {

	/** 标记所在的地图（由 AMap 实现；不是高德 SDK 的接口） */
	public interface Host {

		void showInfoWindow(Marker marker);

		void hideInfoWindow(Marker marker);

		void remove(Object overlay);

		void refresh();
	}

	private final Host host;
	private LatLng position;
	private String title;
	private String snippet;
	private final BitmapDescriptor icon;
	private final float anchorU;
	private final float anchorV;

	public Marker(Host host, MarkerOptions options) {
		this.host = host;
		this.position = options.getPosition();
		this.title = options.getTitle();
		this.icon = options.getIcon();
		this.anchorU = options.getAnchorU();
		this.anchorV = options.getAnchorV();
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
		host.refresh();
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public void showInfoWindow() {
		host.showInfoWindow(this);
	}

	public void hideInfoWindow() {
		host.hideInfoWindow(this);
	}

	public void remove() {
		host.remove(this);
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
