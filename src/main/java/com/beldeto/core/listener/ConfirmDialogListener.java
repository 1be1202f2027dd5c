package com.beldeto.core.listener;

import android.content.DialogInterface;

/**
 * Both handlers receive the dialog itself, so either can inspect or dismiss it.
 */
public interface ConfirmDialogListener {
	
	/**
	 * 点击确认按钮后执行的方法.
	 *
	 * @param dialog the dialog
	 */
	void onPositive(DialogInterface dialog);
	
	/**
	 * 点击取消按钮后执行的方法.
	 *
	 * @param dialog the dialog
	 */
	void onNegative(DialogInterface dialog);

}
