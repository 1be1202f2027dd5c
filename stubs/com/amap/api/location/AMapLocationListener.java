// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationListener), written from the app's callers.
// The callers @Override android.location.LocationListener's methods, so it extends that interface.
package com.amap.api.location;

import android.location.LocationListener;

/**
 * 高德定位回调：定位结果以 AMapLocation 交给 onLocationChanged(AMapLocation)。
 */
public interface AMapLocationListener extends LocationListener {

	public void onLocationChanged(AMapLocation location);
}
