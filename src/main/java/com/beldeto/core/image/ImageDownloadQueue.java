/*
 * A single background thread serves bitmap requests one at a time from a synchronized list.
 * execute first tries the memory cache through ImageCache; on a hit it posts the item straight to
 * the static handler, and on a miss it appends the item and notifies the thread. The run loop
 * takes items in order. When a runnable for the same key is already registered it waits on itself;
 * otherwise it loads the bitmap through FileUtil and stores it in the cache. Each result reaches
 * the item's listener through handleMessage.
 */
package com.beldeto.core.image;

import android.os.Handler;
import android.os.Message;

import com.beldeto.core.util.FileUtil;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 图片下载队列的实现
 */
public class ImageDownloadQueue extends Thread {
	private static String TAG = "ImageDownloadQueue";

	private static boolean stop = false;

	private List<ImageDownloadItem> queue;

	private ImageDownloadQueue() {
		stop = false;
		queue = Collections.synchronizedList(new ArrayList<ImageDownloadItem>());
	}

	private static ImageDownloadQueue imageDownloadThread = null;

	/**
	 * Creates and starts the thread on first use; after stopQueue clears the field, the next call
	 * starts a new one.
	 */
	public static ImageDownloadQueue getInstance() {
		if (imageDownloadThread == null) {
			imageDownloadThread = new ImageDownloadQueue();
			imageDownloadThread.setName("ImageDownloadQueue-1");
			imageDownloadThread.start();

		}
		return imageDownloadThread;
	}

	public void execute(ImageDownloadItem imgItem) {

		String imageUrl = imgItem.imageUrl;
		if (StringUtil.isEmpty(imageUrl)) {
			LogUtil.DEBUG(TAG, "图片URL为空，请先判断");
		} else {
			imageUrl = imageUrl.trim();
		}

		// The key takes width, height and type as well as the url; run recomputes the same key to
		// find the cache entry and any download in progress.
		String key = ImageCache.getCacheKey(imageUrl, imgItem.width, imgItem.height, imgItem.type);

		imgItem.bitmap = ImageCache.getBitmapFromCache(key);
		if (imgItem.bitmap == null) {
			addDownloadItem(imgItem);
		} else {
			LogUtil.DEBUG(TAG, "从内存缓存中得到图片:" + key + "," + imgItem.bitmap);
			if (imgItem.getListener() != null) {
				Message message = handler.obtainMessage();
				message.obj = imgItem;
				handler.sendMessage(message);
			}
		}
	}

	private synchronized void addDownloadItem(ImageDownloadItem imgItem) {
		queue.add(imgItem);
		// Wakes run if it is waiting on this object for new items; notify needs the monitor that
		// the synchronized modifier holds.
		this.notify();
	}

	public void downloadBeforeClean(ImageDownloadItem imgItem) {
		queue.clear();
		addDownloadItem(imgItem);
	}

	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			ImageDownloadItem imgItem = (ImageDownloadItem) message.obj;
			// The listener is called here; execute and run only send a message when getListener is
			// non-null, so it is not null here.
			imgItem.getListener().update(imgItem.bitmap, imgItem.imageUrl);
		}
	};

	@Override
	public void run() {
		while (!stop) {
			try {
				LogUtil.DEBUG(TAG, "图片下载队列大小：" + queue.size());
				while (queue.size() > 0) {
					ImageDownloadItem imgItem = queue.remove(0);

					String key = ImageCache.getCacheKey(imgItem.imageUrl, imgItem.width, imgItem.height, imgItem.type);

					Runnable thread = ImageCache.getRunRunnableFromCache(key);
					if (thread != null) {
						// 同一图片正在下载，等待其完成后从缓存读取
						LogUtil.DEBUG(TAG, "等待:" + key + "," + imgItem.imageUrl);
						// Registers this thread as a waiter on the key and blocks on its own
						// monitor until notified, then reads the bitmap from the cache instead of
						// loading it again.
						ImageCache.addToWaitRunnableCache(key, this);

						synchronized (this) {
							wait();
						}
						LogUtil.DEBUG(TAG, "我醒了:" + imgItem.imageUrl);
						imgItem.bitmap = ImageCache.getBitmapFromCache(key);

					} else {
						LogUtil.DEBUG(TAG, "增加图片下载中:" + key + "," + imgItem.imageUrl);
						ImageCache.addToRunRunnableCache(key, this);
						imgItem.bitmap = FileUtil.getBitmapFromSDCache(imgItem.imageUrl, imgItem.type, imgItem.width, imgItem.height);

						ImageCache.addBitmapToCache(key, imgItem.bitmap);

					}

					if (imgItem.getListener() != null) {
						Message message = handler.obtainMessage();
						message.obj = imgItem;
						handler.sendMessage(message);
					}
				}

				if (stop) {
					queue.clear();
					break;
				} else {
					synchronized (this) {
						// Rechecking emptiness under the lock means an item added after the inner
						// loop is not missed, because addDownloadItem adds and notifies under the
						// same lock.
						if (queue.isEmpty()) {
							wait();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				continue;
			}
		}
	}

	public void stopQueue() {
		try {
			stop = true;
			imageDownloadThread = null;
			this.interrupt();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
