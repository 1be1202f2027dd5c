package com.beldeto.core.bean;

import java.io.Serializable;

/**
 * 应用版本信息：版本号、版本名、安装包地址、更新说明、是否强制升级（"1"强制）
 */
public class VersionInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public int versionCode;
	public String versionName;
	public String apkFileUrl;
	private String updateDesc;
	private String fourced;

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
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

	public String getUpdateDesc() {
		return updateDesc;
	}

	public void setUpdateDesc(String updateDesc) {
		this.updateDesc = updateDesc;
	}

	/**
	 * @return "1"为强制升级
	 */
	public String isFourced() {
		return fourced;
	}

	public void setFourced(String fourced) {
		this.fourced = fourced;
	}
}
