package com.beldeto.lornevik.wight;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

/**
 * 下拉菜单：把传入的视图（如选项列表）显示在点击的控件下方，宽度与该控件相同，点击外面关闭
 */
public class PopMenu {

	private PopupWindow popupWindow;

	public PopMenu(View contentView) {
		popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 有背景时点击外面和返回键才能关闭
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
	}

	/**
	 * 显示在parent的下方
	 */
	public void showAsDropDown(View parent) {
		popupWindow.setWidth(parent.getWidth() > 0 ? parent.getWidth() : LayoutParams.WRAP_CONTENT);
		popupWindow.showAsDropDown(parent);
		popupWindow.update();
	}

	/**
	 * 关闭菜单
	 */
	public void dismiss() {
		popupWindow.dismiss();
	}
}
