// Stand-in for the LS offline map widget (com.ls.widgets.map.interfaces.OnMapScrollListener).
package com.ls.widgets.map.interfaces;

import com.ls.widgets.map.MapWidget;
import com.ls.widgets.map.events.MapScrolledEvent;

/**
 * 地图滚动的回调。
 */
public interface OnMapScrollListener {

	void onScrolledEvent(MapWidget v, MapScrolledEvent event);
}
