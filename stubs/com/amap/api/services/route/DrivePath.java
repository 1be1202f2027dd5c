// Stand-in for the AMap search SDK (com.amap.api.services.route.DrivePath): a 驾车 route of the stand-in
// RouteSearch (a straight line; see RouteSearch).
package com.amap.api.services.route;

/**
 * 驾车路线方案。
 */
public class DrivePath extends Path {

	DrivePath(float distance, long duration) {
		super(distance, duration);
	}
}
