package com.beldeto.core.view.wheel;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 滚轮选择器的工具方法
 */
public class WheelUtil {

	/**
	 * 用年、月、日三个滚轮组成日期选择器。确定后把所选日期以yyyy-MM-dd写入textView，确定和取消都关闭选择器所在的对话框。
	 * 
	 * @param activity
	 * @param textView 显示所选日期
	 * @param yearView 年
	 * @param monthView 月
	 * @param dayView 日
	 * @param okBtn 确定
	 * @param cancelBtn 取消
	 * @param year 初始选中的年
	 * @param month 初始选中的月（1~12）
	 * @param day 初始选中的日
	 * @param startYear 可选的第一年
	 * @param yearCount 可选年份从startYear往后的年数（含startYear+yearCount）
	 * @param cyclic 月、日是否循环滚动
	 */
	public static void initWheelDatePicker(final Activity activity, final TextView textView, final WheelView yearView,
			final WheelView monthView, final WheelView dayView, Button okBtn, Button cancelBtn, int year, int month,
			int day, final int startYear, int yearCount, boolean cyclic) {
		String[] years = new String[yearCount + 1];
		for (int i = 0; i < years.length; i++) {
			years[i] = (startYear + i) + "年";
		}
		String[] months = new String[12];
		for (int i = 0; i < months.length; i++) {
			months[i] = (i + 1) + "月";
		}
		yearView.setAdapter(new ObjectWheelAdapter<String>(years));
		monthView.setAdapter(new ObjectWheelAdapter<String>(months));
		monthView.setCyclic(cyclic);
		dayView.setCyclic(cyclic);
		yearView.setCurrentItem(year - startYear);
		monthView.setCurrentItem(month - 1);
		updateDays(yearView, monthView, dayView, startYear);
		dayView.setCurrentItem(day - 1);

		// 年、月改变时更新当月的天数
		IOnWheelChangedListener listener = new IOnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays(yearView, monthView, dayView, startYear);
			}
		};
		yearView.addChangingListener(listener);
		monthView.addChangingListener(listener);

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textView.setText(String.format("%d-%02d-%02d", startYear + yearView.getCurrentItem(),
						monthView.getCurrentItem() + 1, dayView.getCurrentItem() + 1));
				closePicker(activity, v);
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePicker(activity, v);
			}
		});
	}

	/**
	 * 按选中的年、月设置日的条目
	 */
	private static void updateDays(WheelView yearView, WheelView monthView, WheelView dayView, int startYear) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(startYear + yearView.getCurrentItem(), monthView.getCurrentItem(), 1);
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		String[] days = new String[maxDays];
		for (int i = 0; i < days.length; i++) {
			days[i] = (i + 1) + "日";
		}
		dayView.setAdapter(new ObjectWheelAdapter<String>(days));
	}

	/**
	 * 关闭选择器所在的窗口（对话框或弹出窗口）：向该窗口发送返回键。选择器直接在Activity里时不处理。
	 */
	private static void closePicker(Activity activity, View view) {
		View root = view.getRootView();
		if (root == activity.getWindow().getDecorView()) {
			return;
		}
		root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
