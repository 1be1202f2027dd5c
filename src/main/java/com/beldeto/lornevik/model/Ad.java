package com.beldeto.lornevik.model;

/**
 * 首页广告
 */
public class Ad {

	private String path;	// 图片地址
	private String url;	// 点击跳转的链接

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
