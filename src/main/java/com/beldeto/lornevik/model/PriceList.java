package com.beldeto.lornevik.model;

import java.io.Serializable;

/**
 * 商品的日期价格
 */
public class PriceList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String date;
	private String price;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
