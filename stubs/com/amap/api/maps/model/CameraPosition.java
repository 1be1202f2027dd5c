// Stand-in for the AMap map SDK (com.amap.api.maps.model.CameraPosition): where the map looks.
package com.amap.api.maps.model;

/**
 * 地图视角：中心点、缩放级别、俯仰角、旋转角。
 */
public class CameraPosition {

	public final LatLng target;
	public final float zoom;
	public final float tilt;
	public final float bearing;

	public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
		this.target = target;
		this.zoom = zoom;
		this.tilt = tilt;
		this.bearing = bearing;
	}
}
