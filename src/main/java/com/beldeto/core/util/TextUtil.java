package com.beldeto.core.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;

/**
 * 文本样式工具
 */
public class TextUtil {

	/**
	 * 加删除线的文本（原价等）
	 */
	public static SpannableString toSpannableString(String text) {
		SpannableString sp = new SpannableString(text);
		sp.setSpan(new StrikethroughSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sp;
	}
}
