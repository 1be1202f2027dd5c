package com.beldeto.lornevik.model;

/**
 * 拍拍相册图片
 */
public class HandsPhoto {

	private String imgUrl;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
