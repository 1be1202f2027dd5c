package com.beldeto.lornevik.model;

import java.util.List;

/**
 * 在线咨询
 */
public class AskInfo {

	private String comments;	// 问题
	private String createDate;
	private List<servicelist> serviceProcessList;	// 客服处理记录

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public List<servicelist> getServiceProcessList() {
		return serviceProcessList;
	}

	public void setServiceProcessList(List<servicelist> serviceProcessList) {
		this.serviceProcessList = serviceProcessList;
	}

	/**
	 * 客服处理记录
	 */
	public static class servicelist {

		private String operDesc;	// 处理说明

		public String getOperDesc() {
			return operDesc;
		}

		public void setOperDesc(String operDesc) {
			this.operDesc = operDesc;
		}
	}
}
