package com.beldeto.lornevik.model;

import java.io.Serializable;
import java.util.List;

/**
 * 我的订单
 */
public class MyorderInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderId;
	private String orderSn;
	private String shopName;
	private String categoryId;	// 10门票 11酒店 12美食 14特产
	private String status;	// 3待付款 4已支付 ...
	private String statusName;
	private String payType;
	private String factPrice;
	private String getPerson;
	private String contactPhone;
	private String credentialsType;
	private String credentialsCode;
	private String getWay;
	private String createDate;
	private String reserveStartDate;
	private String reserveEndDate;
	private String remainTime;
	private String numCodeUseOf;	// 1立即使用 2去评价 3隐藏
	private List<NumCode> numberCodeList;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderSn() {
		return orderSn;
	}

	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getFactPrice() {
		return factPrice;
	}

	public void setFactPrice(String factPrice) {
		this.factPrice = factPrice;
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

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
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

	public String getRemainTime() {
		return remainTime;
	}

	public void setRemainTime(String remainTime) {
		this.remainTime = remainTime;
	}

	public String getNumCodeUseOf() {
		return numCodeUseOf;
	}

	public void setNumCodeUseOf(String numCodeUseOf) {
		this.numCodeUseOf = numCodeUseOf;
	}

	public List<NumCode> getNumberCodeList() {
		return numberCodeList;
	}

	public void setNumberCodeList(List<NumCode> numberCodeList) {
		this.numberCodeList = numberCodeList;
	}
}
