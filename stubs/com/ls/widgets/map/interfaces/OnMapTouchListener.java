// Stand-in for the LS offline map widget (com.ls.widgets.map.interfaces.OnMapTouchListener).
package com.ls.widgets.map.interfaces;

import com.ls.widgets.map.MapWidget;
import com.ls.widgets.map.events.MapTouchedEvent;

/**
 * 点击地图的回调。
 */
public interface OnMapTouchListener {

	void onTouch(MapWidget v, MapTouchedEvent event);
}
