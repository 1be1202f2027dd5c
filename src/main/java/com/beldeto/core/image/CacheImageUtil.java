/*
 * Static helpers that put images into ImageView, ImageViewTouch and TextView widgets. Most of them
 * first show a placeholder from a resource id, then swap in a bitmap that an AsyncImageLoader
 * delivers through an ImageViewLoadListener callback. Many of them check the application's
 * isEnableImg flag before asking the loader, and show the placeholder when it is off or when the
 * delivered bitmap is null or recycled. Placeholder bitmaps for the touch view come from
 * getResourceBitMap, which reads a weak-reference map keyed by resource id. A separate path,
 * setCacheImageLoad, goes through the shared Universal Image Loader singleton, which
 * initImageLoader must have set up beforehand.
 */
package com.beldeto.core.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.beldeto.core.touch.ImageViewTouch;
import com.beldeto.core.util.ActivityUtil;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class CacheImageUtil {
	/**
	 * Shared Universal Image Loader singleton; it can only display images once initImageLoader has
	 * called init on it.
	 */
	private static ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Rebuilt on every setCacheImageLoad call and shared across calls, so after a call it holds
	 * that caller's placeholder and corner radius.
	 */
	private static DisplayImageOptions options;// 配置图片加载及显示选项的

	/**
	 * Maps a resource id, written as a decimal string, to a weakly held bitmap; the weak reference
	 * lets the bitmap be collected, so a lookup can yield null, which getResourceBitMap treats as
	 * a miss.
	 */
	private static WeakHashMap<String, WeakReference<Bitmap>> resourceImageCache = new WeakHashMap<String, WeakReference<Bitmap>>();

	/**
	 * 使用默认配置初始化UniversalImageLoader
	 */
	public static void initImageLoader(Context context) {
		// Builds the library's default configuration from the given context; call this once before
		// setCacheImageLoad, since displayImage fails on a loader that has not been initialised.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	/************************************************************************************
	 * 使用ImageView来加载图片
	 ************************************************************************************/

	public static void setCacheImage(final ImageView imageView, String url,
			final int resId, final int scaleType, AsyncImageLoader mAil) {
		// The placeholder is set at once with CENTER scaling, so the view does not keep showing an
		// earlier image while the request is pending; with an empty url it is the final image.
		imageView.setImageResource(resId);
		imageView.setScaleType(ScaleType.CENTER);
		if (!TextUtils.isEmpty(url)) {
			// When the application has images switched off, no request is made and the placeholder
			// stays.
			if (mAil.getApplication().isEnableImg()) {
				// The anonymous listener captures imageView and resId, which is why they are
				// final; scaleType is passed to the loader unchanged.
				mAil.loadDrawable(imageView, url, new ImageViewLoadListener() {
					@Override
					public void imageLoading() {
						imageView.setImageResource(resId);
						imageView.setScaleType(ScaleType.CENTER);
					}

					@Override
					public void imageLoadedFailure() {

					}

					@Override
					public void imageLoaded(Bitmap bitmap, String imageUrl) {
						// A recycled bitmap cannot be drawn, so null and recycled results both
						// fall back to the placeholder; a usable one is stretched with FIT_XY to
						// fill the view.
						if (bitmap != null && !bitmap.isRecycled()) {
							imageView.setScaleType(ScaleType.FIT_XY);
							ImageUtil.showImage(imageView, bitmap, 0);
						} else {
							imageView.setImageResource(resId);
							imageView.setScaleType(ScaleType.CENTER);
						}
					}
				}, scaleType);
			} else {
				imageView.setImageResource(resId);
				imageView.setScaleType(ScaleType.CENTER);
			}
		}
	}


	/**
	 * Same flow as setCacheImage, except the caller picks one ScaleType, used for both the
	 * placeholder and the loaded bitmap instead of CENTER then FIT_XY.
	 */
	public static void setCacheImage2(final ImageView imageView, String url,
			final int resId, final int scaleType,
			final ScaleType imageScaleType, AsyncImageLoader mAil) {
		imageView.setImageResource(resId);
		imageView.setScaleType(imageScaleType);
		if (!TextUtils.isEmpty(url)) {
			if (mAil.getApplication().isEnableImg()) {
				mAil.loadDrawable(imageView, url, new ImageViewLoadListener() {
					@Override
					public void imageLoading() {
						imageView.setImageResource(resId);
						imageView.setScaleType(imageScaleType);
					}

					@Override
					public void imageLoadedFailure() {

					}

					@Override
					public void imageLoaded(Bitmap bitmap, String imageUrl) {
						if (bitmap != null && !bitmap.isRecycled()) {
							imageView.setScaleType(imageScaleType);
							ImageUtil.showImage(imageView, bitmap, 0);
						} else {
							imageView.setImageResource(resId);
							imageView.setScaleType(imageScaleType);
						}
					}
				}, scaleType);
			} else {
				imageView.setImageResource(resId);
				imageView.setScaleType(imageScaleType);
			}
		}
	}

	/**
	 * Callback variant: it sets no placeholder and reports the outcome through imgLoadedObj. It
	 * calls imageLoadedFail for an empty url, images switched off, a loader failure, or a null or
	 * recycled bitmap, and calls imageLoadedSuccess only after the bitmap has been shown.
	 */
	public static void setCacheImage(final ImageView imageView, String url,
			final int scaleType, AsyncImageLoader mAil,
			final ImageLoadedCallback imgLoadedObj) {
		if (TextUtils.isEmpty(url)) {
			imgLoadedObj.imageLoadedFail();
		} else {
			if (mAil.getApplication().isEnableImg()) {
				int width = imageView.getWidth();
				int height = imageView.getHeight();
				mAil.loadDrawable(imageView, url, new ImageViewLoadListener() {
					// Nothing is drawn while loading, so the view keeps whatever it showed before.
					public void imageLoading() {

					}

					public void imageLoadedFailure() {
						imgLoadedObj.imageLoadedFail();
					}

					public void imageLoaded(Bitmap bitmap, String imageUrl) {
						if (bitmap != null && !bitmap.isRecycled()) {
							imageView.setScaleType(ScaleType.FIT_XY);
							ImageUtil.showImage(imageView, bitmap, 0);
							imgLoadedObj.imageLoadedSuccess();
						} else {
							imgLoadedObj.imageLoadedFail();
						}
					}
				}, scaleType);
			} else {
				imgLoadedObj.imageLoadedFail();
			}
		}
	}

	/************************************************************************************
	 * 使用ImageViewTouch来加载图片
	 ************************************************************************************/
	public static void setTouchImage(final ImageViewTouch imageView, String url, final Resources resource,
			final int resId, final int scaleType, AsyncImageLoader mAil) {
		// Every bitmap, placeholder or loaded, goes in through setImageBitmapResetBase with true
		// instead of setImageResource; the placeholder bitmap comes from getResourceBitMap.
		if (TextUtils.isEmpty(url)) {
			imageView.setImageBitmapResetBase(getResourceBitMap(resource, resId), true);
		} else {
			if (mAil.getApplication().isEnableImg()) {
				int width = imageView.getWidth();
				int height = imageView.getHeight();
				mAil.loadDrawable(imageView, url, new ImageViewLoadListener() {
					@Override
					public void imageLoading() {
						imageView.setImageBitmapResetBase(getResourceBitMap(resource, resId), true);
					}

					@Override
					public void imageLoadedFailure() {

					}

					@Override
					public void imageLoaded(Bitmap bitmap, String imageUrl) {
						if (bitmap != null && !bitmap.isRecycled()) {
							// The loaded bitmap goes in as it is, without the FIT_XY scaling that
							// the plain ImageView helpers set.
							imageView.setImageBitmapResetBase(bitmap, true);
						} else {
							imageView.setImageBitmapResetBase(getResourceBitMap(resource, resId), true);
						}
					}
				}, scaleType);
			} else {
				imageView.setImageBitmapResetBase(getResourceBitMap(resource, resId), true);
			}
		}

	}

	/**
	 * 加载带loading样式预览大图
	 * 
	 * @param imageView
	 * @param url
	 * @param resource
	 * @param resId
	 * @param scaleType
	 * @param mAil
	 */
	public static void setLoadingTouchImage(final Context context, final ProgressBar small_bar, final ImageViewTouch imageView,
			String url, final Resources resource, final int resId, final int scaleType, AsyncImageLoader mAil) {

		// Adds a progress bar to the setTouchImage flow. It becomes visible when loading starts
		// and is hidden on success, on failure, or when images are switched off. An empty url
		// leaves its visibility unchanged.
		if (TextUtils.isEmpty(url)) {
			imageView.setImageBitmapResetBase(getResourceBitMap(resource, resId), true);
		} else {
			if (mAil.getApplication().isEnableImg()) {
				int width = imageView.getWidth();
				int height = imageView.getHeight();
				mAil.loadDrawable(imageView, url, new ImageViewLoadListener() {
					@Override
					public void imageLoading() {
						imageView.setImageBitmapResetBase(getResourceBitMap(resource, resId), true);
						small_bar.setVisibility(View.VISIBLE);
					}

					@Override
					public void imageLoadedFailure() {
						// Only this variant tells the user about a failure, with a toast; the view
						// keeps the placeholder it was given in imageLoading.
						ActivityUtil.showToastView(context, "图片加载失败！");
						small_bar.setVisibility(View.GONE);
					}

					@Override
					public void imageLoaded(Bitmap bitmap, String imageUrl) {
						if (bitmap != null && !bitmap.isRecycled()) {
							imageView.setImageBitmapResetBase(bitmap, true);
						} else {
							imageView.setImageBitmapResetBase(getResourceBitMap(resource, resId), true);
						}
						small_bar.setVisibility(View.GONE);
					}
				}, scaleType);
			} else {
				imageView.setImageBitmapResetBase(getResourceBitMap(resource, resId), true);
				small_bar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns a live bitmap from the weak cache when there is one. A cleared or recycled entry is
	 * removed and the resource is decoded again. The result is null if decoding runs out of memory
	 * twice.
	 */
	public static Bitmap getResourceBitMap(Resources resource, int resId) {
		Bitmap resBmp = null;
		// For example, resId 42 becomes the key "42".
		String key = resId + "";
		if (resourceImageCache.containsKey(key)) {
			resBmp = resourceImageCache.get(key).get();
			if (resBmp != null && !resBmp.isRecycled()) {
				return resBmp;
			} else {
				resourceImageCache.remove(key);
			}
		}

		// 内存不足时回收后重试
		try {
			resBmp = BitmapFactory.decodeResource(resource, resId);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// On OutOfMemoryError it requests a garbage collection and decodes once more; if that
			// also fails, the error is printed and null is returned instead of the error
			// propagating.
			System.gc();
			try {
				resBmp = BitmapFactory.decodeResource(resource, resId);
			} catch (OutOfMemoryError e2) {
				e2.printStackTrace();
			}
		}
		return resBmp;
	}

	/**
	 * Chooses where setCacheTextImage puts the image: behind the text, or as the compound drawable
	 * on one side.
	 */
	public static enum TextImagePosition {
		background, left, top, right, bottom
	}

	/**
	 * Takes the bitmap returned by loadImageFromUrl directly rather than through a listener, and
	 * does not check isEnableImg. The text view is left unchanged if the url is empty or no usable
	 * bitmap comes back.
	 */
	public static void setCacheTextImage(TextView textView, TextImagePosition position, String imageUrl, AsyncImageLoader mAil) {
		if (!TextUtils.isEmpty(imageUrl)) {
			Bitmap bitmap = mAil.loadImageFromUrl(imageUrl, 0, 0, -1);
			if (bitmap != null && !bitmap.isRecycled()) {
				Drawable drawable = new BitmapDrawable(bitmap);
				switch (position) {
				case background:
					textView.setBackgroundDrawable(drawable);
					break;
				case left:
					// setCompoundDrawablesWithIntrinsicBounds sizes the drawable from its own
					// width and height, and the nulls clear the other three sides.
					textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
					break;
				case top:
					textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
					break;
				case right:
					textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
					break;
				case bottom:
					textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
					break;
				}
			}
		}
	}

	/**
	 * Transforms a loaded bitmap before display; returning null or a recycled bitmap makes
	 * setCacheImageWithImageOper show nothing new.
	 */
	public static interface ImageOperate {
		public Bitmap operate(Bitmap bitmap);
	}

	public static void setCacheImageWithImageOper(final ImageView imageView, String url, final ImageOperate imageOperate, final Resources resource,
			final int resId, final int scaleType, AsyncImageLoader mAil) {
		imageView.setImageResource(resId);
		imageView.setScaleType(ScaleType.CENTER);
		if (!TextUtils.isEmpty(url)) {
			if (mAil.getApplication().isEnableImg()) {
				mAil.loadDrawable(imageView, url, new ImageViewLoadListener() {
					@Override
					public void imageLoading() {
						imageView.setImageResource(resId);
						imageView.setScaleType(ScaleType.CENTER);
					}

					@Override
					public void imageLoadedFailure() {

					}

					@Override
					public void imageLoaded(Bitmap bitmap, String imageUrl) {
						if (bitmap != null && !bitmap.isRecycled()) {
							// The transform runs on the loaded bitmap; if it yields null or a
							// recycled bitmap, nothing is shown and the placeholder set earlier
							// stays.
							Bitmap ionBmp = imageOperate.operate(bitmap);
							if (ionBmp != null && !ionBmp.isRecycled()) {
								imageView.setScaleType(ScaleType.FIT_XY);
								ImageUtil.showImage(imageView, ionBmp, 0);
							}
						} else {
							imageView.setImageResource(resId);
							imageView.setScaleType(ScaleType.CENTER);
						}
					}
				}, scaleType);
			} else {
				imageView.setImageResource(resId);
				imageView.setScaleType(ScaleType.CENTER);
			}
		}
	}

	/**
	 * No placeholder and no isEnableImg check: the view is touched only when a usable bitmap
	 * arrives, so an empty url, a failure or a null result leave it as it was.
	 */
	public static void setCacheImageWithoutDef(final ImageView imageView, String url, final int scaleType, AsyncImageLoader mAil) {
		if (!TextUtils.isEmpty(url)) {
			mAil.loadDrawable(imageView, url, new ImageViewLoadListener() {
				public void imageLoaded(Bitmap bitmap, String imageUrl) {
					if (bitmap != null && !bitmap.isRecycled()) {
						imageView.setScaleType(ScaleType.FIT_XY);
						ImageUtil.showImage(imageView, bitmap, 0);
					}
				}

				@Override
				public void imageLoading() {

				}

				@Override
				public void imageLoadedFailure() {

				}

			}, scaleType);
		}
	}

	/**
	 * Loads from a local file path through loadDrawableByLocalFile, with the same placeholder and
	 * FIT_XY handling as setCacheImage but without the isEnableImg check.
	 */
	public static void setCacheImageFromLocalFile(final ImageView imageView, String localFile, int resId, int scaleType, AsyncImageLoader mAil) {
		imageView.setImageResource(resId);
		imageView.setScaleType(ScaleType.CENTER);
		if (!TextUtils.isEmpty(localFile)) {
			// Copied into a final local so the anonymous listener can capture it, since the resId
			// parameter is not final.
			final int resIdTmp = resId;
			mAil.loadDrawableByLocalFile(imageView, localFile, new ImageViewLoadListener() {
				@Override
				public void imageLoading() {
					imageView.setImageResource(resIdTmp);
					imageView.setScaleType(ScaleType.CENTER);
				}

				@Override
				public void imageLoadedFailure() {

				}

				@Override
				public void imageLoaded(Bitmap bitmap, String imageUrl) {
					if (bitmap != null && !bitmap.isRecycled()) {
						imageView.setScaleType(ScaleType.FIT_XY);
						ImageUtil.showImage(imageView, bitmap, 0);
					} else {
						imageView.setImageResource(resIdTmp);
						imageView.setScaleType(ScaleType.CENTER);
					}
				}
			}, scaleType);
		}
	}

	/**
	 * 
	 * @param context
	 *            content上下文
	 * @param drawId
	 *            default drawable
	 * @param Rounded
	 *            corner radius
	 * @param imageView
	 * @param imageUrl
	 *            image url
	 */
	public static void setCacheImageLoad(Context context, int drawId, int Rounded, ImageView imageView, String imageUrl) {
		// The placeholder, empty-url and failure images all use drawId. Results are kept in both
		// the memory and disc caches, and RoundedBitmapDisplayer rounds the corners with radius
		// Rounded in pixels.
		options = new DisplayImageOptions.Builder().showStubImage(drawId).showImageForEmptyUri(drawId).showImageOnFail(drawId)
				.cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(Rounded)).build();
		// cacheOnDisc 开启本地缓存
		imageLoader.displayImage(imageUrl, imageView, options);
	}
}
