package com.beldeto.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.beldeto.core.R;

/**
 * 相册底部缩略图Gallery的适配器，数据为图片地址
 */
public class GalleryAdapter extends BaseCacheListAdapter<String> {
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
		ImageView imageView = getThumbView(context, gallery, convertView);
		setCacheImage(imageView, getItem(position), R.drawable.default_big, 1);
		return imageView;
	}

	/**
	 * 缩略图ImageView：复用convertView，没有时新建一个按Gallery高度显示的正方形
	 */
	public static ImageView getThumbView(Context context, Gallery gallery, View convertView) {
		if (convertView != null) {
			return (ImageView) convertView;
		}
		ImageView imageView = new ImageView(context);
		int size = gallery == null ? 0 : gallery.getHeight() - gallery.getPaddingTop() - gallery.getPaddingBottom();
		if (size <= 0) {
			size = context.getResources().getDimensionPixelSize(R.dimen.core_gallery_item_size);
		}
		imageView.setLayoutParams(new Gallery.LayoutParams(size, size));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return imageView;
	}
}
