// Stand-in for the AMap search SDK (com.amap.api.services.poisearch.Discount): a discount offer of a place.
// The stand-in POI table holds none, so PoiItemDetail.getDiscounts() is always empty.
package com.amap.api.services.poisearch;

/**
 * 优惠信息。
 */
public class Discount {

	private final String detail;

	public Discount(String detail) {
		this.detail = detail;
	}

	public String getDetail() {
		return detail;
	}
}
