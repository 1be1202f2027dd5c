package com.beldeto.lornevik.view;

import android.animation.ValueAnimator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.view.animation.Interpolator;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * 跳动的省略号：在TextView的文字后面加上"..."，三个点依次上下跳动（如语音搜索的等待提示）。
 * 用法：JumpingBeans.with(textView).appendJumpingDots().build()
 */
public final class JumpingBeans {

	private static final String THREE_DOTS_ELLIPSIS = "...";
	private static final String ELLIPSIS_GLYPH = "\u2026";
	private static final int DEFAULT_LOOP_DURATION = 1300;	// 一轮跳动的时长（毫秒）
	private static final float DEFAULT_ANIMATION_DUTY_CYCLE = 0.65f;	// 一轮里真正在跳的时间占比

	private final JumpingBeansSpan[] jumpingBeans;

	private JumpingBeans(JumpingBeansSpan[] jumpingBeans) {
		this.jumpingBeans = jumpingBeans;
	}

	public static Builder with(TextView textView) {
		return new Builder(textView);
	}

	public static class Builder {
		private final TextView textView;
		private CharSequence text;
		private int startPos;
		private int endPos;

		Builder(TextView textView) {
			this.textView = textView;
		}

		/**
		 * 在文字末尾加上会跳的三个点（原来末尾的省略号先去掉）
		 */
		public Builder appendJumpingDots() {
			CharSequence current = textView.getText() == null ? "" : textView.getText();
			String str = current.toString();
			if (str.endsWith(THREE_DOTS_ELLIPSIS)) {
				current = current.subSequence(0, current.length() - THREE_DOTS_ELLIPSIS.length());
			} else if (str.endsWith(ELLIPSIS_GLYPH)) {
				current = current.subSequence(0, current.length() - ELLIPSIS_GLYPH.length());
			}
			SpannableStringBuilder sbb = new SpannableStringBuilder(current);
			sbb.append(THREE_DOTS_ELLIPSIS);
			text = sbb;
			endPos = sbb.length();
			startPos = endPos - THREE_DOTS_ELLIPSIS.length();
			return this;
		}

		/**
		 * 给每个点加上跳动效果，设回TextView并开始跳动
		 */
		public JumpingBeans build() {
			SpannableStringBuilder sbb = new SpannableStringBuilder(text);
			int count = endPos - startPos;
			// 相邻两个点起跳的间隔，三个点在一轮的三分之一内依次起跳
			int charDelay = DEFAULT_LOOP_DURATION / (3 * count);
			JumpingBeansSpan[] spans = new JumpingBeansSpan[count];
			for (int i = 0; i < count; i++) {
				spans[i] = new JumpingBeansSpan(textView, DEFAULT_LOOP_DURATION, charDelay * i,
						DEFAULT_ANIMATION_DUTY_CYCLE);
				sbb.setSpan(spans[i], startPos + i, startPos + i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			textView.setText(sbb);
			return new JumpingBeans(spans);
		}
	}

	/**
	 * 一个跳动的字：按动画的进度把它的基线往上移
	 */
	static final class JumpingBeansSpan extends MetricAffectingSpan implements ValueAnimator.AnimatorUpdateListener {

		private final WeakReference<TextView> textView;
		private final ValueAnimator jumpAnimator;
		private int shift;

		JumpingBeansSpan(TextView textView, int loopDuration, int startDelay, float animatedRange) {
			this.textView = new WeakReference<TextView>(textView);
			// 跳起的高度为字号的四分之一
			int height = (int) (textView.getTextSize() / 4);
			jumpAnimator = ValueAnimator.ofInt(0, -height);
			jumpAnimator.setDuration(loopDuration);
			jumpAnimator.setStartDelay(startDelay);
			jumpAnimator.setRepeatCount(ValueAnimator.INFINITE);
			jumpAnimator.setRepeatMode(ValueAnimator.RESTART);
			jumpAnimator.setInterpolator(new JumpInterpolator(animatedRange));
			jumpAnimator.addUpdateListener(this);
			jumpAnimator.start();
		}

		@Override
		public void updateMeasureState(TextPaint tp) {
			tp.baselineShift += shift;
		}

		@Override
		public void updateDrawState(TextPaint tp) {
			tp.baselineShift += shift;
		}

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			TextView tv = textView.get();
			if (tv == null) {
				// TextView已经不在了，停止跳动
				animation.removeAllUpdateListeners();
				animation.cancel();
				return;
			}
			shift = (Integer) animation.getAnimatedValue();
			tv.invalidate();
		}
	}

	/**
	 * 前animatedRange的时间里跳起再落下（正弦），其余时间停在原位
	 */
	static final class JumpInterpolator implements Interpolator {

		private final float animRange;

		JumpInterpolator(float animatedRange) {
			animRange = Math.abs(animatedRange);
		}

		@Override
		public float getInterpolation(float input) {
			if (input > animRange) {
				return 0f;
			}
			double radians = (input / animRange) * Math.PI;
			return (float) Math.sin(radians);
		}
	}
}
