package com.beldeto.core.model;

import java.io.Serializable;

/**
 * 服务端返回的分页结果
 * 
 * a: 状态，"0"成功，"1"失败
 * c: 提示信息
 * d: 当前页数据
 * e: 错误码
 */
public class BasePageResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String a;
	private String c;
	private Page d;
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

	public Page getD() {
		return d;
	}

	public void setD(Page d) {
		this.d = d;
	}

	public String getE() {
		return e;
	}

	public void setE(String e) {
		this.e = e;
	}
}
