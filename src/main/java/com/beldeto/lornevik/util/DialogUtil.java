package com.beldeto.lornevik.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.beldeto.core.listener.ConfirmDialogListener;
import com.beldeto.lornevik.ui.login.LoginActivity;
import com.lornevik.zhhh.R;

/**
 * 应用内的各种提示对话框
 */
public class DialogUtil {

	/**
	 * 确认/取消对话框(版本更新、退出登录、删除图片、移动网络播放提示等)
	 * 
	 * @param context
	 * @param title 标题
	 * @param message 内容
	 * @param positive 确认按钮文字
	 * @param negative 取消按钮文字
	 * @param listener 按钮回调，对话框由回调自行关闭
	 */
	public static void showUpdateDialog(Context context, String title,
			String message, String positive, String negative,
			ConfirmDialogListener listener) {
		createConfirmDialog(context, title, message, positive, negative,
				listener).show();
	}

	/**
	 * 需要登录的提示(试听、导览次数用完后)，确认后进入登录页
	 */
	public static void showDialog(final Context context) {
		showUpdateDialog(context, "提示", "登录后才能继续使用，是否现在登录？",
				"登录", "取消", new ConfirmDialogListener() {
					@Override
					public void onPositive(DialogInterface dialog) {
						dialog.dismiss();
						context.startActivity(new Intent(context,
								LoginActivity.class));
					}

					@Override
					public void onNegative(DialogInterface dialog) {
						dialog.dismiss();
					}
				});
	}

	/**
	 * 抽奖未中奖
	 */
	public static void showNoTiketsDialog(Context context,
			ConfirmDialogListener listener) {
		showUpdateDialog(context, "很遗憾", "没有中奖哦，下次再来吧！", "确定", null,
				listener);
	}

	/**
	 * 抽奖中奖，取消按钮用于分享
	 * 
	 * @param message 奖品说明
	 */
	public static void showSuccessTicketDialog(Context context,
			String message, ConfirmDialogListener listener) {
		showUpdateDialog(context, "恭喜您获得", message, "确定", "分享",
				listener);
	}

	/**
	 * 抽中再抽一次
	 */
	public static void showAginDialog(Context context,
			ConfirmDialogListener listener) {
		showUpdateDialog(context, "恭喜您", "获得再抽一次的机会！", "确定", null,
				listener);
	}

	private static Dialog createConfirmDialog(Context context, String title,
			String message, String positive, String negative,
			final ConfirmDialogListener listener) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_util_confirm);
		bindTexts(dialog, title, message, positive, negative);
		dialog.findViewById(R.id.dialog_positive).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onPositive(dialog);
						} else {
							dialog.dismiss();
						}
					}
				});
		dialog.findViewById(R.id.dialog_negative).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onNegative(dialog);
						} else {
							dialog.dismiss();
						}
					}
				});
		return dialog;
	}

	/**
	 * 填写对话框的标题、内容和按钮文字，文字为空的按钮不显示
	 */
	private static void bindTexts(Dialog dialog, String title, String message,
			String positive, String negative) {
		TextView titleView = (TextView) dialog.findViewById(R.id.dialog_title);
		if (title == null) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(title);
		}
		((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
		Button positiveButton = (Button) dialog.findViewById(R.id.dialog_positive);
		if (positive == null) {
			positiveButton.setVisibility(View.GONE);
		} else {
			positiveButton.setText(positive);
		}
		Button negativeButton = (Button) dialog.findViewById(R.id.dialog_negative);
		if (negative == null) {
			negativeButton.setVisibility(View.GONE);
		} else {
			negativeButton.setText(negative);
		}
	}

	/**
	 * 对话框按钮回调
	 */
	public interface ClickListenerInterface {
		void doConfirm();

		void doCancle();
	}

	/**
	 * 删除全部下载的确认对话框
	 */
	public static class AllDeleteDialog extends Dialog {
		private ClickListenerInterface clickListenerInterface;

		public AllDeleteDialog(Context context, String title, String message,
				String confirm, String cancel) {
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.dialog_util_confirm);
			bindTexts(this, title, message, confirm, cancel);
			findViewById(R.id.dialog_positive).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (clickListenerInterface != null) {
								clickListenerInterface.doConfirm();
							}
						}
					});
			findViewById(R.id.dialog_negative).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (clickListenerInterface != null) {
								clickListenerInterface.doCancle();
							}
						}
					});
		}

		public void setClicklistener(ClickListenerInterface clickListenerInterface) {
			this.clickListenerInterface = clickListenerInterface;
		}
	}
}
