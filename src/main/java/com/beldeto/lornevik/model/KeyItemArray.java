package com.beldeto.lornevik.model;

/**
 * 保存在本地的关键字（搜索历史、我的标签）
 */
public class KeyItemArray {

	private String array;	// 关键字

	public KeyItemArray() {
	}

	public KeyItemArray(String array) {
		this.array = array;
	}

	public String getArray() {
		return array;
	}

	public void setArray(String array) {
		this.array = array;
	}
}
