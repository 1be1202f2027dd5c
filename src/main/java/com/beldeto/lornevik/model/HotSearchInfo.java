package com.beldeto.lornevik.model;

/**
 * 搜索页的热门标签（每页4列3行的网格，一个标签占1格或2格）
 */
public class HotSearchInfo {

	/**
	 * 一格能放下的字数，超过时占2格
	 */
	private static final int ONE_GRID_LENGTH = 4;

	private String feature;	// 标签文字

	public String getFeature() {
		return feature;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}

	/**
	 * 标签占用的格数：1或2
	 */
	public int getGridCount() {
		if (feature != null && feature.length() > ONE_GRID_LENGTH) {
			return 2;
		}
		return 1;
	}
}
