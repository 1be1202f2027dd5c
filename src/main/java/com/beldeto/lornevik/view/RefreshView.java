package com.beldeto.lornevik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * 刷新按钮：定位/加载时图标转圈，结束后停止
 */
public class RefreshView extends WordImageView {

	private RotateAnimation mRotate;

	public RefreshView(Context context) {
		super(context);
		init();
	}

	public RefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mRotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mRotate.setDuration(800);
		mRotate.setRepeatCount(Animation.INFINITE);
		mRotate.setInterpolator(new LinearInterpolator());
	}

	/**
	 * 开始转圈
	 */
	public void start() {
		clearAnimation();
		startAnimation(mRotate);
	}

	/**
	 * 停止转圈
	 */
	public void stop() {
		clearAnimation();
	}
}
