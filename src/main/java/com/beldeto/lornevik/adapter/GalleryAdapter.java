package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.lornevik.model.HandsPhoto;
import com.lornevik.zhhh.R;

/**
 * 随手拍相册底部缩略图Gallery的适配器
 */
public class GalleryAdapter extends BaseCacheListAdapter<HandsPhoto> {
	private Gallery gallery;

	public GalleryAdapter(Context context) {
		super(context);
	}

	/**
	 * 关联显示缩略图的Gallery，缩略图按Gallery的高度显示为正方形
	 */
	public void setGallery(Gallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = com.beldeto.core.adapter.GalleryAdapter.getThumbView(context, gallery, convertView);
		setCacheImage(imageView, getItem(position).getImgUrl(), R.drawable.img_default_big, 1);
		return imageView;
	}
}
