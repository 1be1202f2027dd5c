package com.beldeto.core.util;

import android.content.Context;
import android.util.AttributeSet;

import com.beldeto.core.view.NoScrollGridView;

/**
 * 不滚动的GridView（同NoScrollGridView），用于嵌套在列表条目中显示全部图片
 */
public class MyGridView extends NoScrollGridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
