package com.beldeto.lornevik.model;

/**
 * 往期回顾
 */
public class WangQiHuiGuInfo {

	private String img;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
