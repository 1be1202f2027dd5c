// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocation): an android.location.Location
// with the city and address that android.location.Geocoder gives for it (null when it has none).
package com.amap.api.location;

import android.location.Location;

/**
 * 高德定位结果。
 */
public class AMapLocation extends Location {

	private String city;
	private String address;

	public AMapLocation(Location location) {
		super(location);
	}

	/** 城市名称，例如“南通市”；无逆地理结果时为 null */
	public String getCity() {
		return city;
	}

	void setCity(String city) {
		this.city = city;
	}

	/** 详细地址；无逆地理结果时为 null */
	public String getAddress() {
		return address;
	}

	void setAddress(String address) {
		this.address = address;
	}
}
