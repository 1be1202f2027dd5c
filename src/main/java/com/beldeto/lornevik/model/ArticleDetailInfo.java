package com.beldeto.lornevik.model;

/**
 * 文章详情
 */
public class ArticleDetailInfo {

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
