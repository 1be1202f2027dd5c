/*
 * Describes one item placed on a hand-drawn map: an int rectangle and a click button position, a
 * name and introduction, optional coordinates, an image list, sound details, a logo, and
 * identifiers for the landscape, the sound and any related viewspot. Every member is a plain
 * getter and setter pair with no checks, so values pass through exactly as set. The same class
 * serves both SHDetailInfo lists, routes and landscapes.
 */
package com.beldeto.lornevik.model;

import java.io.Serializable;
import java.util.List;

public class SHList implements Serializable{
	
	private static final long serialVersionUID = -758459502806858412L;
	
	/**
	 * Primitive ints default to 0, so an item whose rectangle is never set has zero width and
	 * height at the origin.
	 */
	private int rectangX;
	private int rectangY;
	private int rectangW;
	private int rectangH;
	
	private String soundName;
	
	private String landscapeName;
	private String introduce;
	/**
	 * A boxed Double, so a missing coordinate can be null; unboxing the getter's result into a
	 * double then throws NullPointerException.
	 */
	private Double latitude;
	private Double longitude;
	
	/**
	 * The click button position is text, unlike the int rectangle, so callers must parse it.
	 */
	private String clickButtonX;
	private String clickButtonY;
	
	/**
	 * When the item is serialized, the elements of this list must be serializable too, or writing
	 * it throws NotSerializableException.
	 */
	private List<SH_mapItem> imgList;
	private String soundUrl;
	private String soundImg;
	private String logo;
	private String landscapeId;
	private String soundId;
	
	private String isRelateViewspot;
	
	public String getIsRelateViewspot() {
		return isRelateViewspot;
	}

	public void setIsRelateViewspot(String isRelateViewspot) {
		this.isRelateViewspot = isRelateViewspot;
	}

	public String getLandscapeId() {
		return landscapeId;
	}

	public void setLandscapeId(String landscapeId) {
		this.landscapeId = landscapeId;
	}

	/**
	 * Declared among the methods, but field order has no effect; it pairs with isRelateViewspot,
	 * and neither setter updates the other.
	 */
	private String relateViewspotId;
	
	public String getRelateViewspotId() {
		return relateViewspotId;
	}

	public void setRelateViewspotId(String relateViewspotId) {
		this.relateViewspotId = relateViewspotId;
	}

	public String getClickButtonX() {
		return clickButtonX;
	}

	public void setClickButtonX(String clickButtonX) {
		this.clickButtonX = clickButtonX;
	}

	public String getClickButtonY() {
		return clickButtonY;
	}

	public void setClickButtonY(String clickButtonY) {
		this.clickButtonY = clickButtonY;
	}

	public List<SH_mapItem> getImgList() {
		return imgList;
	}

	public void setImgList(List<SH_mapItem> imgList) {
		this.imgList = imgList;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getLandscapeName() {
		return landscapeName;
	}

	public void setLandscapeName(String landscapeName) {
		this.landscapeName = landscapeName;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public int getRectangH() {
		return rectangH;
	}

	public void setRectangH(int rectangH) {
		this.rectangH = rectangH;
	}

	public int getRectangW() {
		return rectangW;
	}

	public void setRectangW(int rectangW) {
		this.rectangW = rectangW;
	}

	public int getRectangX() {
		return rectangX;
	}

	public void setRectangX(int rectangX) {
		this.rectangX = rectangX;
	}

	public int getRectangY() {
		return rectangY;
	}

	public void setRectangY(int rectangY) {
		this.rectangY = rectangY;
	}

	public String getSoundId() {
		return soundId;
	}

	public void setSoundId(String soundId) {
		this.soundId = soundId;
	}

	public String getSoundImg() {
		return soundImg;
	}

	public void setSoundImg(String soundImg) {
		this.soundImg = soundImg;
	}

	public String getSoundName() {
		return soundName;
	}

	public void setSoundName(String soundName) {
		this.soundName = soundName;
	}

	public String getSoundUrl() {
		return soundUrl;
	}

	public void setSoundUrl(String soundUrl) {
		this.soundUrl = soundUrl;
	}
	
}
