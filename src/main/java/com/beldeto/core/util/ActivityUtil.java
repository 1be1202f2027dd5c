package com.beldeto.core.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.beldeto.core.R;
import com.beldeto.core.listener.DialogOnPositiveListener;

/**
 * 界面提示工具：Toast和确认对话框
 */
public class ActivityUtil {

	/**
	 * 系统样式的短提示
	 */
	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 用自定义布局显示提示，布局中R.id.core_toast_message为文字
	 */
	public static void showToast(Context context, String message, int layoutId) {
		View view = LayoutInflater.from(context).inflate(layoutId, null);
		TextView text = (TextView) view.findViewById(R.id.core_toast_message);
		text.setText(message);
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 用默认的自定义布局（R.layout.toast）显示提示
	 */
	public static void showToastView(Context context, String message) {
		showToast(context, message, R.layout.toast);
	}

	public static void showToastView(Context context, int resId, int layoutId) {
		showToast(context, context.getString(resId), layoutId);
	}

	/**
	 * 确认对话框，点击确定时回调listener
	 */
	public static void showConfrimDialog(Context context, String message, final DialogOnPositiveListener listener) {
		new AlertDialog.Builder(context).setTitle(R.string.dialog_title_tip).setMessage(message)
				.setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.onPositive(dialog);
						}
						dialog.dismiss();
					}
				}).setNegativeButton(R.string.dialog_button_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
}
