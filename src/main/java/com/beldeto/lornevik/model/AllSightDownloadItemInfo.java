package com.beldeto.lornevik.model;

import com.beldeto.core.global.AppConfig;

/**
 * 下载管理中的一项：景点语音（sound为true）或3D导览图的地图包
 */
public class AllSightDownloadItemInfo {

	private String id;	// 语音为语音编号
	private String shopId;	// 景点编号
	private String name;
	private String img;	// 语音的图片
	private String smallUrl;	// 导览图的图片
	private String autoUrl;	// 下载地址
	private int size;	// 文件大小
	private boolean sound;	// true:语音 false:导览图
	private String smallMapZip;	// 导览图的地图包
	private String versionNum;	// 导览图的版本号

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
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

	public String getSmallUrl() {
		return smallUrl;
	}

	public void setSmallUrl(String smallUrl) {
		this.smallUrl = smallUrl;
	}

	public String getAutoUrl() {
		return autoUrl;
	}

	public void setAutoUrl(String autoUrl) {
		this.autoUrl = autoUrl;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public boolean isSound() {
		return sound;
	}

	public void setSound(boolean sound) {
		this.sound = sound;
	}

	public String getSmallMapZip() {
		return smallMapZip;
	}

	public void setSmallMapZip(String smallMapZip) {
		this.smallMapZip = smallMapZip;
	}

	public String getVersionNum() {
		return versionNum;
	}

	public void setVersionNum(String versionNum) {
		this.versionNum = versionNum;
	}

	/**
	 * 解压/保存的目录：语音与导游列表下载的语音同在download目录，
	 * 导览图与3D导览页使用的地图目录相同（map_景点编号+版本号）
	 */
	public String getParentpath() {
		if (sound) {
			return AppConfig.getAppSDPath() + "/download";
		}
		return AppConfig.getAppSDPath() + "/lornevik/map_" + shopId + versionNum;
	}

	/**
	 * 下载文件的保存路径：语音为 语音编号.mp3，导览图为解压目录下的地图包
	 */
	public String getLocalPath() {
		if (sound) {
			return getParentpath() + "/" + id + ".mp3";
		}
		return getParentpath() + "/map_" + shopId + ".zip";
	}
}
