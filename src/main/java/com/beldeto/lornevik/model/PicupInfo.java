package com.beldeto.lornevik.model;

/**
 * 待上传的图片
 */
public class PicupInfo {

	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
