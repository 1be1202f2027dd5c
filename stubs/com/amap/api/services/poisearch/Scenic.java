// Stand-in for the AMap search SDK (com.amap.api.services.poisearch.Scenic): the deep info of a scenic spot.
package com.amap.api.services.poisearch;

/**
 * 景点类深度信息。
 */
public class Scenic {

	private final String price;
	private final String recommend;
	private final String deepsrc;

	public Scenic(String price, String recommend, String deepsrc) {
		this.price = price;
		this.recommend = recommend;
		this.deepsrc = deepsrc;
	}

	/** 门票价格 */
	public String getPrice() {
		return price;
	}

	/** 推荐景点 */
	public String getRecommend() {
		return recommend;
	}

	/** 信息来源 */
	public String getDeepsrc() {
		return deepsrc;
	}
}
