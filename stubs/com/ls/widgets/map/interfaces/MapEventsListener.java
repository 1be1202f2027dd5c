// Stand-in for the LS offline map widget (com.ls.widgets.map.interfaces.MapEventsListener): zoom events.
package com.ls.widgets.map.interfaces;

/**
 * 地图缩放前后的回调。
 */
public interface MapEventsListener {

	void onPreZoomIn();

	void onPostZoomIn();

	void onPreZoomOut();

	void onPostZoomOut();
}
