package com.beldeto.core.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.beldeto.core.image.AsyncImageLoader;
import com.beldeto.core.image.CacheImageUtil;

/**
 * 带图片缓存加载的列表适配器基类，图片通过CacheImageUtil加载
 * 
 * @param <T> 列表项的数据类型
 */
public abstract class BaseCacheListAdapter<T> extends BaseListAdapter<T> {
	protected AsyncImageLoader mAil;

	public BaseCacheListAdapter(Context context) {
		super(context);
		// 初始化异步下载类
		mAil = new AsyncImageLoader(context);
	}

	/**
	 * 异步加载图片，加载前显示默认图片resId
	 */
	public void setCacheImage(ImageView imageView, String imageUrl, int resId, int scaleType) {
		CacheImageUtil.setCacheImage(imageView, imageUrl, resId, scaleType, mAil);
	}

	/**
	 * 使用UniversalImageLoader加载圆角图片
	 * 
	 * @param context
	 * @param drawId 默认图片
	 * @param Rounded 圆角半径
	 * @param imageView
	 * @param imageUrl
	 */
	public void setImageRoundLoader(Context context, int drawId, int Rounded, ImageView imageView, String imageUrl) {
		CacheImageUtil.setCacheImageLoad(context, drawId, Rounded, imageView, imageUrl);
	}
}
