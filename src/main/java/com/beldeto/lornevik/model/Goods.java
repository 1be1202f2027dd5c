package com.beldeto.lornevik.model;

import java.util.List;

/**
 * 分类下的商品（门票、房间等）
 */
public class Goods {

	private String goodsId;
	private String goodsName;
	private String price;
	private String preferentialPrice;
	private String isBuy;
	private String buyRule;
	private String isCombine;
	private String isValidateCredent;
	private String orderEndDate;
	private String orderEndDay;
	private String orderEndTime;
	private String validDuration;
	private String validStartDate;
	private String validEndDate;
	private String validTime;
	private String roomType;
	private String proportion;
	private String storey;
	private String isNet;	// 0无 1免费 2收费 3有线
	private String isBreakfast;
	private List<PriceList> datePriceList;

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

	public String getIsBuy() {
		return isBuy;
	}

	public void setIsBuy(String isBuy) {
		this.isBuy = isBuy;
	}

	public String getBuyRule() {
		return buyRule;
	}

	public void setBuyRule(String buyRule) {
		this.buyRule = buyRule;
	}

	public String getIsCombine() {
		return isCombine;
	}

	public void setIsCombine(String isCombine) {
		this.isCombine = isCombine;
	}

	public String getIsValidateCredent() {
		return isValidateCredent;
	}

	public void setIsValidateCredent(String isValidateCredent) {
		this.isValidateCredent = isValidateCredent;
	}

	public String getOrderEndDate() {
		return orderEndDate;
	}

	public void setOrderEndDate(String orderEndDate) {
		this.orderEndDate = orderEndDate;
	}

	public String getOrderEndDay() {
		return orderEndDay;
	}

	public void setOrderEndDay(String orderEndDay) {
		this.orderEndDay = orderEndDay;
	}

	public String getOrderEndTime() {
		return orderEndTime;
	}

	public void setOrderEndTime(String orderEndTime) {
		this.orderEndTime = orderEndTime;
	}

	public String getValidDuration() {
		return validDuration;
	}

	public void setValidDuration(String validDuration) {
		this.validDuration = validDuration;
	}

	public String getValidStartDate() {
		return validStartDate;
	}

	public void setValidStartDate(String validStartDate) {
		this.validStartDate = validStartDate;
	}

	public String getValidEndDate() {
		return validEndDate;
	}

	public void setValidEndDate(String validEndDate) {
		this.validEndDate = validEndDate;
	}

	public String getValidTime() {
		return validTime;
	}

	public void setValidTime(String validTime) {
		this.validTime = validTime;
	}

	public String getRoomType() {
		return roomType;
	}

	public void setRoomType(String roomType) {
		this.roomType = roomType;
	}

	public String getProportion() {
		return proportion;
	}

	public void setProportion(String proportion) {
		this.proportion = proportion;
	}

	public String getStorey() {
		return storey;
	}

	public void setStorey(String storey) {
		this.storey = storey;
	}

	public String getIsNet() {
		return isNet;
	}

	public void setIsNet(String isNet) {
		this.isNet = isNet;
	}

	public String getIsBreakfast() {
		return isBreakfast;
	}

	public void setIsBreakfast(String isBreakfast) {
		this.isBreakfast = isBreakfast;
	}

	public List<PriceList> getDatePriceList() {
		return datePriceList;
	}

	public void setDatePriceList(List<PriceList> datePriceList) {
		this.datePriceList = datePriceList;
	}
}
