package com.beldeto.lornevik.model;

/**
 * 下单商品
 */
public class CreatOrder {

	private String recordId;	// 商品编号
	private String num;	// 订购数量

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
