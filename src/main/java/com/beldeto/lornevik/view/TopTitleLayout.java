/*
 * Wraps a title-bar layout inflated into this LinearLayout and exposes its icons, buttons and
 * texts through getters so screens can configure them. By default, the left icon finishes the
 * hosting activity. setLeftButton and setRightButton set a new image on an icon, show it, and
 * replace its click handler.
 */
package com.beldeto.lornevik.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornevik.zhhh.R;

/**
 * 该类是对头部标题的封装
 *
 */
public class TopTitleLayout extends LinearLayout{
	
	private TextView titleView;
	
	private TextView txt_left_city;
	
	private ImageView left;
	private ImageView right;
	private ImageView img_top_title;
	private Button rightButton;
	private Button right_first_button;
	private ImageView right_first_image;
	private TextView right_text;
	private Context mContext;
	public TopTitleLayout(Context context) {
		super(context);
		init(context);
	}
	
	public TopTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * The context must be an Activity, because the default left-icon handler casts mContext to
	 * Activity and finishes it.
	 */
	private void init(final Context context) {
		mContext = context;
		// Inflating with this view as the root adds the layout as a child, so each findViewById
		// below searches that new content.
		LayoutInflater.from(context).inflate(R.layout.top_title_layout, this);
		// left and right come from the core library's id namespace, and the other views from the
		// app's, so the layout must use those same ids.
		left =  (ImageView) findViewById(com.beldeto.core.R.id.left);
		right =  (ImageView) findViewById(com.beldeto.core.R.id.right);
		img_top_title=(ImageView)findViewById(R.id.img_top_title);
		right_first_image=(ImageView)findViewById(R.id.right_first_image);
		rightButton =  (Button) findViewById(R.id.right_button);
		titleView =  (TextView) findViewById(R.id.top_title);
		txt_left_city=(TextView) findViewById(R.id.txt_left_city);
		right_first_button=(Button)findViewById(R.id.right_first_button);
		left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity)mContext).finish();
			}
		});
		right_text=(TextView)findViewById(R.id.right_text);
	}

	


	public TextView getRight_text() {
		return right_text;
	}

	public void setRight_text(TextView right_text) {
		// This setter, like the other view setters here, replaces only the stored reference. The
		// view inside the layout is unchanged, and the matching getter returns whatever was passed
		// in.
		this.right_text = right_text;
	}
	
	
	
	/**
	 * 给左按钮设置图标并设置点击事件
	 * @param resId
	 */
	public void setLeftButton(int resId, OnClickListener listener) {
		left.setImageResource(resId);
		// Setting VISIBLE shows the icon whatever its layout visibility was. The listener passed
		// in replaces the default finish handler.
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(listener);
	}

	
	/**
	 * 给右按钮设置图标并设置点击事件
	 * @param resId
	 */
	public void setRightButton(int resId, OnClickListener listener) {
		right.setImageResource(resId);
		right.setVisibility(View.VISIBLE);
		right.setOnClickListener(listener);
	}

	
	/**
	 * 设置Title内容
	 * @param title
	 */
	public void setTitle(String title) {
		titleView.setText(title);
	}
	
	public void setTitle(int titleId) {
		// Takes a string resource id, which TextView.setText resolves.
		titleView.setText(titleId);
	}
	
	public TextView getTitleView() {
		return titleView;
	}

	public void setTitleView(TextView titleView) {
		this.titleView = titleView;
	}
	public ImageView getLeftButton() {
		return left;
	}

	public ImageView getRightButton() {
		return right;
	}

	public Button getBtn_right() {
		return rightButton;
	}

	public TextView getTxt_left_city() {
		return txt_left_city;
	}

	public void setTxt_left_city(TextView txt_left_city) {
		this.txt_left_city = txt_left_city;
	}
	public Button getRight_first_button() {
		return right_first_button;
	}

	public void setRight_first_button(Button right_first_button) {
		this.right_first_button = right_first_button;
	}
	public ImageView getImg_top_title() {
		return img_top_title;
	}

	public void setImg_top_title(ImageView img_top_title) {
		this.img_top_title = img_top_title;
	}

	public ImageView getRight_first_image() {
		return right_first_image;
	}

	public void setRight_first_image(ImageView right_first_image) {
		this.right_first_image = right_first_image;
	}


	
}
