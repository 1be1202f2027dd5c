// Stand-in for the AMap search SDK (com.amap.api.services.poisearch.Groupbuy): a group-buy offer of a place.
// The stand-in POI table holds none, so PoiItemDetail.getGroupbuys() is always empty.
package com.amap.api.services.poisearch;

/**
 * 团购信息。
 */
public class Groupbuy {

	private final String detail;

	public Groupbuy(String detail) {
		this.detail = detail;
	}

	public String getDetail() {
		return detail;
	}
}
