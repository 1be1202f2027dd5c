package com.beldeto.core.pullrefresh;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beldeto.core.R;

/**
 * 下拉刷新的头部/上拉加载的尾部视图：根据拖动状态显示不同的提示文字
 */
public class LoadingLayout extends FrameLayout {
	private final TextView headerText;
	private final TextView subHeaderText;
	private final ProgressBar headerProgress;

	private String pullLabel;
	private String releaseLabel;
	private String refreshingLabel;
	private String noMoreLabel;
	private boolean noMore = false;

	public LoadingLayout(Context context, String pullLabel, String releaseLabel, String refreshingLabel) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.core_loading_item, this);
		headerText = (TextView) findViewById(R.id.core_loading_text);
		subHeaderText = (TextView) findViewById(R.id.core_loading_sub_text);
		headerProgress = (ProgressBar) findViewById(R.id.core_loading_progress);
		this.pullLabel = pullLabel;
		this.releaseLabel = releaseLabel;
		this.refreshingLabel = refreshingLabel;
		reset();
	}

	/**
	 * 恢复初始状态
	 */
	public void reset() {
		headerText.setText(noMore ? noMoreLabel : pullLabel);
		headerProgress.setVisibility(View.GONE);
	}

	/**
	 * 拖动距离已超过头部高度，松开即刷新
	 */
	public void releaseToRefresh() {
		headerText.setText(releaseLabel);
	}

	/**
	 * 拖动距离回到头部高度以内
	 */
	public void pullToRefresh() {
		headerText.setText(noMore ? noMoreLabel : pullLabel);
	}

	/**
	 * 正在刷新
	 */
	public void refreshing() {
		headerText.setText(refreshingLabel);
		headerProgress.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置是否已无更多数据（用于上拉加载更多的尾部）
	 */
	public void setNoMore(boolean noMore, String noMoreLabel) {
		this.noMore = noMore;
		this.noMoreLabel = noMoreLabel;
		reset();
	}

	/**
	 * 设置副标题（最后更新时间），为空时隐藏
	 */
	public void setSubHeaderText(CharSequence label) {
		if (TextUtils.isEmpty(label)) {
			subHeaderText.setVisibility(View.GONE);
		} else {
			subHeaderText.setText(label);
			subHeaderText.setVisibility(View.VISIBLE);
		}
	}
}
