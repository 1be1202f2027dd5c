// Stand-in for the AMap search SDK (com.amap.api.services.route.BusRouteResult): the 公交 routes found.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * 公交路线结果。
 */
public class BusRouteResult extends RouteResult {

	private final List<BusPath> paths;

	BusRouteResult(LatLonPoint startPos, LatLonPoint targetPos, List<BusPath> paths) {
		super(startPos, targetPos);
		this.paths = paths;
	}

	public List<BusPath> getPaths() {
		return paths;
	}
}
