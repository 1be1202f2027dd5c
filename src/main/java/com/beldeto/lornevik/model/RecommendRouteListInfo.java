package com.beldeto.lornevik.model;

/**
 * 推荐线路
 */
public class RecommendRouteListInfo {

	private String goodsId;
	private String goodsName;
	private String img1;
	private String wholeCourse;
	private String introduction;

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getImg1() {
		return img1;
	}

	public void setImg1(String img1) {
		this.img1 = img1;
	}

	public String getWholeCourse() {
		return wholeCourse;
	}

	public void setWholeCourse(String wholeCourse) {
		this.wholeCourse = wholeCourse;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
}
