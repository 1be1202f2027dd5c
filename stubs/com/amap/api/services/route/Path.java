// Stand-in for the AMap search SDK (com.amap.api.services.route.Path): the length and time of a route.
package com.amap.api.services.route;

/**
 * 路线方案：距离（米）与预计耗时（秒）。
 */
public class Path {

	private final float distance;
	private final long duration;

	Path(float distance, long duration) {
		this.distance = distance;
		this.duration = duration;
	}

	public float getDistance() {
		return distance;
	}

	public long getDuration() {
		return duration;
	}
}
