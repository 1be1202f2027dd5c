package com.beldeto.lornevik.model;

/**
 * 精品线路
 */
public class BestRoadInfo {

	private String goodsId;
	private String goodsName;
	private String goodsSales;
	private String img1;
	private String price;
	private String preferentialPrice;
	private String status;
	private String stock;
	private String goodOrderNum;

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsSales() {
		return goodsSales;
	}

	public void setGoodsSales(String goodsSales) {
		this.goodsSales = goodsSales;
	}

	public String getImg1() {
		return img1;
	}

	public void setImg1(String img1) {
		this.img1 = img1;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPreferentialPrice() {
		return preferentialPrice;
	}

	public void setPreferentialPrice(String preferentialPrice) {
		this.preferentialPrice = preferentialPrice;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getGoodOrderNum() {
		return goodOrderNum;
	}

	public void setGoodOrderNum(String goodOrderNum) {
		this.goodOrderNum = goodOrderNum;
	}
}
