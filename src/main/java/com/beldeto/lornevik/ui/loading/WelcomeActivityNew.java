/*
 * Runs the splash screen: it goes full screen, reads stored login preferences, and registers for
 * push and analytics on resume. It then grows a horizontal progress bar in steps until its
 * completion callback opens MenuAcitivity and closes this screen. The bar advances through a
 * self-rescheduling message loop on mUpdateHandler that stops once showOk is set. Two handlers
 * turn messages into work on the main thread: myHandler swaps the dot images that LoginAnimal
 * cycles through, and mUpdateHandler drives the progress. The class also overrides startActivity
 * calls to apply a slide transition, and offers helpers for a device-info JSON string and a
 * network-settings dialog.
 */
package com.beldeto.lornevik.ui.loading;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.anim.AnimBean;
import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.push.Utils;
import com.beldeto.lornevik.ui.home.MenuAcitivity;
import com.beldeto.lornevik.util.AbHorizontalProgressBar;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.lornevik.zhhh.R;

public class WelcomeActivityNew extends BaseCommonActivityWithFragment {

    private View view;
    private AbHorizontalProgressBar mAbProgressBar;
    private String mobile;
    private String wtf;
    private ZHApplication application = ZHApplication.getInstance();
    /**
     * Number of dot images LoginAnimal cycles through; it must not exceed the length of imgIDs,
     * because the loop indexes that array by it.
     */
    private int count = 6;
    private int[] imgIDs = new int[]{R.id.img_one, R.id.img_two,
            R.id.img_three, R.id.img_four, R.id.img_five, R.id.img_six};
    private final int SELECTED = 1;
    private final int NO_SELECTED = 2;
    private TextView numberText;
    private TextView maxText;
    /**
     * Created while the activity is constructed on the main thread, so dot updates sent from
     * LoginAnimal's background thread are applied on the UI thread; arg1 holds the ImageView id to
     * restyle.
     */
    public Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SELECTED:
                    ((ImageView) findViewById(msg.arg1))
                            .setBackgroundResource(R.drawable.initdot2);
                    break;
                case NO_SELECTED:
                    ((ImageView) findViewById(msg.arg1))
                            .setBackgroundResource(R.drawable.initdot1);
                    break;
            }
        }
    };

    @Override protected void onResume() {
        // Analytics is configured before super.onResume, and automatic activity duration tracking
        // is turned off.
        AnalyticsConfig.setAppkey(this, "YOUR_UMENG_APP_KEY");
        MobclickAgent.updateOnlineConfig(this);
        MobclickAgent.openActivityDurationTrack(false);
        // A 1.5 second timer with 150 ms ticks; both callbacks have empty bodies.
        new CountDownTimer(1500, 150) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
            }
        }.start();
        startPush();
        super.onResume();
    }

    @SuppressLint("NewApi")
    @Override protected void preparedCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.activity_welcome_container).setBackgroundResource(
                R.drawable.welcom);
        // Both values default to the empty string when the key has never been stored.
        mobile = SharedPreferenceUtil.getString("mobile", "");
        wtf = SharedPreferenceUtil.getString("wtf", "");
        // On the first run the login state is reset to NOLOGIN.
        if (mApplication.isFirst()) {
            SharedPreferenceUtil.setString("HASLOGIN", "NOLOGIN");
        }
    }

    private int max = 100;
    private int progress = 0;

    /**
     * Each call adds 8 and queues the next call 150 ms later through mUpdateHandler, so from 0 the
     * value reads 96 after 12 calls and 104 after 13.
     */
    public void startAddProgress() {
        progress = progress + 8;
        mAbProgressBar.setProgress(progress);
        mUpdateHandler.sendEmptyMessageDelayed(1, 150);
    }

    private boolean showOk = false;
    /**
     * Message 1 continues the progress loop only while showOk is false; once onComplete sets
     * showOk, the early return drops the message and the loop ends.
     */
    private Handler mUpdateHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (!showOk) startAddProgress();
                    else return;
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private Runnable mUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop has no exit, so it posts message 1 every 200 ms for as long as the thread
            // runs; catching the interrupt restores the thread's interrupt status.
            while (true) {
                Message message = new Message();
                message.what = 1;
                mUpdateHandler.sendMessage(message);
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    };

    @Override public void startActivity(Intent intent) {
        super.startActivity(intent);
        AnimBean animBean = getStartAnim();
        // The transition is applied only when both animation resource ids are positive.
        if (animBean != null && animBean.getIn() > 0 && animBean.getOut() > 0)
            overridePendingTransition(animBean.getIn(), animBean.getOut());
    }

    @Override public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        AnimBean animBean = getStartAnim();
        if (animBean != null && animBean.getIn() > 0 && animBean.getOut() > 0)
            overridePendingTransition(animBean.getIn(), animBean.getOut());
    }

    @Override public AnimBean getStartAnim() {
        return new AnimBean(R.anim.slide_in_right, R.anim.slide_fix);
    }

    @Override public AnimBean getFinishAnim() {
        return new AnimBean(R.anim.slide_in_right, R.anim.slide_fix);
    }

    /**
     * Builds a JSON string with "mac" and "device_id". The device id falls back from the telephony
     * id to the MAC address to ANDROID_ID, so "mac" always holds the raw MAC value even when it is
     * also used as the id. Any exception is printed and the method returns null.
     */
    public static String getDeviceInfo(Context context) {
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();
            WifiManager wifi = (WifiManager) context.getSystemService(
                    Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            json.put("mac", mac);
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }
            if (TextUtils.isEmpty(device_id)) {
                device_id = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", device_id);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    class LoginAnimal extends Thread {
        boolean flag = true;

        /**
         * Each pass highlights dot i and clears the previous dot, wrapping at i == 0 to clear the
         * last one, imgIDs[count - 1]; with count 6 and 100 ms sleeps, a full cycle takes about
         * 600 ms and repeats while flag is true.
         */
        @Override public void run() {
            while (flag) {
                for (int i = 0; i < count; i++) {
                    Message msg = new Message();
                    msg.what = SELECTED;
                    msg.arg1 = imgIDs[i];
                    myHandler.sendMessage(msg);
                    msg = new Message();
                    if (i == 0) {
                        msg.what = NO_SELECTED;
                        msg.arg1 = imgIDs[count - 1];
                        myHandler.sendMessage(msg);
                    } else {
                        msg.what = NO_SELECTED;
                        msg.arg1 = imgIDs[i - 1];
                        myHandler.sendMessage(msg);
                    }
                    SystemClock.sleep(100);
                }
            }
        }
    }

    private void startPush(){
        // On a first install or first run of a version, push is switched on and started; otherwise
        // it starts only if the stored preference allows it.
        if (application.isFirst() || application.isFirstVersion()) {
            application.enablePushNotification(true);
            PushManager.startWork(getApplicationContext(), 0, Utils.getMetaValue(this, "api_key"));
        }else{
            if(application.isEnablePushNotification()) {
                PushManager.startWork(getApplicationContext(), 0, Utils.getMetaValue(this, "api_key"));
            }
        }
    }

    @Override protected void initView() {
        view = (View) findViewById(R.id.view_layout);
        mAbProgressBar = (AbHorizontalProgressBar) findViewById(R.id.horizontalProgressBar);
        ViewGroup.LayoutParams lp_one = view.getLayoutParams();
        // The height is half of getDesH plus an eleventh of it; for a value of 1100 that is 550 +
        // 100 = 650.
        lp_one.height = getDesH() / 2 + getDesH() / 11;
        view.setLayoutParams(lp_one);
        // Starts the progress loop, and the listener below performs the navigation.
        startAddProgress();
        mAbProgressBar.setAbOnProgressListener(new AbHorizontalProgressBar.AbOnProgressListener() {
            @Override public void onProgress(int progress) {
            }

            @Override public void onComplete() {
                // Setting showOk before leaving keeps any queued message 1 from advancing the bar
                // again.
                showOk = true;
                Intent intent = new Intent();
                intent.setClass(WelcomeActivityNew.this, MenuAcitivity.class);
                startActivity(intent);
                finish();
            }
        });
        // The bar is hidden while progress keeps advancing in the background.
        mAbProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override protected void initData() {
    }

    public void showNetUnable(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("网络不可用，需要打开网络设置吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                if (Build.VERSION.SDK_INT > 10) {
                    Intent wifiSettingsIntent = new Intent(
                            android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                } else {
                    Intent wifiSettingsIntent = new Intent();
                    ComponentName comp = new ComponentName("com.android.settings",
                            "com.android.settings.WirelessSettings");
                    wifiSettingsIntent.setComponent(comp);
                    wifiSettingsIntent.setAction("android.intent.action.VIEW");
                }
                // The intents built in the branches above are local to their blocks, so the one
                // started here opens the general settings screen.
                Intent wifiSettingsIntent = new Intent(Settings.ACTION_SETTINGS);
                context.startActivity(wifiSettingsIntent);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Declining closes this activity as well as the dialog.
                finish();
            }
        });
        builder.show();
    }
}
