package com.beldeto.lornevik.model;

/**
 * 活动
 */
public class EventInfo {

	private String activityId;
	private String activityName;
	private String activityDate;
	private String activityAddress;
	private String recommendReason;
	private String goodAppraiseNum;
	private String distance;
	private String logo;

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getActivityDate() {
		return activityDate;
	}

	public void setActivityDate(String activityDate) {
		this.activityDate = activityDate;
	}

	public String getActivityAddress() {
		return activityAddress;
	}

	public void setActivityAddress(String activityAddress) {
		this.activityAddress = activityAddress;
	}

	public String getRecommendReason() {
		return recommendReason;
	}

	public void setRecommendReason(String recommendReason) {
		this.recommendReason = recommendReason;
	}

	public String getGoodAppraiseNum() {
		return goodAppraiseNum;
	}

	public void setGoodAppraiseNum(String goodAppraiseNum) {
		this.goodAppraiseNum = goodAppraiseNum;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
