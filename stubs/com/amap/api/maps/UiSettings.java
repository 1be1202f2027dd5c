// Stand-in for the AMap map SDK (com.amap.api.maps.UiSettings): the stand-in MapView draws no controls,
// so it keeps the setting only.
package com.amap.api.maps;

/**
 * 地图界面设置。
 */
public class UiSettings {

	private boolean zoomControlsEnabled = true;

	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}
}
