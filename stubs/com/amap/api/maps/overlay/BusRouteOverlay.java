// Stand-in for the AMap map SDK (com.amap.api.maps.overlay.BusRouteOverlay): a bus route drawn on the
// stand-in map (see RouteOverlay).
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;

/**
 * 公交路线图层。
 */
public class BusRouteOverlay extends RouteOverlay {

	public BusRouteOverlay(Context context, AMap map, BusPath path, LatLonPoint start, LatLonPoint end) {
		super(context, map, start, end, 0xFF1E88E5);
	}
}
