package com.beldeto.lornevik.ui.personal.watchmodel;

import android.view.View;
import android.widget.ImageView;

/**
 * 我的图片：一张图片及其在宫格里的视图，编辑时被选中的图片作为观察者显示删除标记
 */
public class ImageWatcherInfo implements IWatch {

	private String id;
	private String img;	// 图片地址
	private String url;

	private View contentView;	// 宫格里的条目视图
	private ImageView imageViewdelete;	// 删除标记

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setContentView(View contentView) {
		this.contentView = contentView;
	}

	public ImageView getImageViewdelete() {
		return imageViewdelete;
	}

	public void setImageViewdelete(ImageView imageViewdelete) {
		this.imageViewdelete = imageViewdelete;
	}

	/**
	 * 选中：显示删除标记
	 */
	@Override
	public void updateShow(ImageWatcherInfo info) {
		info.getImageViewdelete().setVisibility(View.VISIBLE);
	}

	/**
	 * 取消选中：隐藏删除标记
	 */
	@Override
	public void updateDnShow(ImageWatcherInfo info) {
		info.getImageViewdelete().setVisibility(View.INVISIBLE);
	}
}
