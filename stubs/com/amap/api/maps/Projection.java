// Stand-in for the AMap map SDK (com.amap.api.maps.Projection): screen point <-> LatLng on the stand-in
// MapView, in Web Mercator (256-pixel world at zoom 0), the camera target at the middle of the view.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * 屏幕坐标与经纬度之间的换算（取得时的地图视角）。
 */
public class Projection {

	private static final double TILE = 256;

	private final CameraPosition camera;
	private final int width;
	private final int height;

	Projection(CameraPosition camera, int width, int height) {
		this.camera = camera;
		this.width = width;
		this.height = height;
	}

	public Point toScreenLocation(LatLng latLng) {
		double scale = worldSize(camera.zoom);
		double x = (worldX(latLng.longitude) - worldX(camera.target.longitude)) * scale + width / 2.0;
		double y = (worldY(latLng.latitude) - worldY(camera.target.latitude)) * scale + height / 2.0;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	public LatLng fromScreenLocation(Point point) {
		double scale = worldSize(camera.zoom);
		double x = worldX(camera.target.longitude) + (point.x - width / 2.0) / scale;
		double y = worldY(camera.target.latitude) + (point.y - height / 2.0) / scale;
		return new LatLng(latitude(y), x * 360.0 - 180.0);
	}

	/** 该缩放级别下整个世界的像素宽度 */
	static double worldSize(float zoom) {
		return TILE * Math.pow(2, zoom);
	}

	/** 经度 -> 0..1 */
	static double worldX(double longitude) {
		return (longitude + 180.0) / 360.0;
	}

	/** 纬度 -> 0..1（墨卡托） */
	static double worldY(double latitude) {
		double lat = Math.max(-85.0511, Math.min(85.0511, latitude));
		double sin = Math.sin(Math.toRadians(lat));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	static double latitude(double worldY) {
		double n = Math.PI - 2 * Math.PI * worldY;
		return Math.toDegrees(Math.atan(Math.sinh(n)));
	}
}
