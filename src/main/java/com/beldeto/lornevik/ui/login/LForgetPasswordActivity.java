/*
 * Handles a password reset: the user enters a phone number, an SMS code and a new password.
 * Tapping get_code requests the SMS through RegisterGetMessageTask and disables the control until
 * the server answers. A "0" reply then starts a 62 second TimeCount that re-enables it, and any
 * other reply re-enables it immediately. Submit runs GetNewPasswordTask only when all three fields
 * are filled, and a "0" result closes the screen. The running timer is kept in timeCount so
 * onDestroy can cancel it.
 */
package com.beldeto.lornevik.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

public class LForgetPasswordActivity extends BaseCommonActivityWithFragment {
	private TopTitleLayout topTitleLayout;
	private ZHApplication lapp = ZHApplication.getInstance();
	private EditText phonenumber;
	private EditText codenumber;
	private EditText comfirm_new_password;
	private TimeCount timeCount;
	private Button btn;
	private TextView get_code;

	@Override protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_forgetpassword);
	}

	@Override protected void initView() {
		topTitleLayout = (TopTitleLayout) findViewById(R.id.head);
		topTitleLayout.setTitle("忘记密码");
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		topTitleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				LForgetPasswordActivity.this.finish();
			}
		});
		phonenumber = (EditText) findViewById(R.id.register_phone);
		codenumber = (EditText) findViewById(R.id.register_code);
		comfirm_new_password = (EditText) findViewById(R.id.password);
		btn = (Button) findViewById(R.id.btn_submit);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// All three fields must be non-empty; the arguments are passed in the order phone,
				// new password, code.
				if (!StringUtil.isEmpty(phonenumber.getText().toString())
						&& !StringUtil.isEmpty(codenumber.getText().toString())
						&& !StringUtil.isEmpty(comfirm_new_password.getText().toString()))
					new GetNewPasswordTask(LForgetPasswordActivity.this,
							phonenumber.getText().toString(),
							comfirm_new_password.getText().toString(),
							codenumber.getText().toString()).execute();
				else {
					showToast(LForgetPasswordActivity.this, "请先完整填写内容");
				}
			}
		});
		get_code = (TextView) findViewById(R.id.get_code);
		get_code.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				if (!StringUtil.isEmpty(phonenumber.getText().toString())) {
					// Disabling the control first prevents duplicate SMS requests while one is in
					// flight.
					get_code.setClickable(false);
					new RegisterGetMessageTask(LForgetPasswordActivity.this,
							phonenumber.getText().toString()).execute();
				} else {
					showToast(LForgetPasswordActivity.this, "请先填写手机号");
				}
			}
		});
	}

	@Override protected void initData() {

	}

	class GetNewPasswordTask extends CommonAsyncTask<String> {
		private String newpassword;
		private String password;
		private String code;

		/**
		 * The first value, password_, receives the phone number and the second receives the new
		 * password; onDoInBackgroup passes them to getNewPassword in that order.
		 */
		public GetNewPasswordTask(Context context, String password_, String newpassword_,
				String code_) {
			super(context);
			newpassword = newpassword_;
			password = password_;
			code = code_;
		}

		@Override public void onAfterDoInBackgroup(String result) {
			// A null result shows no message and keeps the screen open; "0" means success.
			if (result != null) {
				if (result.equals("0")) {
					showToast(LForgetPasswordActivity.this, "修改成功");
					finish();
				} else {
					showToast(LForgetPasswordActivity.this, "修改失败，稍后再试");
				}
			}
		}

		@Override
		public String onDoInBackgroup() throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			return ((HttpApi) lapp.getApi()).getNewPassword(password, newpassword, code);
		}
	}

	class RegisterGetMessageTask extends CommonAsyncTask<String> {
		private String phone;

		public RegisterGetMessageTask(Context context, String phone_) {
			super(context);
			phone = phone_;
		}

		@Override public void onAfterDoInBackgroup(String result) {
			// A null result and a non-"0" result are handled alike: the control is re-enabled and
			// a failure toast is shown.
			if (result != null) {
				if (result.equals("0")) {
					showToast(LForgetPasswordActivity.this, "短信发送成功");
					// The 62 s countdown keeps get_code disabled until onFinish re-enables it.
					timeCount = new TimeCount(62000, 1000, get_code);
					timeCount.start();
				} else {
					get_code.setClickable(true);
					showToast(LForgetPasswordActivity.this, "短信未发送，请稍后");
				}
			} else {
				get_code.setClickable(true);
				showToast(LForgetPasswordActivity.this, "短信未发送，请稍后");
			}
		}

		@Override
		public String onDoInBackgroup() throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			return ((HttpApi) lapp.getApi()).getForgetMSM(phone);
		}
	}

	public class TimeCount extends CountDownTimer {
		private TextView text_time;

		public TimeCount(long millisInFuture, long countDownInterval, TextView text_time_) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
			text_time = text_time_;
		}

		@Override public void onFinish() {// 计时完毕时触发
			this.cancel();
			get_code.setClickable(true);
			text_time.setText("点击重新发送");
			// Clearing the field tells onDestroy there is no running timer to cancel.
			LForgetPasswordActivity.this.timeCount = null;
		}

		@Override public void onTick(long millisUntilFinished) {// 计时过程显示
			// Shows the whole seconds left minus one, so a tick at 30500 ms remaining displays 29.
			text_time.setText("获取中 " + (millisUntilFinished / 1000 - 1) + " 秒");
		}
	}

	@Override protected void onDestroy() {
		// Cancelling stops ticks that would otherwise update the view after the activity is gone.
		if (timeCount != null)
			timeCount.cancel();
		super.onDestroy();
	}

}
