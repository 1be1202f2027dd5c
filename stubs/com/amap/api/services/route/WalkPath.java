// Stand-in for the AMap search SDK (com.amap.api.services.route.WalkPath): a 步行 route of the stand-in
// RouteSearch (a straight line; see RouteSearch).
package com.amap.api.services.route;

/**
 * 步行路线方案。
 */
public class WalkPath extends Path {

	WalkPath(float distance, long duration) {
		super(distance, duration);
	}
}
