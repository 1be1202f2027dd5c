// Stand-in for the AMap search SDK (com.amap.api.services.core.LatLonPoint): a latitude/longitude pair.
package com.amap.api.services.core;

/**
 * 搜索服务使用的经纬度点。
 */
public class LatLonPoint {

	private static final double EARTH_RADIUS = 6378137.0;

	private double latitude;
	private double longitude;

	public LatLonPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** 到另一点的球面距离（米）；搜索服务的周边搜索和路线用它 */
	public double distanceTo(LatLonPoint other) {
		double lat1 = Math.toRadians(latitude);
		double lat2 = Math.toRadians(other.latitude);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(other.longitude - longitude);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2)
				* Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
	}
}
