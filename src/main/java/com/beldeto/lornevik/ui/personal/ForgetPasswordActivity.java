/*
 * Lets a user change their password by entering the current password and the new one twice. Button
 * clicks are checked on the UI thread. A valid entry starts GetNewPasswordTask, which sends both
 * passwords through the app's HttpApi in the background and then reacts to the returned status
 * string. On success the screen closes.
 */
package com.beldeto.lornevik.ui.personal;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

public class ForgetPasswordActivity extends BaseCommonActivityWithFragment {

	private TopTitleLayout topTitleLayout;

	/**
	 * Taken from the application singleton when the activity is created, and used by the task to
	 * reach the API.
	 */
	private ZHApplication lapp = ZHApplication.getInstance();
	
	private EditText origin_password;
	private EditText new_password;
	private EditText comfirm_new_password;
	private Button btn;
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_change_password);
	}

    
	@Override
	protected void initView() {
		topTitleLayout = (TopTitleLayout) findViewById(R.id.head_chanegepassword);
		topTitleLayout.setTitle("修改密码");
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		topTitleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		origin_password = (EditText) findViewById(R.id.origin_password);
		new_password = (EditText) findViewById(R.id.new_password);
		comfirm_new_password = (EditText) findViewById(R.id.comfirm_new_password);

		btn = (Button) findViewById(R.id.btn_change_comfirm);
		
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Checks in order: all three fields must be filled, then the new password and its
				// confirmation must match. A request goes out only when both checks pass.
				if(StringUtil.isEmpty(origin_password.getText().toString())
						|| StringUtil.isEmpty(new_password.getText().toString())
						|| StringUtil.isEmpty(comfirm_new_password.getText().toString())
						){
					ForgetPasswordActivity.this.showToast(ForgetPasswordActivity.this, "请先完整填写内容");
				}else {
					// Compares the two strings exactly, so any difference in case or spacing
					// counts as a mismatch.
					if(new_password.getText().toString().equals(comfirm_new_password.getText().toString())){
						new GetNewPasswordTask(ForgetPasswordActivity.this, origin_password.getText().toString(), new_password.getText().toString()).execute();
					}else {
						ForgetPasswordActivity.this.showToast(ForgetPasswordActivity.this, "两次输入的密码不一致");
					}
				}
			}
		});
		
		
		
	}
	
	/**
	 * Holds the current and new passwords captured at click time, so edits made to the fields
	 * while the request runs are not sent.
	 */
	class GetNewPasswordTask extends CommonAsyncTask<String>{
		
		private String password;
		
		private String newpassword;
		
		public GetNewPasswordTask(Context context, String password, String newpassword) {
			super(context);
			this.newpassword = newpassword;
			this.password = password;
		}

		@Override
		public void onAfterDoInBackgroup(String r) {
			// A null result shows no message. "0" means success and closes the screen, and any
			// other value shows the retry message.
			if(r!=null){
				if(r.equals("0")){
					ForgetPasswordActivity.this.showToast(ForgetPasswordActivity.this, "修改成功");
					ForgetPasswordActivity.this.finish();
				}else {
					ForgetPasswordActivity.this.showToast(ForgetPasswordActivity.this, "修改失败，稍后再试");
				}
			}
		}

		@Override
		public String onDoInBackgroup() throws NetworkUnavailableException,
				HttpApiException, HttpParseException {
			return ((HttpApi) lapp.getApi()).getChangePassword(password, newpassword);
		}
		
	}

	@Override
	protected void initData() {
		
	}

}
