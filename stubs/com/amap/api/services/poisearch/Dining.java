// Stand-in for the AMap search SDK (com.amap.api.services.poisearch.Dining): the deep info of a restaurant.
package com.amap.api.services.poisearch;

/**
 * 餐饮类深度信息。
 */
public class Dining {

	private final String tag;
	private final String recommend;
	private final String deepsrc;

	public Dining(String tag, String recommend, String deepsrc) {
		this.tag = tag;
		this.recommend = recommend;
		this.deepsrc = deepsrc;
	}

	/** 菜系 */
	public String getTag() {
		return tag;
	}

	/** 特色菜 */
	public String getRecommend() {
		return recommend;
	}

	/** 信息来源 */
	public String getDeepsrc() {
		return deepsrc;
	}
}
