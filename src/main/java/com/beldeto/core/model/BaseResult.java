package com.beldeto.core.model;

import java.io.Serializable;

/**
 * 服务端返回的通用结果
 * 
 * a: 状态，"0"成功，"1"失败
 * c: 提示信息
 * d: 数据（JSON文本）
 * e: 错误码
 */
public class BaseResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String a;
	private String c;
	private String d;
	private String e;

	public String getA() {
		return a;
	}

	public void setA(String a) {
		this.a = a;
	}

	public String getC() {
		return c;
	}

	public void setC(String c) {
		this.c = c;
	}

	public String getD() {
		return d;
	}

	public void setD(String d) {
		this.d = d;
	}

	public String getE() {
		return e;
	}

	public void setE(String e) {
		this.e = e;
	}
}
