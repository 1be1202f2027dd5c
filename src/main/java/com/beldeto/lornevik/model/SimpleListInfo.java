package com.beldeto.lornevik.model;

/**
 * 简单列表项（名称和编号）
 */
public class SimpleListInfo {

	private String shopId;
	private String shopName;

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
}
