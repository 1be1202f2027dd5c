// Stand-in for the AMap map SDK (com.amap.api.maps.model.BitmapDescriptorFactory), written from the app's callers.
package com.amap.api.maps.model;

/**
 * 创建标记图标。
 */
public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
