// Stand-in for the AMap map SDK (com.amap.api.maps.model.BitmapDescriptor): a marker icon, kept as the
// Android drawable resource it comes from; the stand-in MapView draws it.
package com.amap.api.maps.model;

/**
 * 标记图标。
 */
public class BitmapDescriptor {

	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	/** 图标的 drawable 资源 id */
	public int getResourceId() {
		return resourceId;
	}
}
