/*
 * Callback taking the map widget and its touch event, returning a boolean to the caller.
 */
package com.ls.widgets.map.interfaces;

import com.ls.widgets.map.MapWidget;
import com.ls.widgets.map.events.MapTouchedEvent;

public interface OnMapDoubleTapListener {

    public boolean onDoubleTap(MapWidget mapWidget, MapTouchedEvent MapTouchedEvent);

}
