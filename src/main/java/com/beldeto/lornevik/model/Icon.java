package com.beldeto.lornevik.model;

/**
 * 首页菜单图标
 */
public class Icon {

	private String icon;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
