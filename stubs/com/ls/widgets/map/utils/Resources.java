// Stand-in for the LS offline map widget (com.ls.widgets.map.utils.Resources): holds the widget's logo, which
// the stand-in MapWidget writes in its lower-left corner. GuideMapActivity clears LOGO by reflection before it
// makes the map, as it did with the real widget, so no logo shows there.
package com.ls.widgets.map.utils;

/**
 * 控件资源。
 */
public class Resources {

	static String LOGO = "LS Offline Map";

	public static String getLogo() {
		return LOGO;
	}
}
