package com.beldeto.lornevik.model;

import java.io.Serializable;

/**
 * 订单明细
 */
public class OrderInfoDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String num;
	private String factUnitPrice;
	private String factPrice;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getFactUnitPrice() {
		return factUnitPrice;
	}

	public void setFactUnitPrice(String factUnitPrice) {
		this.factUnitPrice = factUnitPrice;
	}

	public String getFactPrice() {
		return factPrice;
	}

	public void setFactPrice(String factPrice) {
		this.factPrice = factPrice;
	}
}
