package com.beldeto.lornevik.adapter;

import android.content.Context;

/**
 * 景点评论中的图片网格：列表项是图片地址，显示同PicturedownGrideAdapter
 */
public class SightReviewGridAdapter extends PicturedownGrideAdapter {

	public SightReviewGridAdapter(Context context) {
		super(context);
	}
}
