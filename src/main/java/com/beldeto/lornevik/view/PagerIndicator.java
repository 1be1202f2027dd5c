package com.beldeto.lornevik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 翻页指示器：一排圆点，每页一个，当前页的圆点用另一张图
 */
public class PagerIndicator extends LinearLayout {

	private static final int DOT_MARGIN_DP = 4;	// 圆点之间的间距的一半

	private int defaultResource;	// 其他页的圆点
	private int currentResource;	// 当前页的圆点
	private int totalPage;
	private int currentPage;

	public PagerIndicator(Context context) {
		super(context);
		init();
	}

	public PagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	public void setDefaultResource(int resId) {
		defaultResource = resId;
		updateDots();
	}

	public void setCurrentResource(int resId) {
		currentResource = resId;
		updateDots();
	}

	/**
	 * 设置总页数，重新生成圆点
	 */
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
		if (currentPage >= totalPage) {
			currentPage = 0;
		}
		removeAllViews();
		int margin = (int) (DOT_MARGIN_DP * getResources().getDisplayMetrics().density + 0.5f);
		for (int i = 0; i < totalPage; i++) {
			ImageView dot = new ImageView(getContext());
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.leftMargin = margin;
			lp.rightMargin = margin;
			addView(dot, lp);
		}
		updateDots();
	}

	/**
	 * 设置当前页（从0开始）
	 */
	public void setCurrentPage(int currentPage) {
		if (currentPage < 0 || currentPage >= totalPage) {
			return;
		}
		this.currentPage = currentPage;
		updateDots();
	}

	private void updateDots() {
		for (int i = 0; i < getChildCount(); i++) {
			int resId = i == currentPage ? currentResource : defaultResource;
			if (resId != 0) {
				((ImageView) getChildAt(i)).setImageResource(resId);
			}
		}
	}
}
