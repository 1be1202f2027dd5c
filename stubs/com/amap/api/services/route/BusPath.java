// Stand-in for the AMap search SDK (com.amap.api.services.route.BusPath): a 公交 route of the stand-in
// RouteSearch (a straight line; see RouteSearch).
package com.amap.api.services.route;

/**
 * 公交路线方案。
 */
public class BusPath extends Path {

	BusPath(float distance, long duration) {
		super(distance, duration);
	}
}
