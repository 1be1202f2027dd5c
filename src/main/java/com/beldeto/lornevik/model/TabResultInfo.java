package com.beldeto.lornevik.model;

/**
 * 热门标签
 */
public class TabResultInfo {

	private String tagName;

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
}
