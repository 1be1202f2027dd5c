// Stand-in for the AMap map SDK (com.amap.api.maps.CameraUpdate): a change of the map's camera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/**
 * 地图视角的变化，由 CameraUpdateFactory 创建。
 */
public abstract class CameraUpdate {

	CameraUpdate() {
	}

	/** 在 width x height 的地图上，从 current 得到新的视角 */
	abstract CameraPosition apply(CameraPosition current, int width, int height);
}
