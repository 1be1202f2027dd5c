// Stand-in for the AMap search SDK (com.amap.api.services.core.SuggestionCity): a city where a search with no
// result in its own city would find places.
package com.amap.api.services.core;

/**
 * 建议城市。
 */
public class SuggestionCity {

	private final String cityName;
	private final String cityCode;
	private final String adCode;

	public SuggestionCity(String cityName, String cityCode, String adCode) {
		this.cityName = cityName;
		this.cityCode = cityCode;
		this.adCode = adCode;
	}

	public String getCityName() {
		return cityName;
	}

	/** 城市区号 */
	public String getCityCode() {
		return cityCode;
	}

	/** 城市编码 */
	public String getAdCode() {
		return adCode;
	}
}
