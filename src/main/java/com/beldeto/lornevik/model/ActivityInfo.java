package com.beldeto.lornevik.model;

import java.io.Serializable;

/**
 * 我的活动（登录送门票活动）及活动详情里的往期活动
 */
public class ActivityInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String activityId;
	private String ticketName;	// 门票名称
	private String status;	// 1未使用 2已使用 3已过期
	private String barCode;	// 二维码内容
	private String numberCode;	// 数字码
	private String gainEndDate;	// 截止日期 yyyyMMddHHmmss
	private String remainTime;	// 剩余时间（秒）
	private String img;	// 活动图片（往期活动）

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getTicketName() {
		return ticketName;
	}

	public void setTicketName(String ticketName) {
		this.ticketName = ticketName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getBarCode() {
		return barCode;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	public String getNumberCode() {
		return numberCode;
	}

	public void setNumberCode(String numberCode) {
		this.numberCode = numberCode;
	}

	public String getGainEndDate() {
		return gainEndDate;
	}

	public void setGainEndDate(String gainEndDate) {
		this.gainEndDate = gainEndDate;
	}

	public String getRemainTime() {
		return remainTime;
	}

	public void setRemainTime(String remainTime) {
		this.remainTime = remainTime;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
