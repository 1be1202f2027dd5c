package com.beldeto.lornevik.model;

/**
 * 停车场
 */
public class ParkingInfo {

	private String parkId;
	private String name;
	private String num;	// 总车位
	private String surplusNum;	// 空位
	private String dayParkCharge;
	private String nightParkCharge;
	private String distance;
	private String createDate;
	private Double latitude;
	private Double longitude;

	public String getParkId() {
		return parkId;
	}

	public void setParkId(String parkId) {
		this.parkId = parkId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getSurplusNum() {
		return surplusNum;
	}

	public void setSurplusNum(String surplusNum) {
		this.surplusNum = surplusNum;
	}

	public String getDayParkCharge() {
		return dayParkCharge;
	}

	public void setDayParkCharge(String dayParkCharge) {
		this.dayParkCharge = dayParkCharge;
	}

	public String getNightParkCharge() {
		return nightParkCharge;
	}

	public void setNightParkCharge(String nightParkCharge) {
		this.nightParkCharge = nightParkCharge;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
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
}
