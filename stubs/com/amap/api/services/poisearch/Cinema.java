// Stand-in for the AMap search SDK (com.amap.api.services.poisearch.Cinema): the deep info of a cinema.
package com.amap.api.services.poisearch;

/**
 * 影院类深度信息。
 */
public class Cinema {

	private final String parking;
	private final String intro;
	private final String deepsrc;

	public Cinema(String parking, String intro, String deepsrc) {
		this.parking = parking;
		this.intro = intro;
		this.deepsrc = deepsrc;
	}

	/** 停车条件 */
	public String getParking() {
		return parking;
	}

	/** 简介 */
	public String getIntro() {
		return intro;
	}

	/** 信息来源 */
	public String getDeepsrc() {
		return deepsrc;
	}
}
