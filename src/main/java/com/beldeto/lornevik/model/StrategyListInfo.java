package com.beldeto.lornevik.model;

import java.util.List;

/**
 * 攻略
 */
public class StrategyListInfo {

	private String activityId;
	private String strategyId;
	private String strategyName;
	private String strategyDesc;
	private String strategySource;
	private String publishDate;
	private String imgUrl;
	private String goodAppraiseNum;
	private String activityName;
	private String activityDesc;
	private String activitySource;
	private Double latitude;
	private Double longitude;
	private String recomShopName;
	private String recomShopAddr;
	private Double recomShopx;	// 推荐店铺经度
	private Double recomShopy;	// 推荐店铺纬度
	private List<SimpleListInfo> shopList;	// 其他店铺

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getStrategyId() {
		return strategyId;
	}

	public void setStrategyId(String strategyId) {
		this.strategyId = strategyId;
	}

	public String getStrategyName() {
		return strategyName;
	}

	public void setStrategyName(String strategyName) {
		this.strategyName = strategyName;
	}

	public String getStrategyDesc() {
		return strategyDesc;
	}

	public void setStrategyDesc(String strategyDesc) {
		this.strategyDesc = strategyDesc;
	}

	public String getStrategySource() {
		return strategySource;
	}

	public void setStrategySource(String strategySource) {
		this.strategySource = strategySource;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getGoodAppraiseNum() {
		return goodAppraiseNum;
	}

	public void setGoodAppraiseNum(String goodAppraiseNum) {
		this.goodAppraiseNum = goodAppraiseNum;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getActivityDesc() {
		return activityDesc;
	}

	public void setActivityDesc(String activityDesc) {
		this.activityDesc = activityDesc;
	}

	public String getActivitySource() {
		return activitySource;
	}

	public void setActivitySource(String activitySource) {
		this.activitySource = activitySource;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public String getRecomShopName() {
		return recomShopName;
	}

	public void setRecomShopName(String recomShopName) {
		this.recomShopName = recomShopName;
	}

	public String getRecomShopAddr() {
		return recomShopAddr;
	}

	public void setRecomShopAddr(String recomShopAddr) {
		this.recomShopAddr = recomShopAddr;
	}

	public Double getRecomShopx() {
		return recomShopx;
	}

	public void setRecomShopx(Double recomShopx) {
		this.recomShopx = recomShopx;
	}

	public Double getRecomShopy() {
		return recomShopy;
	}

	public void setRecomShopy(Double recomShopy) {
		this.recomShopy = recomShopy;
	}

	public List<SimpleListInfo> getShopList() {
		return shopList;
	}

	public void setShopList(List<SimpleListInfo> shopList) {
		this.shopList = shopList;
	}
}
