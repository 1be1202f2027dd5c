package com.beldeto.lornevik.model;

import java.util.List;

/**
 * 活动详情
 */
public class EventDetailInfo {

	private String activityName;
	private String activityAddress;
	private String activityDate;
	private String joinType;
	private String content;
	private String img1;
	private Double latitude;
	private Double longitude;
	private List<ActivityInfo> actRelaList;	// 往期活动
	private List<CultureVideoInfo> actVideoList;
	private String activityRemarkCount;
	private List<CommentListInfo> activityRemarkList;

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getActivityAddress() {
		return activityAddress;
	}

	public void setActivityAddress(String activityAddress) {
		this.activityAddress = activityAddress;
	}

	public String getActivityDate() {
		return activityDate;
	}

	public void setActivityDate(String activityDate) {
		this.activityDate = activityDate;
	}

	public String getJoinType() {
		return joinType;
	}

	public void setJoinType(String joinType) {
		this.joinType = joinType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImg1() {
		return img1;
	}

	public void setImg1(String img1) {
		this.img1 = img1;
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

	public List<ActivityInfo> getActRelaList() {
		return actRelaList;
	}

	public void setActRelaList(List<ActivityInfo> actRelaList) {
		this.actRelaList = actRelaList;
	}

	public List<CultureVideoInfo> getActVideoList() {
		return actVideoList;
	}

	public void setActVideoList(List<CultureVideoInfo> actVideoList) {
		this.actVideoList = actVideoList;
	}

	public String getActivityRemarkCount() {
		return activityRemarkCount;
	}

	public void setActivityRemarkCount(String activityRemarkCount) {
		this.activityRemarkCount = activityRemarkCount;
	}

	public List<CommentListInfo> getActivityRemarkList() {
		return activityRemarkList;
	}

	public void setActivityRemarkList(List<CommentListInfo> activityRemarkList) {
		this.activityRemarkList = activityRemarkList;
	}
}
