package com.beldeto.lornevik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornevik.zhhh.R;

/**
 * 首页各标签的头部标题：左侧菜单按钮、右侧按钮、带下拉三角的标题和应用名标题
 */
public class TopTitleLayoutTriangle extends LinearLayout {

	private ImageView left;
	private ImageView right;
	private TextView titleView;
	private TextView top_title_icon;

	public TopTitleLayoutTriangle(Context context) {
		super(context);
		init(context);
	}

	public TopTitleLayoutTriangle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.top_title_layout_triangle, this);
		left = (ImageView) findViewById(R.id.left);
		right = (ImageView) findViewById(R.id.right);
		titleView = (TextView) findViewById(R.id.top_title);
		top_title_icon = (TextView) findViewById(R.id.top_title_icon);
	}

	/**
	 * 设置Title内容
	 * @param title
	 */
	public void setTitle(String title) {
		titleView.setText(title);
	}

	public TextView getTitleView() {
		return titleView;
	}

	public TextView getTop_title_icon() {
		return top_title_icon;
	}

	public ImageView getLeftButton() {
		return left;
	}

	public ImageView getRightButton() {
		return right;
	}
}
