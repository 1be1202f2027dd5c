package com.beldeto.lornevik.util;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

/**
 * 列表页的筛选菜单（区域、主题、排序）：把选项视图弹出在筛选按钮下方，
 * 大小由选项视图自己决定，点击外面或返回键关闭
 */
public class ChoosePopMenu {

	private PopupWindow popupWindow;

	public ChoosePopMenu(View view) {
		popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 设置了背景，点击外面和返回键才能关闭
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
	}

	/**
	 * 显示在筛选按钮的下方
	 */
	public void showAsDropDown(View parent) {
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
