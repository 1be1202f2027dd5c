// Stand-in for the AMap location SDK (com.amap.api.location.LocationProviderProxy): the provider names it defines.
package com.amap.api.location;

/**
 * 高德定位的 provider 名称。
 */
public class LocationProviderProxy {

	/** 高德网络（混合）定位，与调用方直接写的 "lbs" 相同 */
	public static final String AMapNetwork = "lbs";
}
