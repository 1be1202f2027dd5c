package com.beldeto.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.beldeto.core.R;

/**
 * 倒计时文本：setTimes设置剩余的{天, 时, 分, 秒}，run()开始每秒减一并显示，到0停止
 */
public class TimeTextView extends TextView implements Runnable {
	private long day, hour, minute, second;
	private boolean run = false;

	public TimeTextView(Context context) {
		super(context);
	}

	public TimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置剩余时间
	 * 
	 * @param times {天, 时, 分, 秒}
	 */
	public void setTimes(long[] times) {
		day = times[0];
		hour = times[1];
		minute = times[2];
		second = times[3];
		showTime();
	}

	/**
	 * 是否正在倒计时
	 */
	public boolean isRun() {
		return run;
	}

	/**
	 * 开始倒计时（之后每秒执行一次）
	 */
	@Override
	public void run() {
		removeCallbacks(this);
		if (day == 0 && hour == 0 && minute == 0 && second == 0) {
			run = false;
			showTime();
			return;
		}
		if (run) {
			computeTime();
		}
		run = true;
		showTime();
		postDelayed(this, 1000);
	}

	/**
	 * 减一秒
	 */
	private void computeTime() {
		second--;
		if (second < 0) {
			second = 59;
			minute--;
			if (minute < 0) {
				minute = 59;
				hour--;
				if (hour < 0) {
					hour = 23;
					day--;
				}
			}
		}
	}

	private void showTime() {
		setText(getContext().getString(R.string.core_time_remain, day, hour, minute, second));
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(this);
		run = false;
	}
}
