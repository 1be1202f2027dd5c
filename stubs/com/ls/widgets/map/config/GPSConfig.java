// Stand-in for the LS offline map widget (com.ls.widgets.map.config.GPSConfig): the widget's GPS settings.
// The stand-in MapWidget does not track the GPS itself (the app locates with AMap), so they are only kept.
package com.ls.widgets.map.config;

/**
 * 地图控件的 GPS 设置。
 */
public class GPSConfig {

	private boolean passiveMode;
	private int updateInterval;
	private int minDistance;

	/** 被动模式：不主动打开 GPS */
	public void setPassiveMode(boolean passiveMode) {
		this.passiveMode = passiveMode;
	}

	/** 定位间隔（毫秒）与最小距离（米） */
	public void setGPSUpdateInterval(int interval, int minDistance) {
		this.updateInterval = interval;
		this.minDistance = minDistance;
	}
}
