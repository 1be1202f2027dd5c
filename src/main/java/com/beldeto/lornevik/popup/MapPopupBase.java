package com.beldeto.lornevik.popup;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 地图上的弹出框基类：在地图所在的布局上铺一层容器，用容器的padding把内容摆到地图坐标点的上方
 */
public class MapPopupBase {

	/** 弹出内容的容器，铺满父布局，内容的位置由padding决定 */
	protected LinearLayout container;

	/** 父布局 */
	protected ViewGroup parentView;

	/** 屏幕宽度 */
	protected int screenWidth;

	/** 屏幕高度 */
	protected int screenHeight;

	/** 上次显示的位置，未显示过时为-1 */
	protected int lastX;
	protected int lastY;

	private boolean isVisible;

	public MapPopupBase(Context context, ViewGroup parentView) {
		this.parentView = parentView;
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		lastX = -1;
		lastY = -1;

		container = new LinearLayout(context);
		container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		container.setVisibility(View.GONE);
		container.setPadding(0, 0, 0, 0);
		parentView.addView(container);
		isVisible = false;
	}

	/**
	 * 在地图布局上显示，内容的底边中点对准(x, y)；布局不是构造时的父布局时移过去
	 * 
	 * @param view
	 *            地图所在的布局
	 * @param x
	 *            屏幕x坐标
	 * @param y
	 *            屏幕y坐标
	 */
	public void show(FrameLayout view, int x, int y) {
		if (container.getParent() != view) {
			if (container.getParent() != null) {
				((ViewGroup) container.getParent()).removeView(container);
			}
			view.addView(container);
		}
		lastX = x;
		lastY = y;

		int width = view.getWidth() > 0 ? view.getWidth() : screenWidth;
		int height = view.getHeight() > 0 ? view.getHeight() : screenHeight;
		container.setPadding(0, 0, 0, 0);
		container.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		int popupWidth = container.getMeasuredWidth();
		int popupHeight = container.getMeasuredHeight();

		int leftMargin = Math.max(0, x - popupWidth / 2);
		int topMargin = Math.max(0, y - popupHeight);
		int rightMargin = 0;
		int bottomMargin = 0;
		// 超出左边和上边时贴边，超出右边和下边时把内容移回贴右边、下边
		if (leftMargin + popupWidth > width) {
			leftMargin = Math.max(0, width - popupWidth);
		}
		if (topMargin + popupHeight > height) {
			topMargin = Math.max(0, height - popupHeight);
		}
		container.setPadding(leftMargin, topMargin, rightMargin, bottomMargin);
		container.setVisibility(View.VISIBLE);
		container.bringToFront();
		isVisible = true;
	}

	/**
	 * 隐藏
	 */
	public void hide() {
		container.setVisibility(View.GONE);
		isVisible = false;
	}

	public boolean isVisible() {
		return isVisible;
	}
}
