package com.beldeto.lornevik.model;

import java.util.List;

/**
 * 景区文化详情
 */
public class SightsCultureDetailInfo {

	private String title;
	private String img1;
	private List<CultureContent> cultureContentList;	// 文化内容
	private List<CultureVideoInfo> cultureVideoList;	// 视频
	private List<CultureStory> cultureStoryList;	// 历史故事

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg1() {
		return img1;
	}

	public void setImg1(String img1) {
		this.img1 = img1;
	}

	public List<CultureContent> getCultureContentList() {
		return cultureContentList;
	}

	public void setCultureContentList(List<CultureContent> cultureContentList) {
		this.cultureContentList = cultureContentList;
	}

	public List<CultureVideoInfo> getCultureVideoList() {
		return cultureVideoList;
	}

	public void setCultureVideoList(List<CultureVideoInfo> cultureVideoList) {
		this.cultureVideoList = cultureVideoList;
	}

	public List<CultureStory> getCultureStoryList() {
		return cultureStoryList;
	}

	public void setCultureStoryList(List<CultureStory> cultureStoryList) {
		this.cultureStoryList = cultureStoryList;
	}

	/**
	 * 文化内容（标题和html内容）
	 */
	public static class CultureContent {

		private String detailName;
		private String content;

		public String getDetailName() {
			return detailName;
		}

		public void setDetailName(String detailName) {
			this.detailName = detailName;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}

	/**
	 * 历史故事（文章）
	 */
	public static class CultureStory {

		private String articleId;
		private String articleName;
		private String logo;

		public String getArticleId() {
			return articleId;
		}

		public void setArticleId(String articleId) {
			this.articleId = articleId;
		}

		public String getArticleName() {
			return articleName;
		}

		public void setArticleName(String articleName) {
			this.articleName = articleName;
		}

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}
	}
}
