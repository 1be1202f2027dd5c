// Stand-in for the AMap search SDK (com.amap.api.services.poisearch.Hotel): the deep info of a hotel.
package com.amap.api.services.poisearch;

/**
 * 酒店类深度信息。
 */
public class Hotel {

	private final String lowestPrice;
	private final String healthRating;
	private final String deepsrc;

	public Hotel(String lowestPrice, String healthRating, String deepsrc) {
		this.lowestPrice = lowestPrice;
		this.healthRating = healthRating;
		this.deepsrc = deepsrc;
	}

	/** 最低价格 */
	public String getLowestPrice() {
		return lowestPrice;
	}

	/** 卫生评分 */
	public String getHealthRating() {
		return healthRating;
	}

	/** 信息来源 */
	public String getDeepsrc() {
		return deepsrc;
	}
}
