package com.beldeto.core.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.beldeto.core.R;

/**
 * 加载中对话框：转圈和一行提示文字
 */
public class LoadingDialog extends Dialog {

	private int resid;

	/**
	 * @param theme
	 *            对话框样式
	 * @param resid
	 *            提示文字的资源id
	 */
	public LoadingDialog(Context context, int theme, int resid) {
		super(context, theme);
		this.resid = resid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.core_loading_dialog);
		setCanceledOnTouchOutside(false);
		if (resid > 0) {
			((TextView) findViewById(R.id.core_loading_dialog_text)).setText(resid);
		}
	}
}
