package com.beldeto.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 关键词飞入飞出：feedKeyword添加关键词，go2Show把旧的关键词飞走，再随机选出一批关键词散布在控件中飞入
 */
public class KeywordsFlow extends FrameLayout {
	/** 由外向内飞入 */
	public static final int ANIMATION_IN = 1;
	/** 由内向外飞入 */
	public static final int ANIMATION_OUT = 2;
	/** 每次显示的关键词数量 */
	public static final int MAX = 10;
	private static final long ANIM_DURATION = 800;

	private final List<String> keywords = new ArrayList<String>();
	private final Random random = new Random();

	public KeywordsFlow(Context context) {
		super(context);
	}

	public KeywordsFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 添加一个关键词，下次go2Show时可能显示
	 */
	public boolean feedKeyword(String keyword) {
		return keywords.add(keyword);
	}

	/**
	 * 切换显示一批关键词
	 * 
	 * @param animType {@link #ANIMATION_IN}或{@link #ANIMATION_OUT}
	 */
	public boolean go2Show(int animType) {
		int width = getWidth();
		int height = getHeight();
		if (width <= 0 || height <= 0 || keywords.isEmpty()) {
			return false;
		}
		// 旧的关键词飞走
		for (int i = getChildCount() - 1; i >= 0; i--) {
			final View old = getChildAt(i);
			Animation out = createAnimation(animType == ANIMATION_IN ? 0.5f : 2f, 1f, 0f);
			out.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					post(new Runnable() {
						@Override
						public void run() {
							removeView(old);
						}
					});
				}
			});
			old.startAnimation(out);
		}
		// 随机选出新的一批，按行散布
		List<String> shuffled = new ArrayList<String>(keywords);
		Collections.shuffle(shuffled, random);
		int count = Math.min(MAX, shuffled.size());
		int rowHeight = height / count;
		for (int i = 0; i < count; i++) {
			TextView txt = new TextView(getContext());
			txt.setText(shuffled.get(i));
			txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 + random.nextInt(8));
			txt.setGravity(Gravity.CENTER);
			txt.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int maxLeft = Math.max(width - txt.getMeasuredWidth(), 0);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.LEFT | Gravity.TOP;
			params.leftMargin = maxLeft == 0 ? 0 : random.nextInt(maxLeft + 1);
			params.topMargin = i * rowHeight + random.nextInt(Math.max(rowHeight / 2, 1));
			addView(txt, params);
			txt.startAnimation(createAnimation(animType == ANIMATION_IN ? 2f : 0.5f, 0f, 1f));
		}
		return true;
	}

	private Animation createAnimation(float scaleFrom, float alphaFrom, float alphaTo) {
		AnimationSet set = new AnimationSet(true);
		if (alphaTo > alphaFrom) {
			set.addAnimation(new ScaleAnimation(scaleFrom, 1f, scaleFrom, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f));
		} else {
			set.addAnimation(new ScaleAnimation(1f, scaleFrom, 1f, scaleFrom, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f));
		}
		set.addAnimation(new AlphaAnimation(alphaFrom, alphaTo));
		set.setDuration(ANIM_DURATION);
		set.setFillAfter(true);
		return set;
	}
}
