package com.beldeto.lornevik.model;

/**
 * 全景3D
 */
public class ThreeDInfo {

	private String shopId;
	private String shopName;	// 景区名称
	private String smallUrl;	// 导览图的小图
	private String distance;	// 离我的距离

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getSmallUrl() {
		return smallUrl;
	}

	public void setSmallUrl(String smallUrl) {
		this.smallUrl = smallUrl;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
