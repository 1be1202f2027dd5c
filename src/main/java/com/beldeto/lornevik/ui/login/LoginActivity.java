/*
 * Shows a phone-and-password login screen, checks the input locally, then runs LoginTask to call
 * HttpApi.login. On a non-null UserInfo it saves the phone, password and user id to shared
 * preferences, marks the application as logged in, and sends a refresh broadcast chosen by the
 * "tologin" extra read in initData. It then closes and, for some values of a separate "fromtype"
 * extra, reopens its own launch intent as YuDingActivity. The phoneNum and loginPwd fields are
 * shared by the button handler and the task, so they must be set before dealLogin starts the task.
 */
package com.beldeto.lornevik.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.SharedPreferenceException;
import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.constant.ActionCode;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.UserInfo;
import com.beldeto.lornevik.ui.tickets.YuDingActivity;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

public class LoginActivity extends BaseCommonActivityWithFragment{

    private EditText phoneEditText;
    private EditText pwdEditText;
    private Button btn;
    private TopTitleLayout titleLayout;
    private TextView registView;
    private String phoneNum;
    private String loginPwd;
    /**
     * Fetched when the activity object is built; LoginTask uses it to get the HttpApi and to
     * record the login state and user.
     */
    private ZHApplication lapp = ZHApplication.getInstance();
    private UserInfo userInfo;
    /**
     * Intent extra key whose value picks which screen gets a refresh broadcast after a successful
     * login; the three INTENT_FROM_* constants below are the values that are recognized.
     */
    public static final String INTENT_TO_LOGIN = "tologin";
    private String fromType;    //启动本窗体是从哪个入口进来的
    public static final String INTENT_FROM_HANDSPHOTO = "INTENT_FROM_HANDSPHOTO";     //如果是从地接里面进来了，登录成功后就刷新数据
    public static final String INTENT_FROM_ORDERFRAGMENT = "INTENT_FROM_ORDERFRAGMENT";
    public static final String INTENT_FROM_FAV = "intent_from_fav";
    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initView() {
        registView = (TextView) findViewById(R.id.btn_free_register);
        titleLayout = (TopTitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle("登录");
        titleLayout.getLeftButton().setVisibility(View.VISIBLE);
        titleLayout.getLeftButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleLayout.getRight_text().setVisibility(View.VISIBLE);
        titleLayout.getRight_text().setText("忘记密码");
        titleLayout.getRight_text().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入忘记密码页面
                Intent intent = new Intent(LoginActivity.this, LForgetPasswordActivity.class);
                startActivity(intent);
            }
        });

        //去注册
        registView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入注册
            	Intent intent = new Intent(LoginActivity.this, RegistAcivity.class);
    			startActivity(intent);
            }
        });

        phoneEditText = (EditText) findViewById(R.id.input_phone);
        pwdEditText = (EditText) findViewById(R.id.input_password);
        btn = (Button) findViewById(R.id.btn_login);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // LoginTask sends these two fields and saves them on success, so they are set here
                // before dealLogin checks the same text.
                phoneNum = phoneEditText.getText().toString();
                loginPwd = pwdEditText.getText().toString();
                dealLogin(phoneEditText.getText().toString(), pwdEditText.getText().toString());
            }
        });

    }

    @Override
    protected void initData() {
        //看看是从何种途径过来登录的，便于登录完成后刷新当前页面
        fromType = getIntent().getStringExtra(INTENT_TO_LOGIN);
        LogUtil.DEBUG("***fromType***" + fromType);
    }

    /**
     * The checks run in order and stop at the first failure, each showing a toast: both fields
     * non-empty, the user name accepted by StringUtil.isMobile, then a password of at least 6
     * characters. For example, a valid phone with password "12345" passes the first two checks and
     * fails the length check; only input that passes all three starts a LoginTask.
     */
    private void dealLogin(String userName, String password) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            ActivityUtil.showToast(this, "用户名或密码不能为空", R.layout.toast);
        } else if (!StringUtil.isMobile(userName)) {
            ActivityUtil.showToast(this, "手机号码格式不正确", R.layout.toast);
        } else if(password.length() < 6){
            ActivityUtil.showToast(this, "密码格式不正确", R.layout.toast);
        } else {
            new LoginTask(this, R.string.login_loading, userName, password).execute();
        }
    }

    /**
     * 登录任务
     *
     */
    class LoginTask extends CommonAsyncTask<UserInfo> {
        private Context context;
        private String name;	//用户名
        private String password;	//密码

        /**
         * The string resource id goes unchanged to CommonAsyncTask; name and password are stored
         * here, but the request reads the activity's phoneNum and loginPwd.
         */
        public LoginTask(Context context, int resStrId, String name, String password) {
            super(context, resStrId);
            this.context = context;
            this.name = name;
            this.password = password;

        }

        @Override
        public void onAfterDoInBackgroup(UserInfo result) {

            if (result != null) {
                SharedPreferenceUtil.setString("mobile",phoneNum);
                SharedPreferenceUtil.setString("wtf",loginPwd);
                SharedPreferenceUtil.setString("useid",result.getUserId());
                SharedPreferenceUtil.setBoolean("FIRSTUSE", false);
                lapp.setIslogin(true);
                // A SharedPreferenceException from storing the user is only printed, so the toast,
                // the broadcast and finish still happen, and the logged-in flag set above stays
                // true.
                try{
                    lapp.setUser(result);
                }catch (SharedPreferenceException e){
                    e.printStackTrace();
                }
                // One broadcast is sent when fromType equals one of the three INTENT_FROM_*
                // values; any other value sends none.
                if(fromType != null)
                {
                    if (fromType.equals(INTENT_FROM_HANDSPHOTO))
                    {
                        sendBroadcast(new Intent(ActionCode.INTENT_REFRESH_HANDSPHOTO));        //刷新地接界面
                    }
                    else if(fromType.equals(INTENT_FROM_ORDERFRAGMENT)){
                        sendBroadcast(new Intent(ActionCode.INTENT_REFRESH_ORDERLIST));
                    }
                    else if(fromType.equals(INTENT_FROM_FAV))
                    {
                        sendBroadcast(new Intent(ActionCode.INTENT_FAV));
                    }

                }
                ActivityUtil.showToast(LoginActivity.this, "登录成功", R.layout.toast);
                finish();

                // This reads the separate "fromtype" extra, not fromType. When it is "10", "11",
                // "12" or "14", the launch intent itself is retargeted with setClass, so every
                // extra it carried reaches YuDingActivity.
                String fromtype=getIntent().getStringExtra("fromtype");
                if (fromtype!=null&&(fromtype.equals("10")||fromtype.equals("11")||fromtype.equals("12")||fromtype.equals("14"))){
                    LoginActivity.this.startActivity(getIntent().setClass(LoginActivity.this, YuDingActivity.class));

                }
            }
        }

        @Override
        public UserInfo onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
            // The network, API and parse exceptions are declared rather than caught, so none is
            // handled inside this task.
            HttpApi httpApi = (HttpApi) lapp.getApi();
            return httpApi.login(phoneNum, loginPwd);
        }

    }


}
