package com.beldeto.lornevik.model;

/**
 * 新版本信息
 */
public class UpdateInfo {

	private int versionCode;	// 版本号，大于本地版本号时提示更新
	public String versionName;	// 版本名称
	public String apkFileUrl;	// apk下载地址
	private String modifyDesc;	// 更新说明
	private String isFourced;	// 1强制更新

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getApkFileUrl() {
		return apkFileUrl;
	}

	public void setApkFileUrl(String apkFileUrl) {
		this.apkFileUrl = apkFileUrl;
	}

	public String getModifyDesc() {
		return modifyDesc;
	}

	public void setModifyDesc(String modifyDesc) {
		this.modifyDesc = modifyDesc;
	}

	public String isFourced() {
		return isFourced;
	}

	public void setIsFourced(String isFourced) {
		this.isFourced = isFourced;
	}
}
