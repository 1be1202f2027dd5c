// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.ui.RecognizerDialog): with no microphone and no
// iFlytek server, the dialog takes typed text in place of speech. "确定" delivers the text as a
// RecognizerResult (the last one) to the listener and closes the dialog; with nothing typed the listener gets
// a SpeechError ("您好像没有说话哦"), as when nobody speaks; "取消" closes it with no result.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

/**
 * 听写对话框（以文字输入代替说话）。
 */
public class RecognizerDialog extends Dialog {

	private RecognizerDialogListener listener;
	private final EditText input;

	public RecognizerDialog(Context context, InitListener initListener) {
		super(context);
		setTitle("语音输入");
		float density = context.getResources().getDisplayMetrics().density;
		int pad = (int) (16 * density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(pad, pad, pad, pad);
		TextView hint = new TextView(context);
		hint.setText("请说出（输入）您要找的内容");
		hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		layout.addView(hint);
		input = new EditText(context);
		input.setSingleLine(true);
		layout.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout buttons = new LinearLayout(context);
		Button cancel = new Button(context);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		Button ok = new Button(context);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deliver(input.getText().toString().trim());
			}
		});
		LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		buttons.addView(cancel, half);
		buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(layout);
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	private void deliver(String text) {
		dismiss();
		if (listener == null) {
			return;
		}
		if (text.length() == 0) {
			listener.onError(new SpeechError(SpeechError.ERROR_NO_MATCH, "您好像没有说话哦"));
		} else {
			listener.onResult(RecognizerResult.fromText(text), true);
		}
	}
}
