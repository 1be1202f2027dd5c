package com.beldeto.lornevik.model;

import java.util.ArrayList;

/**
 * 预订信息
 */
public class YuDingInfo {

	private String categoryId;
	private String orderType;
	private String shopSeq;
	private String getPerson;
	private String contactPhone;
	private String credentialsType;
	private String credentialsCode;
	private String getWay;
	private String comments;
	private String reserveStartDate;
	private String reserveEndDate;
	private String orderEndDate;
	private String orderEndDay;	// 酒店：最晚预订日
	private String orderEndTime;	// 酒店：最晚预订时间
	private String isCombine;
	private String isValidateCredent;
	private String validDuration;
	private String validStartDate;
	private String validEndDate;
	private String validTime;
	private ArrayList<CreatOrder> orderGoodsList;

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getShopSeq() {
		return shopSeq;
	}

	public void setShopSeq(String shopSeq) {
		this.shopSeq = shopSeq;
	}

	public String getGetPerson() {
		return getPerson;
	}

	public void setGetPerson(String getPerson) {
		this.getPerson = getPerson;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getCredentialsType() {
		return credentialsType;
	}

	public void setCredentialsType(String credentialsType) {
		this.credentialsType = credentialsType;
	}

	public String getCredentialsCode() {
		return credentialsCode;
	}

	public void setCredentialsCode(String credentialsCode) {
		this.credentialsCode = credentialsCode;
	}

	public String getGetWay() {
		return getWay;
	}

	public void setGetWay(String getWay) {
		this.getWay = getWay;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getReserveStartDate() {
		return reserveStartDate;
	}

	public void setReserveStartDate(String reserveStartDate) {
		this.reserveStartDate = reserveStartDate;
	}

	public String getReserveEndDate() {
		return reserveEndDate;
	}

	public void setReserveEndDate(String reserveEndDate) {
		this.reserveEndDate = reserveEndDate;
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

	public ArrayList<CreatOrder> getOrderGoodsList() {
		return orderGoodsList;
	}

	public void setOrderGoodsList(ArrayList<CreatOrder> orderGoodsList) {
		this.orderGoodsList = orderGoodsList;
	}
}
