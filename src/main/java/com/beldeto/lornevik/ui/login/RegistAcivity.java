/*
 * Runs SMS-verified registration. The get-code link asks for an SMS for a valid phone number, and
 * when the server answers "0" it starts a TimeCount countdown that keeps the link locked. The
 * register button needs phone, code, password and nickname plus the agreement checkbox before
 * RegisterUserTask sends them with the chosen sex. The link's clickable state, the isClick flag
 * and the timeCount field together form the resend lock: a failed request or the end of the
 * countdown clears it, and onDestroy cancels any running countdown.
 */
package com.beldeto.lornevik.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

public class RegistAcivity extends BaseCommonActivityWithFragment {
	private TopTitleLayout topTitleLayout;
	private EditText register_phone;
	private EditText register_password;
	private EditText register_nickname;
	private EditText register_code;
	private TextView register_get_code;
	private CheckBox box;
	private TextView linkTextView;
	private Button btn_register;
	private RadioGroup group;
	/**
	 * Null until the radio group's listener first fires, and passed to registerUser as it stands.
	 */
	private String sex;
	private ZHApplication lapp = ZHApplication.getInstance();
	/**
	 * Non-null only while a countdown runs; TimeCount.onFinish sets it back to null so the next
	 * successful SMS request can start a new one.
	 */
	private TimeCount timeCount ;
	/**
	 * False from a successful SMS request until the countdown ends; together with the link's
	 * clickable state it decides whether a new request may be sent.
	 */
	private boolean isClick = true;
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
		
		box = (CheckBox)findViewById(R.id.check_protocal);
		register_phone = (EditText)findViewById(R.id.register_phone);
		register_password = (EditText)findViewById(R.id.register_password);
		register_code = (EditText)findViewById(R.id.register_code);
		register_get_code = (TextView)findViewById(R.id.register_get_code);
		btn_register = (Button)findViewById(R.id.btn_register);
		register_nickname = (EditText)findViewById(R.id.register_nickname);
		register_get_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A request is sent only when the phone is non-empty, isClick is true and
				// StringUtil.isMobile accepts the number. The link is disabled first so a second
				// tap cannot start another task while this one runs.
				if (!StringUtil.isEmpty(register_phone.getText().toString()) && isClick && StringUtil.isMobile(register_phone.getText().toString())) {
					register_get_code.setClickable(false);
					new RegisterGetMessageTask(RegistAcivity.this, register_phone.getText().toString()).execute();		//获取短信验证码
				}else{
					if(StringUtil.isEmpty(register_phone.getText().toString())){
						ActivityUtil.showToastView(RegistAcivity.this, "请先输入电话");
					}else if (!StringUtil.isMobile(register_phone.getText().toString())) {
						ActivityUtil.showToastView(RegistAcivity.this, "请输入正确的电话号码");
					}else{
						ActivityUtil.showToastView(RegistAcivity.this, "正在获取，请稍后...");
					}
					
				}
			}
		});
		btn_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtil.isEmpty(register_phone.getText().toString()) || StringUtil.isEmpty(register_code.getText().toString()) || StringUtil.isEmpty(register_password.getText().toString()) || StringUtil.isEmpty(register_nickname.getText().toString())) {
					ActivityUtil.showToastView(RegistAcivity.this, "请先完整填写内容");
				}else{
					// Registration goes ahead only with the agreement box checked, after the
					// four-field check above passes.
					if(box.isChecked()){
						new RegisterUserTask(RegistAcivity.this, register_phone.getText().toString(), register_password.getText().toString(), register_code.getText().toString()).execute();
					}else {
						ActivityUtil.showToastView(RegistAcivity.this, "请确认用户协议");
					}
				}
			}
		});
		
		linkTextView = (TextView) findViewById(R.id.user_protocal_link);
        SpannableString content = new SpannableString("魅力濠河用户协议");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        linkTextView.setText(content);
        
        linkTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent (RegistAcivity.this,UserAgreement.class);
				startActivity(intent);
			}
		});
        
        group = (RadioGroup)findViewById(R.id.radioGroup);
        final RadioButton rb = (RadioButton) findViewById(R.id.manradio);
        RadioButton button = (RadioButton)findViewById(R.id.womaneradio);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				//0-女  1-男
				if(checkedId == rb.getId()){
					sex ="1";
				}
				else{
					sex="0";
				}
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
			if (result != null) {
				if(result.equals("0")){		//短信发送成功
					// A countdown starts only if none exists, so a repeated "0" result does not
					// start a second timer.
					if (timeCount == null) {
						showToast(RegistAcivity.this, "短信发送成功");
						timeCount  = new TimeCount(62000, 1000, register_get_code);
						timeCount.start();
						isClick = false;
					}
				}else {
					register_get_code.setClickable(true);
					ActivityUtil.showToastView(RegistAcivity.this, "注册失败");
				}
			}else {
				register_get_code.setClickable(true);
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
			// A null or empty result shows nothing and keeps the screen open; only "0" counts as
			// success and closes it.
			if (!StringUtil.isEmpty(result)) {
				if (result.equals("0")) {
					ActivityUtil.showToastView(RegistAcivity.this, "注册成功");
					finish();
				}else {
					ActivityUtil.showToastView(RegistAcivity.this, "注册失败，稍后再试");
				}
			}
		}

		@Override
		public String onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			HttpApi api = (HttpApi)lapp.getApi();
			// The nickname is read from its field when this call runs, while the other three
			// values were fixed in the constructor.
			return api.registerUser(username, password, msmcode,sex,register_nickname.getText().toString());
		}
		
	}
	
	public class TimeCount extends CountDownTimer{
        private TextView text_time;
        
        public TimeCount(long millisInFuture, long countDownInterval,
                TextView text_time) {
            super(millisInFuture, countDownInterval);
            this.text_time = text_time;
        }
        
        @Override
        public void onFinish() {
            // Clears all three parts of the resend lock, so the next tap can ask for a new SMS.
            cancel();
            register_get_code.setClickable(true);
            text_time.setText("点击重新发送");
            isClick = true;
            timeCount = null;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division, then minus one: with 30500 ms left this shows 30 - 1 = 29 seconds.
            text_time.setText("获取中 " + (millisUntilFinished/1000-1) + " 秒");
        }

    }
	
	@Override
	protected void onDestroy() {
		// Cancelling stops pending ticks and the finish callback from changing this activity's
		// views after it is destroyed.
		if (timeCount != null) {
			timeCount.cancel();
			
		}
		super.onDestroy();
	}
	
}
