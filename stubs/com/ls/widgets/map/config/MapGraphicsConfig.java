// Stand-in for the LS offline map widget (com.ls.widgets.map.config.MapGraphicsConfig): how the widget would
// draw the GPS position (accuracy circle and dot). The stand-in MapWidget has no GPS position to draw (see
// GPSConfig), so the settings are only kept.
package com.ls.widgets.map.config;

/**
 * 定位点的绘制设置。
 */
public class MapGraphicsConfig {

	private int accuracyAreaColor;
	private int accuracyAreaBorderColor;
	private int dotPointerDrawableId;

	public void setAccuracyAreaColor(int color) {
		this.accuracyAreaColor = color;
	}

	public void setAccuracyAreaBorderColor(int color) {
		this.accuracyAreaBorderColor = color;
	}

	public void setDotPointerDrawableId(int drawableId) {
		this.dotPointerDrawableId = drawableId;
	}
}
