package com.beldeto.lornevik.photoview.gestures;

import android.view.MotionEvent;

/**
 * 手势检测器
 */
public interface GestureDetector
{

	/**
	 * 判断是否正在缩放
	 * @return boolean
	 */
	boolean isScaling();

	/**
	 * 处理触屏事件
	 * @param ev  MotionEvent
	 * @return
	 */
	boolean onTouchEvent(MotionEvent ev);

	/**
	 * 设置手势监听器
	 * @param listener OnGestureListener
	 */
	void setOnGestureListener(OnGestureListener listener);

}
