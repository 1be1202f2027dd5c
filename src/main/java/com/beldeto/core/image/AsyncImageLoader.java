package com.beldeto.core.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.beldeto.core.R;
import com.beldeto.core.application.BaseApplication;
import com.beldeto.core.util.FileUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片异步加载：网络图片经ImageDownloadQueue下载（存于图片目录并缓存在内存），本地图片在后台线程读取。
 * 结果在主线程回调；view已改为显示别的地址时不再回调。
 */
public class AsyncImageLoader {

	private static final ExecutorService localExecutor = Executors.newSingleThreadExecutor();
	private static final Handler handler = new Handler(Looper.getMainLooper());

	@SuppressWarnings("rawtypes")
	private BaseApplication application;

	@SuppressWarnings("rawtypes")
	public AsyncImageLoader(Context context) {
		this.application = (BaseApplication) context.getApplicationContext();
	}

	@SuppressWarnings("rawtypes")
	public BaseApplication getApplication() {
		return application;
	}

	/**
	 * 加载网络图片
	 * 
	 * @param type
	 *            图片类别，区分同一地址的不同缓存
	 */
	public void loadDrawable(final View view, final String imageUrl, final ImageViewLoadListener listener, int type) {
		view.setTag(R.id.core_image_url, imageUrl);
		Bitmap cached = ImageCache.getBitmapFromCache(ImageCache.getCacheKey(imageUrl, 0, 0, type));
		if (cached != null) {
			listener.imageLoaded(cached, imageUrl);
			return;
		}
		listener.imageLoading();
		ImageDownloadItem item = new ImageDownloadItem();
		item.imageUrl = imageUrl;
		item.type = type;
		item.setListener(new ImageDownloadListener() {
			@Override
			public void update(Bitmap bitmap, String url) {
				deliver(view, imageUrl, bitmap, listener);
			}
		});
		ImageDownloadQueue.getInstance().execute(item);
	}

	/**
	 * 加载本地图片文件
	 */
	public void loadDrawableByLocalFile(final View view, final String localFile, final ImageViewLoadListener listener,
			int type) {
		view.setTag(R.id.core_image_url, localFile);
		final String key = ImageCache.getCacheKey(localFile, 0, 0, type);
		Bitmap cached = ImageCache.getBitmapFromCache(key);
		if (cached != null) {
			listener.imageLoaded(cached, localFile);
			return;
		}
		listener.imageLoading();
		localExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = BitmapFactory.decodeFile(localFile);
				ImageCache.addBitmapToCache(key, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						deliver(view, localFile, bitmap, listener);
					}
				});
			}
		});
	}

	/**
	 * 同步取网络图片（内存缓存、图片目录或下载）
	 */
	public Bitmap loadImageFromUrl(String imageUrl, int width, int height, int type) {
		String key = ImageCache.getCacheKey(imageUrl, width, height, type);
		Bitmap bitmap = ImageCache.getBitmapFromCache(key);
		if (bitmap == null) {
			bitmap = FileUtil.getBitmapFromSDCache(imageUrl, type, width, height);
			ImageCache.addBitmapToCache(key, bitmap);
		}
		return bitmap;
	}

	private void deliver(View view, String url, Bitmap bitmap, ImageViewLoadListener listener) {
		if (!url.equals(view.getTag(R.id.core_image_url))) {
			return;
		}
		if (bitmap == null) {
			listener.imageLoadedFailure();
		} else {
			listener.imageLoaded(bitmap, url);
		}
	}
}
