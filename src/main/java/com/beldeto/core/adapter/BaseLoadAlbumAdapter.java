/*
 * Keeps one list of image URLs and drives a ViewPager of zoomable ImageViewTouch pages through the
 * inner AlubmPagerAdapter and a Gallery through GalleryAdapter. addAll and clear update the
 * Gallery adapter's data and the local list together, and notifyDataSetChanged refreshes both.
 * Each page loads its image through CacheImageUtil.setLoadingTouchImage, which is handed the
 * small_bar ProgressBar from the constructor along with the shared AsyncImageLoader.
 */
package com.beldeto.core.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ProgressBar;

import com.beldeto.core.R;
import com.beldeto.core.application.BaseApplication;
import com.beldeto.core.image.AsyncImageLoader;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.touch.ImageViewTouch;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseLoadAlbumAdapter {
	private Context context;
	private int resBg;
	/** 大图列表默认显示图标*/
	private int img_def_big = R.drawable.default_big;

	protected final List<String> list;
	protected BaseApplication application;
	protected AsyncImageLoader mAil;
	/** 中间图片列表适配器*/
	private AlubmPagerAdapter pageAdapter;
	/** 底部轮播图列表适配器*/
	private GalleryAdapter galleryAdapter;
	/**
	 * Progress indicator passed to every image load and hidden when a page is built without a
	 * background image.
	 */
	private ProgressBar small_bar;

	/**
	 * small_bar must be non-null: instantiateItem may call setVisibility on it, and it is handed
	 * to every load.
	 */
	public BaseLoadAlbumAdapter(Context context,ProgressBar small_bar) {
		this.context = context;
		this.small_bar = small_bar;
		this.list = new ArrayList<String>();
		// 初始化Application
		application = (BaseApplication) context.getApplicationContext();
		// 初始化异步下载类
		mAil = new AsyncImageLoader(context);
		pageAdapter = new AlubmPagerAdapter();
		galleryAdapter = new GalleryAdapter(context);
	}

	public AlubmPagerAdapter getPageAdapter() {
		return pageAdapter;
	}

	public void setPageAdapter(AlubmPagerAdapter pageAdapter) {
		this.pageAdapter = pageAdapter;
	}
	
	

    public int getResBg() {
		return resBg;
	}

	public void setResBg(int resBg) {
		this.resBg = resBg;
	}

	public GalleryAdapter getGalleryAdapter() {
		return galleryAdapter;
	}

	public void setGalleryAdapter(GalleryAdapter galleryAdapter) {
		this.galleryAdapter = galleryAdapter;
	}
	
    public void setGallery(Gallery gallery){
    	galleryAdapter.setGallery(gallery);
    }
 

	/**
	 * Updates the Gallery adapter before the local list; neither view refreshes until
	 * notifyDataSetChanged is called.
	 */
	public boolean addAll(List<String> list) {
		galleryAdapter.addAll(list);
		return this.list.addAll(list);
	}

	public void clear() {
		galleryAdapter.clear();
		list.clear();
	}

	/**
	 * 获取显示的数据个数
	 */
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	/**
	 * 获取显示的指定位置的数据
	 */
	public String getItem(int i) {
		return list.get(i);
	}
	
    /**
     * 更新视图
     */
    public void notifyDataSetChanged(){
    	galleryAdapter.notifyDataSetChanged();
    	pageAdapter.notifyDataSetChanged();
    }

	public void setTouchImage(ImageViewTouch imageView, String imageUrl,
			int resId, int scaleType) {
		// Forwards the context, small_bar, resources and shared loader mAil to CacheImageUtil with
		// the given URL, drawable id and scale type.
		CacheImageUtil.setLoadingTouchImage(context,small_bar,imageView, imageUrl, context.getResources(),
				resId, scaleType, mAil);
	}
	
	
	/**
	 * 根据位置获取对应item 
	 * @param position
	 * @return
	 */
	public ImageViewTouch getImageView(int position){
		// Requires a page currently instantiated at position; a cleared SoftReference makes this
		// return null.
		return pageAdapter.views.get(position).get();
	}

	public void setImg_def_big(int img_def_big) {
		this.img_def_big = img_def_big;
	}

	/**
	 * 
	 * 中间图片列表viewpage适配器
	 * 
	 */
	public class AlubmPagerAdapter extends PagerAdapter {
		/**
		 * Page views by position, filled in instantiateItem and emptied in destroyItem; soft
		 * references keep this map from holding views alive by itself.
		 */
		public HashMap<Integer, SoftReference<ImageViewTouch>> views = new HashMap<Integer, SoftReference<ImageViewTouch>>();

		AlubmPagerAdapter() {
		}

		@Override
		public int getCount() {
			return BaseLoadAlbumAdapter.this.getCount();
		}

		@Override
		public void startUpdate(View container) {
		}

		public Object instantiateItem(View container, int position) {
			ImageViewTouch imageView = new ImageViewTouch(context);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

			// With resBg set, the background is loaded first through setTouchImage with an empty
			// URL; otherwise small_bar is hidden and a black background used. Both paths then load
			// the page URL with img_def_big.
			if (resBg != 0) {// 如果设置背景则不设置颜色
				setTouchImage(imageView, "", resBg, 4);
			} else {
				small_bar.setVisibility(View.GONE);
				imageView.setBackgroundColor(Color.BLACK);
			}
			// 获取单个图片地址
			String url = getItem(position);
			setTouchImage(imageView, url, img_def_big, 1);
			((ViewPager) container).addView(imageView);
			views.put(position, new SoftReference<ImageViewTouch>(imageView));
			return imageView;
		}

		public void destroyItem(View container, int position, Object object) {
			views.remove(position);
			ImageViewTouch imageView = (ImageViewTouch) object;
			// The bitmap is recycled, so a destroyed page view is dropped; the pager asks
			// instantiateItem for a fresh one.
			imageView.mBitmapDisplayed.recycle();
			imageView.clear();
			((ViewPager) container).removeView(imageView);
		}

		public void finishUpdate(View container) {
		}

		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by the view object itself.
			return view == ((ImageViewTouch) object);
		}

		public Parcelable saveState() {
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}
	}

}
