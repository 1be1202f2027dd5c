package com.beldeto.core.touch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放、拖动的图片控件（相册大图）。
 * <p>
 * 图片先按控件大小等比缩放居中（基础矩阵，缩放比例为mBaseZoom），用户的缩放和拖动记在附加矩阵里，
 * getScale()是附加矩阵的缩放比例，范围[mMinZoom, mMaxZoom]。
 */
public class ImageViewTouch extends ImageView {

	/**
	 * 当前显示的图片
	 */
	public static class BitmapHolder {
		private Bitmap bitmap;

		public Bitmap getBitmap() {
			return bitmap;
		}

		public void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		/**
		 * 回收当前图片
		 */
		public void recycle() {
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
		}
	}

	/** 图片适应控件时的矩阵 */
	protected Matrix mBaseMatrix = new Matrix();
	/** 用户缩放、拖动的矩阵 */
	protected Matrix mSuppMatrix = new Matrix();
	private final Matrix mDisplayMatrix = new Matrix();
	private final float[] mMatrixValues = new float[9];

	public final BitmapHolder mBitmapDisplayed = new BitmapHolder();
	/** 图片适应控件时的缩放比例，小于1表示图片比控件大 */
	public float mBaseZoom = 1f;
	public float mMinZoom = 1f;
	public float mMaxZoom = 3f;

	private Runnable mOnLayoutRunnable = null;

	public ImageViewTouch(Context context) {
		super(context);
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Runnable r = mOnLayoutRunnable;
		if (r != null) {
			mOnLayoutRunnable = null;
			r.run();
		}
		if (mBitmapDisplayed.getBitmap() != null) {
			getProperBaseMatrix(mBitmapDisplayed.getBitmap(), mBaseMatrix);
			setImageMatrix(getImageViewMatrix());
		}
	}

	/**
	 * 清除显示的图片
	 */
	public void clear() {
		setImageBitmapResetBase(null, true);
	}

	/**
	 * 显示图片并按控件大小重新计算基础矩阵，控件还没布局时等布局后再设置
	 * 
	 * @param bitmap
	 * @param resetSupp 是否清除用户的缩放和拖动
	 */
	public void setImageBitmapResetBase(final Bitmap bitmap, final boolean resetSupp) {
		if (getWidth() <= 0) {
			mOnLayoutRunnable = new Runnable() {
				@Override
				public void run() {
					setImageBitmapResetBase(bitmap, resetSupp);
				}
			};
			return;
		}
		if (bitmap != null) {
			getProperBaseMatrix(bitmap, mBaseMatrix);
		} else {
			mBaseMatrix.reset();
		}
		setImageBitmap(bitmap);
		mBitmapDisplayed.setBitmap(bitmap);
		if (resetSupp) {
			mSuppMatrix.reset();
		}
		setImageMatrix(getImageViewMatrix());
		mMaxZoom = maxZoom();
	}

	/**
	 * 基础矩阵：等比缩放居中，最多放大2倍
	 */
	private void getProperBaseMatrix(Bitmap bitmap, Matrix matrix) {
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		float w = bitmap.getWidth();
		float h = bitmap.getHeight();
		matrix.reset();
		float scale = Math.min(Math.min(viewWidth / w, 2.0f), Math.min(viewHeight / h, 2.0f));
		mBaseZoom = scale;
		matrix.postScale(scale, scale);
		matrix.postTranslate((viewWidth - w * scale) / 2F, (viewHeight - h * scale) / 2F);
	}

	private float maxZoom() {
		Bitmap bitmap = mBitmapDisplayed.getBitmap();
		if (bitmap == null || getWidth() <= 0 || getHeight() <= 0) {
			return 3f;
		}
		float fw = (float) bitmap.getWidth() / (float) getWidth();
		float fh = (float) bitmap.getHeight() / (float) getHeight();
		return Math.max(Math.max(fw, fh) * 4, 3f);
	}

	/**
	 * 当前实际显示用的矩阵（基础矩阵 + 用户矩阵）
	 */
	public Matrix getImageViewMatrix() {
		mDisplayMatrix.set(mBaseMatrix);
		mDisplayMatrix.postConcat(mSuppMatrix);
		return mDisplayMatrix;
	}

	/**
	 * 用户缩放的比例
	 */
	public float getScale() {
		mSuppMatrix.getValues(mMatrixValues);
		return mMatrixValues[Matrix.MSCALE_X];
	}

	/**
	 * 图片比控件小时居中，比控件大时不留空边
	 */
	public void center(boolean horizontal, boolean vertical) {
		Bitmap bitmap = mBitmapDisplayed.getBitmap();
		if (bitmap == null) {
			return;
		}
		Matrix m = getImageViewMatrix();
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		m.mapRect(rect);
		float height = rect.height();
		float width = rect.width();
		float deltaX = 0;
		float deltaY = 0;
		if (vertical) {
			int viewHeight = getHeight();
			if (height < viewHeight) {
				deltaY = (viewHeight - height) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < viewHeight) {
				deltaY = viewHeight - rect.bottom;
			}
		}
		if (horizontal) {
			int viewWidth = getWidth();
			if (width < viewWidth) {
				deltaX = (viewWidth - width) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < viewWidth) {
				deltaX = viewWidth - rect.right;
			}
		}
		mSuppMatrix.postTranslate(deltaX, deltaY);
		setImageMatrix(getImageViewMatrix());
	}

	/**
	 * 拖动图片
	 */
	public void panBy(float dx, float dy) {
		mSuppMatrix.postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}

	/**
	 * 以控件中心缩放到scale
	 */
	public void zoomTo(float scale) {
		zoomTo(scale, getWidth() / 2F, getHeight() / 2F);
	}

	/**
	 * 以(centerX, centerY)为中心缩放到scale（不超过mMaxZoom），再居中
	 */
	public void zoomTo(float scale, float centerX, float centerY) {
		if (scale > mMaxZoom) {
			scale = mMaxZoom;
		}
		zoomToNoCenterValue(scale, centerX, centerY);
		center(true, true);
	}

	/**
	 * 把点(pointX, pointY)移到控件中心后缩放到scale（双击放大）
	 */
	public void zoomToPoint(float scale, float pointX, float pointY) {
		float cx = getWidth() / 2F;
		float cy = getHeight() / 2F;
		panBy(cx - pointX, cy - pointY);
		zoomTo(scale, cx, cy);
	}

	/**
	 * 以(centerX, centerY)为中心缩放到scale，限制在[mMinZoom, mMaxZoom]内，不居中（双指缩放过程中）
	 */
	public void zoomToNoCenter(float scale, float centerX, float centerY) {
		if (scale > mMaxZoom) {
			scale = mMaxZoom;
		} else if (scale < mMinZoom) {
			scale = mMinZoom;
		}
		zoomToNoCenterValue(scale, centerX, centerY);
	}

	/**
	 * 以(centerX, centerY)为中心缩放到给定的scale，不做限制也不居中
	 */
	public void zoomToNoCenterValue(float scale, float centerX, float centerY) {
		float deltaScale = scale / getScale();
		mSuppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
	}
}
