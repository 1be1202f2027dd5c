package com.beldeto.core.view;

import android.view.MotionEvent;

/**
 * 
 * CoreLibrary自定义滑动菜单的条目接口
 * 
 */
public interface SlidingMenuItem {
	/**
	 * 条目是否能够在该事件之后处理滑动
	 * 
	 * @param event
	 *            点击事件
	 * @return 是否处理
	 */
	public boolean isCanSlidingItem(MotionEvent event);

	/**
	 * 当前是否能够处理滑动
	 * 
	 * @param event
	 *            点击事件
	 * @param xOffset
	 *            x轴偏移量
	 * @return 是否处理
	 */
	public boolean isCanSlidingNow(MotionEvent event, float xOffset);
}
