package com.beldeto.lornevik.model;

/**
 * 公共场所广播（舒适度）
 */
public class FitnessInfo {

	private String shopName;
	private String score;	// 1舒适 2较舒适 3拥挤 4非常拥挤 5不显示
	private String content;

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
