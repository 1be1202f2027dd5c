package com.beldeto.lornevik.model;

/**
 * 公共场所广播列表的返回结果（分页数据外另有通知）
 */
public class FitnessModel {

	private String a;	// 0成功 1失败
	private String c;	// 提示信息
	private FitnessPage d;	// 分页数据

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

	public FitnessPage getD() {
		return d;
	}

	public void setD(FitnessPage d) {
		this.d = d;
	}

	/**
	 * 分页数据：rows为FitnessInfo列表的json，notice为通知
	 */
	public static class FitnessPage {

		private String rows;
		private String notice;

		public String getRows() {
			return rows;
		}

		public void setRows(String rows) {
			this.rows = rows;
		}

		public String getNotice() {
			return notice;
		}

		public void setNotice(String notice) {
			this.notice = notice;
		}
	}
}
