package com.beldeto.lornevik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 只靠图片示意的按钮：在图片上写出它的字。字取自与图片同名的字符串(values/words.xml，
 * 如 details_top_share → 分享)，没有时是布局里的 contentDescription。
 */
public class WordImageView extends ImageView {

	private static final String ANDROID = "http://schemas.android.com/apk/res/android";

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WordImageView(Context context) {
		this(context, null);
	}

	public WordImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		paint.setShadowLayer(2, 0, 0, Color.BLACK);
		if (attrs != null) {
			setWord(attrs.getAttributeResourceValue(ANDROID, "background", 0));
			setWord(attrs.getAttributeResourceValue(ANDROID, "src", 0));
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		setWord(resId);
	}

	@Override
	public void setBackgroundResource(int resId) {
		super.setBackgroundResource(resId);
		setWord(resId);
	}

	private void setWord(int resId) {
		if (resId == 0) {
			return;
		}
		int word = getResources().getIdentifier(getResources().getResourceEntryName(resId), "string",
				getContext().getPackageName());
		if (word != 0) {
			setContentDescription(getResources().getString(word));
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		CharSequence word = getContentDescription();
		if (word != null) {
			canvas.drawText(word.toString(), getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
		}
	}
}
