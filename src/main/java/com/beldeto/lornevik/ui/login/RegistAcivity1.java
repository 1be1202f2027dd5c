/*
 * A simpler registration screen on the same layout. The get-code link sends an SMS request for any
 * non-empty phone text and reports the server's answer in a toast. The register button checks that
 * phone, code and password are filled, then hands those three values to RegisterUserTask. Both
 * controls act on every tap without a countdown or lock, there is no nickname, sex or agreement
 * checkbox, and the agreement link only shows a toast.
 */
package com.beldeto.lornevik.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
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

public class RegistAcivity1 extends BaseCommonActivityWithFragment {
	private TopTitleLayout topTitleLayout;
	private EditText register_phone;
	private EditText register_password;
	private EditText register_code;
	private TextView register_get_code;
	private TextView linkTextView;
	private Button btn_register;
	/**
	 * Set in the constructor from ZHApplication.getInstance; the SMS task uses it to get the
	 * HttpApi.
	 */
	private ZHApplication lapp;

	public RegistAcivity1() {
		new ZHApplication();
		lapp = ZHApplication.getInstance();
	}

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register);
	}
	
	@Override
	protected void initView() {
		topTitleLayout = (TopTitleLayout)findViewById(R.id.head_register);
		topTitleLayout.setTitle("注册");
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		topTitleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		register_phone = (EditText)findViewById(R.id.register_phone);
		register_password = (EditText)findViewById(R.id.register_password);
		register_code = (EditText)findViewById(R.id.register_code);
		register_get_code = (TextView)findViewById(R.id.register_get_code);
		btn_register = (Button)findViewById(R.id.btn_register);
		
		register_get_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only emptiness is checked here; there is no mobile-format check and no lock, so
				// each tap starts a new request.
				if (!StringUtil.isEmpty(register_phone.getText().toString())) {
					new RegisterGetMessageTask(RegistAcivity1.this, register_phone.getText().toString()).execute();		//获取短信验证码
				}else {
					showToast(RegistAcivity1.this, "请先输入电话");
				}
			}
		});
		btn_register.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// If any one of phone, code or password is empty, registration stops with a single
				// toast.
				if (StringUtil.isEmpty(register_phone.getText().toString()) || StringUtil.isEmpty(register_code.getText().toString()) || StringUtil.isEmpty(register_password.getText().toString())) {
					showToast(RegistAcivity1.this, "请先完整填写内容");
				}else{
					new RegisterUserTask(RegistAcivity1.this, register_phone.getText().toString(), register_password.getText().toString(), register_code.getText().toString()).execute();
				}

				
			}
		});
		
		linkTextView = (TextView) findViewById(R.id.user_protocal_link);
        SpannableString content = new SpannableString("魅力濠河用户协议");
        // The span runs from 0 to the text's length, so the whole link text is underlined.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        linkTextView.setText(content);
        
        linkTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showToast(RegistAcivity1.this, "正在建设中");
			}
		});
	}

	@Override
	protected void initData() {
		
	}
	
	class RegisterGetMessageTask extends CommonAsyncTask<String>{
		private String phone;
		public RegisterGetMessageTask(Context context, String phone) {
			super(context);
			this.phone = phone;
		}

		@Override
		public void onAfterDoInBackgroup(String result) {
			// Result "0" means the SMS was sent, and any other code gets the retry toast; a null
			// result shows no message.
			if (result != null) {
				if(result.equals("0")){		//短信发送成功
					showToast(RegistAcivity1.this, "短信发送成功");
				}else {
					showToast(RegistAcivity1.this, "短信未发送，请稍后");
				}
			}
			
		}

		@Override
		public String onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			HttpApi api = (HttpApi)lapp.getApi();
			return api.getRegiserMSM(phone);
		}
		
	}
	
	class RegisterUserTask extends CommonAsyncTask<String>{
		private String username;
		private String password;
		private String msmcode;
		public RegisterUserTask(Context context,String username,String password,String msmcode) {
			super(context);
			this.username = username;
			this.password = password;
			this.msmcode = msmcode;
		}

		@Override
		public void onAfterDoInBackgroup(String result) {
			// Only "0" shows success and closes the screen; a null result leaves it open without a
			// message.
			if (result != null) {
				if (result.equals("0")) {
					showToast(RegistAcivity1.this, "注册成功");
					finish();
				}else {
					showToast(RegistAcivity1.this, "注册失败，稍后再试");
				}
			}
		}

		@Override
		public String onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			String s = null;
			return s;
		}
		
	}
}
