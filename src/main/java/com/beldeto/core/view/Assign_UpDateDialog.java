package com.beldeto.core.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.beldeto.core.R;
import com.beldeto.core.listener.ConfirmDialogListener;

/**
 * 版本更新提示对话框：标题、更新说明和两个按钮，点击结果交给ConfirmDialogListener
 */
public class Assign_UpDateDialog extends Dialog {

	public Assign_UpDateDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.core_update_dialog);
	}

	/**
	 * 显示更新提示
	 * 
	 * @param context
	 * @param title 标题
	 * @param message 更新说明
	 * @param positive 确认按钮文字
	 * @param negative 取消按钮文字，为空时不显示取消按钮
	 * @param listener 按钮回调
	 */
	public static Assign_UpDateDialog showUpdateDialog(Context context, String title, String message, String positive,
			String negative, final ConfirmDialogListener listener) {
		final Assign_UpDateDialog dialog = new Assign_UpDateDialog(context);
		// 是否强制更新由取消按钮的回调决定，不允许返回键关闭
		dialog.setCancelable(false);
		((TextView) dialog.findViewById(R.id.core_update_title)).setText(title);
		((TextView) dialog.findViewById(R.id.core_update_message)).setText(message);
		Button positiveButton = (Button) dialog.findViewById(R.id.core_update_positive);
		Button negativeButton = (Button) dialog.findViewById(R.id.core_update_negative);
		positiveButton.setText(positive);
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onPositive(dialog);
			}
		});
		if (TextUtils.isEmpty(negative)) {
			negativeButton.setVisibility(View.GONE);
		} else {
			negativeButton.setText(negative);
			negativeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onNegative(dialog);
				}
			});
		}
		dialog.show();
		return dialog;
	}
}
