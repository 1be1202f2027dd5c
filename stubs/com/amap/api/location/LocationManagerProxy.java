// Stand-in for the AMap location SDK (com.amap.api.location.LocationManagerProxy), written from the app's callers.
// It hands on to android.location.LocationManager: a position the device reports (in tests: Robolectric's
// ShadowLocationManager) reaches the listener's onLocationChanged(AMapLocation); city and address come from
// android.location.Geocoder when it has them.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 高德定位管理类。"lbs"（LocationProviderProxy.AMapNetwork）为混合定位：网络定位，
 * 开启 GPS 时（默认开启）同时使用 GPS。
 */
public class LocationManagerProxy {

	private static LocationManagerProxy instance;

	private final Context context;
	private final LocationManager locationManager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, Relay> relays = new HashMap<AMapLocationListener, Relay>();
	private boolean gpsEnable = true;

	private LocationManagerProxy(Context context) {
		this.context = context;
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static synchronized LocationManagerProxy getInstance(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.context != app) {
			instance = new LocationManagerProxy(app);
		}
		return instance;
	}

	/** 混合定位时是否同时使用 GPS */
	public void setGpsEnable(boolean enable) {
		gpsEnable = enable;
	}

	/**
	 * 请求定位：之后每隔 minTime 毫秒、移动 minDistance 米报告一次。
	 */
	public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		requestLocationUpdates(provider, minTime, minDistance, listener);
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		if (listener == null || locationManager == null) {
			return;
		}
		removeUpdates(listener);
		final Relay relay = new Relay(listener);
		relays.put(listener, relay);
		Location last = null;
		for (String androidProvider : androidProviders(provider)) {
			try {
				locationManager.requestLocationUpdates(androidProvider, minTime, minDistance, relay,
						Looper.getMainLooper());
				Location known = locationManager.getLastKnownLocation(androidProvider);
				if (known != null && (last == null || known.getTime() > last.getTime())) {
					last = known;
				}
			} catch (SecurityException e) {
				// 没有定位权限：与真机一样收不到定位
			} catch (IllegalArgumentException e) {
				// 设备没有这个 provider
			}
		}
		if (last != null) {
			// 网络定位先给出最近一次的位置
			final Location first = last;
			handler.post(new Runnable() {
				@Override
				public void run() {
					relay.onLocationChanged(first);
				}
			});
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		Relay relay = relays.remove(listener);
		if (relay != null && locationManager != null) {
			locationManager.removeUpdates(relay);
		}
	}

	/** 销毁定位（方法名与高德 SDK 相同） */
	public void destory() {
		for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(relays.keySet())) {
			removeUpdates(listener);
		}
		synchronized (LocationManagerProxy.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}

	private List<String> androidProviders(String provider) {
		List<String> wanted = new ArrayList<String>();
		if (provider == null || LocationProviderProxy.AMapNetwork.equals(provider)) {
			wanted.add(LocationManager.NETWORK_PROVIDER);
			if (gpsEnable) {
				wanted.add(LocationManager.GPS_PROVIDER);
			}
		} else {
			wanted.add(provider);
		}
		List<String> all = locationManager.getAllProviders();
		List<String> result = new ArrayList<String>();
		for (String p : wanted) {
			if (all == null || all.contains(p)) {
				result.add(p);
			}
		}
		return result;
	}

	/** 逆地理编码：城市与地址来自 android.location.Geocoder */
	private AMapLocation toAMapLocation(Location location) {
		AMapLocation result = new AMapLocation(location);
		if (!Geocoder.isPresent()) {
			return result;
		}
		try {
			List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(),
					location.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				Address address = addresses.get(0);
				result.setCity(address.getLocality() != null ? address.getLocality() : address.getSubAdminArea());
				if (address.getMaxAddressLineIndex() >= 0) {
					result.setAddress(address.getAddressLine(0));
				}
			}
		} catch (IOException e) {
			// 逆地理失败：只有经纬度
		} catch (IllegalArgumentException e) {
			// 经纬度越界
		}
		return result;
	}

	/** 把 Android 的定位回调转成高德的回调 */
	private class Relay implements LocationListener {

		private final AMapLocationListener listener;

		Relay(AMapLocationListener listener) {
			this.listener = listener;
		}

		@Override
		public void onLocationChanged(Location location) {
			if (relays.get(listener) != this) {
				return;
			}
			listener.onLocationChanged(toAMapLocation(location));
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			listener.onStatusChanged(provider, status, extras);
		}

		@Override
		public void onProviderEnabled(String provider) {
			listener.onProviderEnabled(provider);
		}

		@Override
		public void onProviderDisabled(String provider) {
			listener.onProviderDisabled(provider);
		}
	}
}
