// Stand-in for the AMap map SDK (com.amap.api.maps.overlay.WalkRouteOverlay): a walking route drawn on the
// stand-in map (see RouteOverlay).
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;

/**
 * 步行路线图层。
 */
public class WalkRouteOverlay extends RouteOverlay {

	public WalkRouteOverlay(Context context, AMap map, WalkPath path, LatLonPoint start, LatLonPoint end) {
		super(context, map, start, end, 0xFF4CAF50);
	}
}
