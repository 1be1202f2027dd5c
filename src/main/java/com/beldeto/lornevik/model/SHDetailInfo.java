/*
 * Describes one hand-drawn map: its image URL and size, the corner coordinates that bound it, the
 * route and landscape items placed on it, the owning shop, a local zip name and a version string.
 * Routes and landscapes share the SHList type but are held in two separate lists. Height and width
 * are strings while the corners are doubles, so callers must parse the size themselves.
 */
package com.beldeto.lornevik.model;

import java.io.Serializable;
import java.util.List;

/**
 * 手绘地图的数据模型
 */
public class SHDetailInfo  implements Serializable{
	
	/**
	 * SHList declares the same number; each class's UID is compared only against its own class, so
	 * sharing the value has no effect.
	 */
	private static final long serialVersionUID = -758459502806858412L;

	private String imgUrl; // 图片的路径

	private String height; // 图片高度

	private String width;  // 图片宽度
	
	/**
	 * Primitive doubles default to 0.0, so corners that are never set give a zero-size box rather
	 * than null.
	 */
	private double leftTopX; // 地图左侧X
	
	private double leftTopY; // 地图上侧Y
	
	private double rightLowerX; // 地图右侧X
	
	// 地图下侧Y
	private double rightLowerY;
	// 路径信息列表
	private List<SHList> routeInfoList;
	
	private String shopId;
	
	/**
	 * Serializing this object also requires that the list implementations passed to both setters
	 * be serializable; SHList itself is.
	 */
	private List<SHList> landscapeInfoList;
	
	// 本地小地图的zip名称。
	private String smallMapZip;
	
	// 版本号
	private String versionNum;

	public String getVersionNum() {
		return versionNum;
	}

	public void setVersionNum(String versionNum) {
		this.versionNum = versionNum;
	}

	public double getLeftTopX() {
		return leftTopX;
	}

	public void setLeftTopX(double leftTopX) {
		this.leftTopX = leftTopX;
	}

	public double getLeftTopY() {
		return leftTopY;
	}

	public void setLeftTopY(double leftTopY) {
		this.leftTopY = leftTopY;
	}

	public double getRightLowerX() {
		return rightLowerX;
	}

	public void setRightLowerX(double rightLowerX) {
		this.rightLowerX = rightLowerX;
	}

	public double getRightLowerY() {
		return rightLowerY;
	}

	public void setRightLowerY(double rightLowerY) {
		this.rightLowerY = rightLowerY;
	}

	public List<SHList> getRouteInfoList() {
		return routeInfoList;
	}

	public void setRouteInfoList(List<SHList> routeInfoList) {
		this.routeInfoList = routeInfoList;
	}
	
	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getSmallMapZip() {
		return smallMapZip;
	}

	public void setSmallMapZip(String smallMapZip) {
		this.smallMapZip = smallMapZip;
	}
	
	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public List<SHList> getLandscapeInfoList() {
		return landscapeInfoList;
	}

	public void setLandscapeInfoList(List<SHList> landscapeInfoList) {
		this.landscapeInfoList = landscapeInfoList;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}
}
