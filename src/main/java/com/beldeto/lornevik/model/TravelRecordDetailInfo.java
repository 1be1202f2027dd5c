package com.beldeto.lornevik.model;

/**
 * 游记详情
 */
public class TravelRecordDetailInfo {

	private String tourDay;
	private String timeRange;
	private String time;
	private String detailName;
	private String content;

	public String getTourDay() {
		return tourDay;
	}

	public void setTourDay(String tourDay) {
		this.tourDay = tourDay;
	}

	public String getTimeRange() {
		return timeRange;
	}

	public void setTimeRange(String timeRange) {
		this.timeRange = timeRange;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDetailName() {
		return detailName;
	}

	public void setDetailName(String detailName) {
		this.detailName = detailName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
