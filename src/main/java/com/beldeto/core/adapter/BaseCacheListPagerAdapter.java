/*
 * Generic ViewPager adapter backed by a list of items, where each page view is built by a subclass
 * through getAdapterView and the view itself serves as the page key. Image helpers forward to
 * CacheImageUtil with one AsyncImageLoader created per adapter. The list methods change data only;
 * callers invoke notifyDataSetChanged afterwards, and since getItemPosition reports every page as
 * gone, all pages are then rebuilt.
 */
package com.beldeto.core.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldeto.core.application.BaseApplication;
import com.beldeto.core.image.AsyncImageLoader;
import com.beldeto.core.image.CacheImageUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCacheListPagerAdapter<T> extends PagerAdapter {
	protected Context context;
	protected final List<T> list;
	protected BaseApplication application;
	protected AsyncImageLoader mAil;

	public BaseCacheListPagerAdapter(Context context) {
		this.context = context;
		this.list = new ArrayList<T>();
		// 初始化Application
		application = (BaseApplication) context.getApplicationContext();
		// 初始化异步下载类
		mAil = new AsyncImageLoader(context);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 删除指定位置的页卡
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The container is passed as convertView; the subclass must return a view without a parent
		// for this position, which is added here and returned as the page key.
		View view = getAdapterView(this, container, position);
		container.addView(view);
		return view;
	}

	public abstract View getAdapterView(PagerAdapter adapter, View convertView,
			final int position);

	/**
	 * 数据源发生改变时在调用mPagerAdapter.notifyDataSetChanged();时，会回调该方法
	 */
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the ViewPager destroy and re-instantiate every page on
		// notifyDataSetChanged, so removed or reordered items leave no stale pages.
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void setCacheImage(ImageView imageView, String imageUrl, int resId,
			int scaleType) {
		CacheImageUtil.setCacheImage(imageView, imageUrl, resId, scaleType,
				mAil);
	}

	public void setCacheImageWithImageOper(ImageView imageView, String imageUrl,
			int resId, int scaleType, CacheImageUtil.ImageOperate imageOperate) {
		CacheImageUtil.setCacheImageWithImageOper(imageView, imageUrl,
				imageOperate, context.getResources(), resId, scaleType, mAil);
	}

	public void setImageRoundLoader(Context context, int drawId, int Rounded,
			ImageView imageView, String imageUrl) {
		CacheImageUtil.setCacheImageLoad(context, drawId, Rounded, imageView,
				imageUrl);

	}

	public void setCacheImageWithoutDef(ImageView imageView, String imageUrl,
			int scaleType) {
		CacheImageUtil.setCacheImageWithoutDef(imageView, imageUrl, scaleType,
				mAil);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public boolean addAll(List<? extends T> list) {
		return this.list.addAll(list);
	}

	public void clear() {
		list.clear();
	}

	public T getItem(int i) {
		return list.get(i);
	}

	public long getItemId(int id) {
		// The position itself serves as the id.
		return id;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isEmpty() {
		return list == null ? true : list.isEmpty();
	}

	/**
	 * 删除一项并返回此数据
	 * 
	 * @param i
	 * @return
	 */
	public T remove(int i) {
		// Removes and returns the item; an index outside 0..size-1 throws
		// IndexOutOfBoundsException from ArrayList.
		return list.remove(i);
	}

	/**
	 * 添加数据
	 * 
	 * @param t
	 */
	public void addItem(T t) {
		list.add(t);
	}

	public List<T> getList() {
		// Returns the backing list itself, so changes made through it affect the adapter directly.
		return list;
	}

}
