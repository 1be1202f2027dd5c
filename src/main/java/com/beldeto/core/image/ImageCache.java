package com.beldeto.core.image;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 图片内存缓存，并记录正在下载的图片及等待它的线程
 */
public class ImageCache {

	private static final LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	private static final HashMap<String, Runnable> runRunnableCache = new HashMap<String, Runnable>();
	private static final HashMap<String, List<Runnable>> waitRunnableCache = new HashMap<String, List<Runnable>>();

	/**
	 * 缓存键：地址、尺寸和类别
	 */
	public static String getCacheKey(String url, int width, int height, int type) {
		return url + "#W" + width + "#H" + height + "#T" + type;
	}

	public static Bitmap getBitmapFromCache(String key) {
		return bitmapCache.get(key);
	}

	/**
	 * 保存下载结果（为null时不缓存），结束该图片的下载记录并唤醒等待它的线程
	 */
	public static void addBitmapToCache(String key, Bitmap bitmap) {
		if (bitmap != null) {
			bitmapCache.put(key, bitmap);
		}
		List<Runnable> waiting;
		synchronized (ImageCache.class) {
			runRunnableCache.remove(key);
			waiting = waitRunnableCache.remove(key);
		}
		if (waiting != null) {
			for (Runnable r : waiting) {
				synchronized (r) {
					r.notify();
				}
			}
		}
	}

	public static synchronized Runnable getRunRunnableFromCache(String key) {
		return runRunnableCache.get(key);
	}

	public static synchronized void addToRunRunnableCache(String key, Runnable runnable) {
		runRunnableCache.put(key, runnable);
	}

	public static synchronized void addToWaitRunnableCache(String key, Runnable runnable) {
		List<Runnable> list = waitRunnableCache.get(key);
		if (list == null) {
			list = new ArrayList<Runnable>();
			waitRunnableCache.put(key, list);
		}
		list.add(runnable);
	}
}
