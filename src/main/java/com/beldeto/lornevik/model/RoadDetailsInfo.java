package com.beldeto.lornevik.model;

import java.util.List;

/**
 * 精品线路详情
 */
public class RoadDetailsInfo {

	private String goodsId;
	private String goodsName;
	private String goodsSales;
	private String shopId;
	private String shopName;
	private String introduction;
	private String detail;
	private String buyRule;
	private String price;
	private String preferentialPrice;
	private String goodAppraiseNum;
	private String goodOrderNum;
	private String stock;
	private String status;
	private String isBuy;
	private List<String> imgList;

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

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getBuyRule() {
		return buyRule;
	}

	public void setBuyRule(String buyRule) {
		this.buyRule = buyRule;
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

	public String getGoodAppraiseNum() {
		return goodAppraiseNum;
	}

	public void setGoodAppraiseNum(String goodAppraiseNum) {
		this.goodAppraiseNum = goodAppraiseNum;
	}

	public String getGoodOrderNum() {
		return goodOrderNum;
	}

	public void setGoodOrderNum(String goodOrderNum) {
		this.goodOrderNum = goodOrderNum;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIsBuy() {
		return isBuy;
	}

	public void setIsBuy(String isBuy) {
		this.isBuy = isBuy;
	}

	public List<String> getImgList() {
		return imgList;
	}

	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
	}
}
