package com.beldeto.lornevik.model;

import java.io.Serializable;

/**
 * 订单的验证码
 */
public class NumCode implements Serializable {

	private static final long serialVersionUID = 1L;

	private String goodsName;
	private String numberCode;
	private String pftVoucherCode;
	private String status;	// 1未使用 2已使用 3已过期

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getNumberCode() {
		return numberCode;
	}

	public void setNumberCode(String numberCode) {
		this.numberCode = numberCode;
	}

	public String getPftVoucherCode() {
		return pftVoucherCode;
	}

	public void setPftVoucherCode(String pftVoucherCode) {
		this.pftVoucherCode = pftVoucherCode;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
