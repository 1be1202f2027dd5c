package com.beldeto.lornevik.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 景点、酒店、美食、娱乐、特产等的详情
 */
public class DetailInfo {

	private String shopId;
	private String shopName;
	private String shopSeq;
	private String goodsId;
	private String goodsName;
	private String address;
	private String contactNumber;
	private String introduce;
	private String introduction;
	private String recommendReason;
	private String keyword;
	private String shopHours;
	private String img1;
	private String pic;
	private ArrayList<String> imgList;
	private Double latitude;
	private Double longitude;
	private String price;
	private String preferentialPrice;
	private String goodAppraiseNum;
	private String isBuy;
	private String isPay;
	private String isSound;
	private String isGuideMap;
	private String buyRule;
	private String validTime;
	private String validStartDate;
	private String validEndDate;
	private String selfdrivingRoadmap;	// 自驾
	private String transitRoadmap;	// 公交
	private String undergroundRoadmap;	// 地铁
	private String viewspotBroadcast;	// 舒适度
	private String viewspotRemarkCount;
	private List<CommentListInfo> viewspotRemarkList;
	private String title;
	private String strategyDate;
	private String strategyDesc;
	private String duration;
	private String createByImg;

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

	public String getShopSeq() {
		return shopSeq;
	}

	public void setShopSeq(String shopSeq) {
		this.shopSeq = shopSeq;
	}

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getRecommendReason() {
		return recommendReason;
	}

	public void setRecommendReason(String recommendReason) {
		this.recommendReason = recommendReason;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getShopHours() {
		return shopHours;
	}

	public void setShopHours(String shopHours) {
		this.shopHours = shopHours;
	}

	public String getImg1() {
		return img1;
	}

	public void setImg1(String img1) {
		this.img1 = img1;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public ArrayList<String> getImgList() {
		return imgList;
	}

	public void setImgList(ArrayList<String> imgList) {
		this.imgList = imgList;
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

	public String getIsBuy() {
		return isBuy;
	}

	public void setIsBuy(String isBuy) {
		this.isBuy = isBuy;
	}

	public String getIsPay() {
		return isPay;
	}

	public void setIsPay(String isPay) {
		this.isPay = isPay;
	}

	public String getIsSound() {
		return isSound;
	}

	public void setIsSound(String isSound) {
		this.isSound = isSound;
	}

	public String getIsGuideMap() {
		return isGuideMap;
	}

	public void setIsGuideMap(String isGuideMap) {
		this.isGuideMap = isGuideMap;
	}

	public String getBuyRule() {
		return buyRule;
	}

	public void setBuyRule(String buyRule) {
		this.buyRule = buyRule;
	}

	public String getValidTime() {
		return validTime;
	}

	public void setValidTime(String validTime) {
		this.validTime = validTime;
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

	public String getSelfdrivingRoadmap() {
		return selfdrivingRoadmap;
	}

	public void setSelfdrivingRoadmap(String selfdrivingRoadmap) {
		this.selfdrivingRoadmap = selfdrivingRoadmap;
	}

	public String getTransitRoadmap() {
		return transitRoadmap;
	}

	public void setTransitRoadmap(String transitRoadmap) {
		this.transitRoadmap = transitRoadmap;
	}

	public String getUndergroundRoadmap() {
		return undergroundRoadmap;
	}

	public void setUndergroundRoadmap(String undergroundRoadmap) {
		this.undergroundRoadmap = undergroundRoadmap;
	}

	public String getViewspotBroadcast() {
		return viewspotBroadcast;
	}

	public void setViewspotBroadcast(String viewspotBroadcast) {
		this.viewspotBroadcast = viewspotBroadcast;
	}

	public String getViewspotRemarkCount() {
		return viewspotRemarkCount;
	}

	public void setViewspotRemarkCount(String viewspotRemarkCount) {
		this.viewspotRemarkCount = viewspotRemarkCount;
	}

	public List<CommentListInfo> getViewspotRemarkList() {
		return viewspotRemarkList;
	}

	public void setViewspotRemarkList(List<CommentListInfo> viewspotRemarkList) {
		this.viewspotRemarkList = viewspotRemarkList;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStrategyDate() {
		return strategyDate;
	}

	public void setStrategyDate(String strategyDate) {
		this.strategyDate = strategyDate;
	}

	public String getStrategyDesc() {
		return strategyDesc;
	}

	public void setStrategyDesc(String strategyDesc) {
		this.strategyDesc = strategyDesc;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getCreateByImg() {
		return createByImg;
	}

	public void setCreateByImg(String createByImg) {
		this.createByImg = createByImg;
	}
}
