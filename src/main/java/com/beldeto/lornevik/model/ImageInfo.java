package com.beldeto.lornevik.model;

/**
 * 热门搜索格子里的一项：图片资源和文字
 */
public class ImageInfo {

	public int imgId;	// 图片资源id
	public String imgMsg;	// 文字

}
