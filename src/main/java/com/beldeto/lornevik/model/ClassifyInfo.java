package com.beldeto.lornevik.model;

import java.util.List;

/**
 * 商品分类（门票、房型等分组）
 */
public class ClassifyInfo {

	private String classifyName;
	private String averagePrice;
	private List<Goods> goodsList;

	public String getClassifyName() {
		return classifyName;
	}

	public void setClassifyName(String classifyName) {
		this.classifyName = classifyName;
	}

	public String getAveragePrice() {
		return averagePrice;
	}

	public void setAveragePrice(String averagePrice) {
		this.averagePrice = averagePrice;
	}

	public List<Goods> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<Goods> goodsList) {
		this.goodsList = goodsList;
	}
}
