package com.beldeto.lornevik.photo.util;

import java.io.Serializable;

/**
 * 相册中的一张图片
 */
public class ImageItem implements Serializable
{
	private static final long serialVersionUID = 1L;
	/** 媒体库中的图片id */
	public String imageId;
	/** 图片文件路径 */
	public String imagePath;
	/** 是否选中 */
	public boolean isSelected = false;

	public String getImageId()
	{
		return imageId;
	}

	public void setImageId(String imageId)
	{
		this.imageId = imageId;
	}

	public String getImagePath()
	{
		return imagePath;
	}

	public void setImagePath(String imagePath)
	{
		this.imagePath = imagePath;
	}

	public boolean isSelected()
	{
		return isSelected;
	}

	public void setSelected(boolean isSelected)
	{
		this.isSelected = isSelected;
	}
}
