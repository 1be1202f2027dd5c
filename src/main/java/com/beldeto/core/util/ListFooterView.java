package com.beldeto.core.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beldeto.core.R;

/**
 * 普通ListView分页加载时加在列表底部的视图：加载更多 / 正在加载 / 没有更多数据
 */
public class ListFooterView extends LinearLayout {
	/** 还有下一页，可加载更多 */
	public static final int STATUS_MORE = 0;
	/** 正在加载下一页 */
	public static final int STATUS_LOADING = 1;
	/** 已是最后一页 */
	public static final int STATUS_NO_MORE = 2;

	private TextView textView;
	private ProgressBar progressBar;
	private int status;

	public ListFooterView(Context context) {
		super(context);
		init(context);
	}

	public ListFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.core_loading_item, this);
		textView = (TextView) findViewById(R.id.core_loading_text);
		progressBar = (ProgressBar) findViewById(R.id.core_loading_progress);
		setStatus(STATUS_MORE);
	}

	public int getStatus() {
		return status;
	}

	/**
	 * 切换状态：{@link #STATUS_MORE}、{@link #STATUS_LOADING}、{@link #STATUS_NO_MORE}
	 */
	public void setStatus(int status) {
		this.status = status;
		switch (status) {
		case STATUS_LOADING:
			textView.setText(R.string.core_ptr_footer_refreshing_label);
			progressBar.setVisibility(View.VISIBLE);
			break;
		case STATUS_NO_MORE:
			textView.setText(R.string.core_ptr_no_more_label);
			progressBar.setVisibility(View.GONE);
			break;
		default:
			textView.setText(R.string.core_list_footer_more_label);
			progressBar.setVisibility(View.GONE);
			break;
		}
	}
}
