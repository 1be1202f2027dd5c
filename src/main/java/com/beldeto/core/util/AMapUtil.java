package com.beldeto.core.util;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 高德地图相关的转换工具
 */
public class AMapUtil {

	/**
	 * 把地图坐标 LatLng 转换为搜索服务用的 LatLonPoint
	 */
	public static LatLonPoint convertToLatLonPoint(LatLng latLng) {
		return new LatLonPoint(latLng.latitude, latLng.longitude);
	}
}
