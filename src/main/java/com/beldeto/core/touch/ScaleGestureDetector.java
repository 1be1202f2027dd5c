package com.beldeto.core.touch;

import android.content.Context;
import android.view.MotionEvent;

/**
 * 双指缩放手势检测：交给系统的android.view.ScaleGestureDetector识别，回调时带上双指中点坐标
 */
public class ScaleGestureDetector {

	/**
	 * 缩放手势监听
	 */
	public interface OnScaleGestureListener {
		/**
		 * 缩放中
		 * 
		 * @param detector
		 * @param focusX 双指中点x
		 * @param focusY 双指中点y
		 * @return true表示已处理，下次的缩放比例从当前开始计算
		 */
		boolean onScale(ScaleGestureDetector detector, float focusX, float focusY);

		boolean onScaleBegin(ScaleGestureDetector detector);

		void onScaleEnd(ScaleGestureDetector detector);
	}

	/**
	 * 空实现，按需覆盖
	 */
	public static class SimpleOnScaleGestureListener implements OnScaleGestureListener {

		@Override
		public boolean onScale(ScaleGestureDetector detector, float focusX, float focusY) {
			return false;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
		}
	}

	private final android.view.ScaleGestureDetector detector;
	private final OnScaleGestureListener listener;

	public ScaleGestureDetector(Context context, OnScaleGestureListener listener) {
		this.listener = listener;
		detector = new android.view.ScaleGestureDetector(context,
				new android.view.ScaleGestureDetector.OnScaleGestureListener() {

					@Override
					public boolean onScale(android.view.ScaleGestureDetector d) {
						return ScaleGestureDetector.this.listener.onScale(ScaleGestureDetector.this, d.getFocusX(),
								d.getFocusY());
					}

					@Override
					public boolean onScaleBegin(android.view.ScaleGestureDetector d) {
						return ScaleGestureDetector.this.listener.onScaleBegin(ScaleGestureDetector.this);
					}

					@Override
					public void onScaleEnd(android.view.ScaleGestureDetector d) {
						ScaleGestureDetector.this.listener.onScaleEnd(ScaleGestureDetector.this);
					}
				});
	}

	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	/**
	 * 上次处理后到现在的缩放比例
	 */
	public float getScaleFactor() {
		return detector.getScaleFactor();
	}

	/**
	 * 是否正在缩放
	 */
	public boolean isInProgress() {
		return detector.isInProgress();
	}
}
