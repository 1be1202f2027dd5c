// Stand-in for the LS offline map widget (com.ls.widgets.map.utils.PivotFactory): the point of a map object's
// image that sits on the object's map position.
package com.ls.widgets.map.utils;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

/**
 * 计算地图对象图片的锚点。
 */
public class PivotFactory {

	public enum PivotPosition {
		/** 图片中心 */
		PIVOT_CENTER
	}

	public static Point createPivotPoint(Drawable drawable, PivotPosition position) {
		int w = Math.max(0, drawable.getIntrinsicWidth());
		int h = Math.max(0, drawable.getIntrinsicHeight());
		return new Point(w / 2, h / 2);
	}
}
