package com.beldeto.lornevik.model;

/**
 * 灯会活动
 */
public class LanternInfo {

	private String relaActivityName;
	private String relaActivityDate;
	private String relaActivityStatus;

	public String getRelaActivityName() {
		return relaActivityName;
	}

	public void setRelaActivityName(String relaActivityName) {
		this.relaActivityName = relaActivityName;
	}

	public String getRelaActivityDate() {
		return relaActivityDate;
	}

	public void setRelaActivityDate(String relaActivityDate) {
		this.relaActivityDate = relaActivityDate;
	}

	public String getRelaActivityStatus() {
		return relaActivityStatus;
	}

	public void setRelaActivityStatus(String relaActivityStatus) {
		this.relaActivityStatus = relaActivityStatus;
	}
}
