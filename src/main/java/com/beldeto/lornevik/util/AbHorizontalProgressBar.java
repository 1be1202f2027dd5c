package com.beldeto.lornevik.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水平进度条(启动页加载进度)
 * 进度到达最大值时回调onComplete，否则回调onProgress
 */
public class AbHorizontalProgressBar extends View {

	/** 最大进度 */
	private int max = 100;
	/** 当前进度 */
	private int progress = 0;
	/** 背景画笔 */
	private Paint mBgPaint;
	/** 进度画笔 */
	private Paint mProgressPaint;
	private RectF mRect = new RectF();
	/** 进度监听 */
	private AbOnProgressListener mAbOnProgressListener;

	public AbHorizontalProgressBar(Context context) {
		this(context, null);
	}

	public AbHorizontalProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBgPaint = new Paint();
		mBgPaint.setAntiAlias(true);
		mBgPaint.setColor(Color.parseColor("#33FFFFFF"));
		mProgressPaint = new Paint();
		mProgressPaint.setAntiAlias(true);
		mProgressPaint.setColor(Color.parseColor("#108E01"));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (width <= 0 || height <= 0) {
			return;
		}
		float radius = height / 2f;
		mRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width,
				getPaddingTop() + height);
		canvas.drawRoundRect(mRect, radius, radius, mBgPaint);
		int current = Math.min(progress, max);
		if (current > 0) {
			mRect.right = getPaddingLeft() + width * current / (float) max;
			canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);
		}
	}

	/**
	 * 设置进度，到达最大值时通知完成
	 * 
	 * @param progress
	 */
	public synchronized void setProgress(int progress) {
		this.progress = progress;
		invalidate();
		if (mAbOnProgressListener != null) {
			if (this.progress >= max) {
				mAbOnProgressListener.onComplete();
			} else {
				mAbOnProgressListener.onProgress(progress);
			}
		}
	}

	public void setAbOnProgressListener(AbOnProgressListener listener) {
		mAbOnProgressListener = listener;
	}

	/**
	 * 进度监听
	 */
	public interface AbOnProgressListener {
		/** 进度改变 */
		void onProgress(int progress);

		/** 进度完成 */
		void onComplete();
	}
}
