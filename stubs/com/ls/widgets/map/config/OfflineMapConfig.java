// Stand-in for the LS offline map widget (com.ls.widgets.map.config.OfflineMapConfig): the widget's settings.
// The stand-in MapWidget uses the zoom limits; it draws no zoom buttons, has no pinch zoom and no fling, and
// keeps those settings only.
package com.ls.widgets.map.config;

/**
 * 地图控件设置。
 */
public class OfflineMapConfig {

	private final GPSConfig gpsConfig = new GPSConfig();
	private int minZoomLevelLimit;
	private int maxZoomLevelLimit;
	private boolean zoomBtnsVisible = true;
	private boolean pinchZoomEnabled = true;
	private boolean flingEnabled = true;
	private boolean mapCenteringEnabled;

	public OfflineMapConfig(int minZoomLevelLimit, int maxZoomLevelLimit) {
		this.minZoomLevelLimit = minZoomLevelLimit;
		this.maxZoomLevelLimit = maxZoomLevelLimit;
	}

	public GPSConfig getGpsConfig() {
		return gpsConfig;
	}

	public void setMinZoomLevelLimit(int level) {
		this.minZoomLevelLimit = level;
	}

	public int getMaxZoomLevelLimit() {
		return maxZoomLevelLimit;
	}

	public void setMaxZoomLevelLimit(int level) {
		this.maxZoomLevelLimit = level;
	}

	public void setZoomBtnsVisible(boolean visible) {
		this.zoomBtnsVisible = visible;
	}

	public void setPinchZoomEnabled(boolean enabled) {
		this.pinchZoomEnabled = enabled;
	}

	public void setFlingEnabled(boolean enabled) {
		this.flingEnabled = enabled;
	}

	/** 地图比屏幕小时居中显示 */
	public void setMapCenteringEnabled(boolean enabled) {
		this.mapCenteringEnabled = enabled;
	}

	public boolean isMapCenteringEnabled() {
		return mapCenteringEnabled;
	}
}
