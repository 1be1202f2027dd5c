package com.beldeto.lornevik.model;

/**
 * 欢迎页
 */
public class WelcomeInfo {

	private String img;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
