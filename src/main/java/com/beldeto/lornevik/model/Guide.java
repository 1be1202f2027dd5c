package com.beldeto.lornevik.model;

/**
 * 语音导览
 */
public class Guide {

	private String soundId;
	private String shopId;
	private String landscapeId;
	private String name;
	private String img;
	private String url;
	private String size;
	private String comments;
	private String distance;
	private String isSound;

	public String getSoundId() {
		return soundId;
	}

	public void setSoundId(String soundId) {
		this.soundId = soundId;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getLandscapeId() {
		return landscapeId;
	}

	public void setLandscapeId(String landscapeId) {
		this.landscapeId = landscapeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getIsSound() {
		return isSound;
	}

	public void setIsSound(String isSound) {
		this.isSound = isSound;
	}
}
