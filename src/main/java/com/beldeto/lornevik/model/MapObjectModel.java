package com.beldeto.lornevik.model;

import android.location.Location;

/**
 * 手绘导览图上的一个对象：景点（地图坐标x、y）或当前位置（location）
 */
public class MapObjectModel {

	private int id;
	private int x;	// 地图坐标
	private int y;
	private Location location;	// 当前位置，景点为null
	private String caption;
	private int type;	// 对象类型，当前位置为0
	private String introduce;
	private String landscapeName;
	private String soundImg;
	private String soundName;
	private String soundUrl;
	private String landscapeId;
	private Double latitude;
	private Double longitude;

	/**
	 * 当前位置
	 */
	public MapObjectModel(int id, Location location, String caption, int type) {
		this.id = id;
		this.location = location;
		this.caption = caption;
		this.type = type;
	}

	/**
	 * 景点
	 */
	public MapObjectModel(int id, int x, int y, String caption, String introduce, String landscapeName,
			String soundImg, String soundName, String soundUrl, String landscapeId, Double latitude,
			Double longitude) {
		this.id = id;
		this.x = x;
		this.y = y;
		this.caption = caption;
		this.introduce = introduce;
		this.landscapeName = landscapeName;
		this.soundImg = soundImg;
		this.soundName = soundName;
		this.soundUrl = soundUrl;
		this.landscapeId = landscapeId;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public int getId() {
		return id;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public Location getLocation() {
		return location;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getLandscapeName() {
		return landscapeName;
	}

	public String getSoundImg() {
		return soundImg;
	}

	public String getSoundUrl() {
		return soundUrl;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}
}
