// Stand-in for the LS offline map widget (com.ls.widgets.map.interfaces.OnLocationChangedListener): the
// widget's own GPS position changes. The stand-in MapWidget does not track the GPS (see config.GPSConfig), so
// it never calls it.
package com.ls.widgets.map.interfaces;

import android.location.Location;

import com.ls.widgets.map.MapWidget;

/**
 * 控件定位变化的回调。
 */
public interface OnLocationChangedListener {

	void onLocationChanged(MapWidget v, Location location);
}
