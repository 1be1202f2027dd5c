package com.beldeto.lornevik.model;

/**
 * 全景3D
 */
public class ThreeDInfo {

	private String shopId;

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
}
