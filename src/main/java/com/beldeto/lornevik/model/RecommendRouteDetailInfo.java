/*
 * Holds one route's detail: image, shop, name, day and spot counts as strings, an introduction,
 * and a per-day itinerary in tourContentList. The itinerary nests one TourContent per day, each
 * with a list of Content entries that carry their own shopId, detailName and categoryId. Unlike
 * RecommendInfo, it does not implement Serializable.
 */
package com.beldeto.lornevik.model;

import java.util.List;

public class RecommendRouteDetailInfo {
	
	private String img1;
	private String shopId;
	private String goodsName;
	/**
	 * Counts are kept as text, for example "3"; no parsing happens here.
	 */
	private String days;
	private String viewspotNum;
	private String wholeCourse;
	private String introduction;
	private String goodAppraiseNum;
	/**
	 * Stored and returned by reference, so edits made through the getter's list change this
	 * object's itinerary; it is null until set.
	 */
	private List<TourContent> tourContentList;
	
	public String getImg1() {
		return img1;
	}
	public void setImg1(String img1) {
		this.img1 = img1;
	}
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public String getDays() {
		return days;
	}
	public void setDays(String days) {
		this.days = days;
	}
	public String getViewspotNum() {
		return viewspotNum;
	}
	public void setViewspotNum(String viewspotNum) {
		this.viewspotNum = viewspotNum;
	}
	public String getWholeCourse() {
		return wholeCourse;
	}
	public void setWholeCourse(String wholeCourse) {
		this.wholeCourse = wholeCourse;
	}
	public String getIntroduction() {
		return introduction;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public String getGoodAppraiseNum() {
		return goodAppraiseNum;
	}
	public void setGoodAppraiseNum(String goodAppraiseNum) {
		this.goodAppraiseNum = goodAppraiseNum;
	}
	public List<TourContent> getTourContentList() {
		return tourContentList;
	}
	public void setTourContentList(List<TourContent> tourContentList) {
		this.tourContentList = tourContentList;
	}


	/**
	 * A non-static inner class: each instance needs an enclosing RecommendRouteDetailInfo and is
	 * created as detail.new TourContent(), so code without an outer instance cannot construct it.
	 */
	public class TourContent{
		
		private String tourDay;
		private List<Content> contentList;
		
		/**
		 * Also non-static, so it needs an enclosing TourContent, for example day.new Content(),
		 * and is reached only through one day's contentList.
		 */
		public class Content{
			
			private String content;
			private String shopId;
			private String detailName;
			private String categoryId;
			
			public String getContent() {
				return content;
			}
			public void setContent(String content) {
				this.content = content;
			}
			public String getShopId() {
				return shopId;
			}
			public void setShopId(String shopId) {
				this.shopId = shopId;
			}
			public String getDetailName() {
				return detailName;
			}
			public void setDetailName(String detailName) {
				this.detailName = detailName;
			}
			public String getCategoryId() {
				return categoryId;
			}
			public void setCategoryId(String categoryId) {
				this.categoryId = categoryId;
			}
			
		}
		
		public String getTourDay() {
			return tourDay;
		}
		public void setTourDay(String tourDay) {
			this.tourDay = tourDay;
		}
		public List<Content> getContentList() {
			return contentList;
		}
		public void setContentList(List<Content> contentList) {
			this.contentList = contentList;
		}
		
	}
}
