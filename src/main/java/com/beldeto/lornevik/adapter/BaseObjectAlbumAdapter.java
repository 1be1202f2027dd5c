/*
 * Keeps one photo list that feeds two views: a ViewPager of zoomable full-size images and a
 * thumbnail gallery. addAll and clear update the gallery adapter and this list together, and
 * notifyDataSetChanged refreshes both adapters. The pager adapter reads its count and items back
 * from this outer object. It builds each page on demand and records live pages by position, so
 * getImageView can return the zoomable view of a page currently in the pager.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import com.beldeto.core.R;
import com.beldeto.core.application.BaseApplication;
import com.beldeto.core.image.AsyncImageLoader;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.touch.ImageViewTouch;
import com.beldeto.lornevik.model.HandsPhoto;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseObjectAlbumAdapter {
	/**
	 * This is the placeholder shown while a page's full image loads; setImg_def_big replaces it.
	 */
	private int img_def_big = R.drawable.img_default_big;
	private Context context;
	/**
	 * The list reference is final; its contents change only through addAll and clear.
	 */
	protected final List<HandsPhoto> list;
	protected AsyncImageLoader mAil;
	protected BaseApplication application;

	private AlubmPagerAdapter pageAdapter;

	private GalleryAdapter galleryAdapter;

	private int resBg;

	public BaseObjectAlbumAdapter(Context context) {
		this.context = context;
		list = new ArrayList<HandsPhoto>();
		// This cast requires the context's application object to be a BaseApplication.
		application = (BaseApplication) context.getApplicationContext();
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

	public void setGallery(Gallery gallery) {
		galleryAdapter.setGallery(gallery);
	}

	/**
	 * The same incoming list goes to the gallery adapter and to this list. The result is that of
	 * this list's own addAll.
	 */
	public boolean addAll(List<HandsPhoto> list) {
		
		galleryAdapter.addAll(list);
		
		return this.list.addAll(list);
	}

	public void clear() {
		galleryAdapter.clear();
		list.clear();
	}

	public int getCount() {
		return (list == null) ? 0 : list.size();
	}

	public HandsPhoto getItem(int position) {
		return list.get(position);
	}

	/**
	 * 通知数据更改
	 */
	public void notifyDataSetChanged() {
		galleryAdapter.notifyDataSetChanged();
		pageAdapter.notifyDataSetChanged();
	}

	
	/**
	 * 点放大，划
	 * @param imageView
	 * @param imageUrl
	 * @param resId
	 * @param scaleType
	 */
	public void setTouchImage(ImageViewTouch imageView, String imageUrl,
			int resId,int scaleType) {
		// Loading goes through the shared AsyncImageLoader created in the constructor, so every
		// page uses one loader.
		CacheImageUtil.setTouchImage(imageView, imageUrl, context.getResources(), resId,
				scaleType, mAil);
	}
	
	/**
	 * Only positions the pager has instantiated and not yet destroyed have an entry. The soft
	 * reference can also return null once the view has been reclaimed.
	 */
	public ImageViewTouch getImageView(int position) {
		return pageAdapter.views.get(position).get();
	}

	public void setImg_def_big(int img_def_big) {
		this.img_def_big = img_def_big;
	}

	public class AlubmPagerAdapter extends PagerAdapter {
		/**
		 * Entries are added in instantiateItem and removed in destroyItem, keyed by page position.
		 */
		public HashMap<Integer, SoftReference<ImageViewTouch>> views = new HashMap<Integer, SoftReference<ImageViewTouch>>();

		AlubmPagerAdapter() {
		}
		
		@Override
		public int getCount() {
			return BaseObjectAlbumAdapter.this.getCount();
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ImageViewTouch imageView = null;
			imageView = new ImageViewTouch(context);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// A non-zero resBg is loaded as the page background with an empty image URL; otherwise
			// the page is plain black.
			if (resBg!=0) {
				setTouchImage(imageView, "", resBg, 4);
			}else
				imageView.setBackgroundColor(Color.BLACK);
			final HandsPhoto photo=BaseObjectAlbumAdapter.this.getItem(position);
			setTouchImage(imageView, photo.getImgUrl(), img_def_big, 1);
			((ViewPager) container).addView(imageView);
			// A soft reference lets the recorded view be collected under memory pressure, even
			// while the map still holds its entry.
			views.put(position, new SoftReference<ImageViewTouch>(imageView));
			return imageView;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// The map entry is dropped first, then the displayed bitmap is recycled and the view
			// cleared before it leaves the pager. After this, getImageView has no entry for this
			// position.
			views.remove(position);
			ImageViewTouch imageView = (ImageViewTouch) object;
			imageView.mBitmapDisplayed.recycle();
			imageView.clear();
			((ViewPager) container).removeView(imageView);
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as its key, so identity comparison is
			// enough.
			return arg0 == ((ImageViewTouch) arg1);
		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved, so pages are rebuilt from the list after a restore.
			return null;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}
	}
	
	
}
