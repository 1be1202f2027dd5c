// Stand-in for the AMap map SDK (com.amap.api.maps.overlay.DrivingRouteOverlay): a driving route drawn on the
// stand-in map (see RouteOverlay).
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

/**
 * 驾车路线图层。
 */
public class DrivingRouteOverlay extends RouteOverlay {

	public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint end) {
		super(context, map, start, end, 0xFFFB8C00);
	}
}
