package com.ls.widgets.map.interfaces;

import com.ls.widgets.map.MapWidget;
import com.ls.widgets.map.events.MapTouchedEvent;

/**
 * Interface definition for a callback to be invoked when a user clicks and holds a point on the map.
 */
public interface OnMapLongClickListener {

    /**
     * Gets the widget and the event for the held point. The boolean result is returned to the
     * caller.
     */
    public boolean onLongClick(MapWidget mapWidget, final MapTouchedEvent MapTouchedEvent);

}
