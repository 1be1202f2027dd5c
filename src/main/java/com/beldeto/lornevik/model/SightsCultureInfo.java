package com.beldeto.lornevik.model;

/**
 * 景区文化
 */
public class SightsCultureInfo {

	private String cultureId;
	private String title;
	private String cultureDesc;
	private String img1;

	public String getCultureId() {
		return cultureId;
	}

	public void setCultureId(String cultureId) {
		this.cultureId = cultureId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCultureDesc() {
		return cultureDesc;
	}

	public void setCultureDesc(String cultureDesc) {
		this.cultureDesc = cultureDesc;
	}

	public String getImg1() {
		return img1;
	}

	public void setImg1(String img1) {
		this.img1 = img1;
	}
}
