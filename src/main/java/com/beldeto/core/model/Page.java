package com.beldeto.core.model;

import java.io.Serializable;

/**
 * 分页数据：rows为当前页记录的JSON数组文本，total为记录总数
 */
public class Page implements Serializable {

	private static final long serialVersionUID = 1L;

	private String rows;
	private String total;

	public String getRows() {
		return rows;
	}

	public void setRows(String rows) {
		this.rows = rows;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}
