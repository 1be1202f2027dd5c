/*
 * Carries one recommendation entry as plain strings: images, texts, counts, flags and link
 * targets, each stored and returned unchanged by its getter and setter pair. Nothing is parsed or
 * checked, so counts such as goodAppraiseNum and browseNum, and flags such as isPay, stay strings
 * that callers must interpret. It implements Serializable, so instances can be written with Java
 * object serialization.
 */
package com.beldeto.lornevik.model;

import java.io.Serializable;

public class RecommendInfo implements Serializable{

	/**
	 * Fixed at 1, so a serialized instance stays readable after compatible field changes; a
	 * different value makes older streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	private String img1;
	private String introduce;
	/**
	 * Kept as a string; a caller that needs a number must parse it and handle null or non-numeric
	 * text.
	 */
	private String goodAppraiseNum;
	private String recommendDesc;
	private String activityId;
	private String shopId;
	private String shopName;
	/**
	 * Flag fields start null and get no default, so an unset flag reads as null rather than as any
	 * yes or no value.
	 */
	private String isGuideMap;
	private String isSound;
	private String isPay;
	private String browseNum;
	/**
	 * The but-prefixed fields form a second content and type pair beside relateContent and
	 * relateType; no setter keeps the two pairs in step.
	 */
	private String butContent;
	private String butRelateContent;
	private String butRelateType;
	private String isShowBut;
	private String relateContent;
	private String relateType;
	
	public String getButContent() {
		return butContent;
	}

	public void setButContent(String butContent) {
		this.butContent = butContent;
	}

	public String getButRelateContent() {
		return butRelateContent;
	}

	public void setButRelateContent(String butRelateContent) {
		this.butRelateContent = butRelateContent;
	}

	public String getButRelateType() {
		return butRelateType;
	}

	public void setButRelateType(String butRelateType) {
		this.butRelateType = butRelateType;
	}

	public String getIsShowBut() {
		return isShowBut;
	}

	public void setIsShowBut(String isShowBut) {
		this.isShowBut = isShowBut;
	}

	public String getRelateContent() {
		return relateContent;
	}

	public void setRelateContent(String relateContent) {
		this.relateContent = relateContent;
	}

	public String getRelateType() {
		return relateType;
	}

	public void setRelateType(String relateType) {
		this.relateType = relateType;
	}

	public String getRecommendDesc() {
		return recommendDesc;
	}

	public void setRecommendDesc(String recommendDesc) {
		this.recommendDesc = recommendDesc;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getIsGuideMap() {
		return isGuideMap;
	}

	public void setIsGuideMap(String isGuideMap) {
		this.isGuideMap = isGuideMap;
	}

	public String getIsSound() {
		return isSound;
	}

	public void setIsSound(String isSound) {
		this.isSound = isSound;
	}

	public String getIsPay() {
		return isPay;
	}

	public void setIsPay(String isPay) {
		this.isPay = isPay;
	}

	public String getGoodAppraiseNum() {
		return goodAppraiseNum;
	}

	public void setGoodAppraiseNum(String goodAppraiseNum) {
		this.goodAppraiseNum = goodAppraiseNum;
	}

	public String getBrowseNum() {
		return browseNum;
	}

	public void setBrowseNum(String browseNum) {
		this.browseNum = browseNum;
	}

	public String getImg1() {
		return img1;
	}

	public void setImg1(String img1) {
		this.img1 = img1;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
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
	
}
