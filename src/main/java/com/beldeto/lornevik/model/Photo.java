package com.beldeto.lornevik.model;

/**
 * 要保存的图片
 */
public class Photo {

	private String p_name;
	private String p_url;

	public String getP_name() {
		return p_name;
	}

	public void setP_name(String p_name) {
		this.p_name = p_name;
	}

	public String getP_url() {
		return p_url;
	}

	public void setP_url(String p_url) {
		this.p_url = p_url;
	}
}
