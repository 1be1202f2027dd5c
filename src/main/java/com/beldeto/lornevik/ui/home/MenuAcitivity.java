/*
 * Hosts a five-tab bottom navigation on a FragmentTabHost. It shares one title bar whose title,
 * background and right button are reset on each tab change, and it also owns a sliding side menu,
 * a voice-search button and a dialing popup. initView builds the tabs, title bar and menu, then
 * starts an update check when the network is up and an automatic login when the application
 * reports a logged-in user. initData starts a location request guarded by a 10-second timeout,
 * which is posted to this activity's own run method; the first callback copies the fix into the
 * application object and tears location down. The back key closes the side menu first; otherwise
 * it needs a second press within two seconds before it stops the player services and kills the
 * process.
 */
package com.beldeto.lornevik.ui.home;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.AppUtil;
import com.beldeto.core.util.IntentUtil;
import com.beldeto.core.util.SharedPreferenceException;
import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.UserInfo;
import com.beldeto.lornevik.photo.HandsPhotoFragMent;
import com.beldeto.lornevik.photo.OtherhandsPhotoActivity;
import com.beldeto.lornevik.service.GuideAcPlayerService;
import com.beldeto.lornevik.service.GuideFrPlayerService;
import com.beldeto.lornevik.task.getUpdateTask;
import com.beldeto.lornevik.ui.fav.FavFragment;
import com.beldeto.lornevik.ui.login.LoginActivity;
import com.beldeto.lornevik.ui.personal.PersonalFragment;
import com.beldeto.lornevik.ui.search.SearchActivity;
import com.beldeto.lornevik.view.DrawerArrowDrawable;
import com.beldeto.lornevik.view.SlidingMenuView;
import com.beldeto.lornevik.view.TopTitleLayoutTriangle;
import com.lornevik.zhhh.R;

/**
 * @Description: 底部所有页面当父控件
 */
public class MenuAcitivity extends BaseCommonActivityWithFragment implements AMapLocationListener, Runnable {

    /**
     * Static so code outside this class can reach the side menu. It is replaced each time initView
     * runs, and both the "show" broadcast and the left title button open it.
     */
    public static SlidingMenuView menuView; //左滑栏目

    /**
     * Request code for the voice search choice screen. Only a RESULT_CODE result for this request
     * resets the voice tab's look in onActivityResult.
     */
    public final static int REQUEST_CODE = 0x51; //语音搜索
    public final static int RESULT_CODE = 0x52; //语音搜索

    /**
     * Filled in initTab with each tab spec's tag, which equals the matching label. Index i here,
     * in fragmentArray, in mTextviewArray and in mImageViewArray all describe the same tab.
     */
    public String[] mFragmentTags = new String[5]; //底部所有页面标题

    /**
     * Order matters: index 2 is the voice tab, which the voice button handler and onActivityResult
     * address directly with getChildAt(2).
     */
    private Class<?> fragmentArray[] = {MainFragment.class, FavFragment.class,
            HomeVoiceFragment.class, HandsPhotoFragMent.class, PersonalFragment.class};

    /**
     * These labels are also the tab tags, and onTabChanged matches on these exact strings, so
     * renaming a label means changing the matching branch too.
     */
    private String[] mTextviewArray = {"首页", "收藏", "语音", "拍拍", "我的"}; //底部所有页面标题

    private int[] mImageViewArray = {R.drawable.sel_home, R.drawable.sel_collection, R.drawable.home_voice_off,
            R.drawable.sel_service, R.drawable.sel_my};

    public int getCurrentTabNumber() {
        return mTabHost.getCurrentTab();
    }

    /**
     * Time of the last back press that showed the exit toast. Because it starts at zero, the first
     * back press always shows the toast.
     */
    private long exitTime = 0;
    /**
     * Stays null until a fix arrives; run() checks it to decide whether the location request timed
     * out.
     */
    private AMapLocation aMapLocation;// 用于判断定位超时
    private LocationManagerProxy aMapLocManager = null;
    /**
     * Created together with the activity on the main thread, so the timeout posted in loadLocation
     * runs run() on the UI thread.
     */
    private android.os.Handler handler = new android.os.Handler();
    private PopupWindow popupWindow;

    private ZHApplication zhAPP = ZHApplication.getInstance(); //ZHApplication

    private FragmentTabHost mTabHost; //框架

    DrawerArrowDrawable mArrowDrawable;

    private TopTitleLayoutTriangle titleLayout; //标题

    private View black_alpha_view; //上一层的view

    private ImageView img; //语音

    boolean mIsVoicePopShow = false;

    /**
     * Opens the sliding menu on the "show" action. It is registered in initView and unregistered
     * in onDestroy and on the exit path of onKeyDown.
     */
    private BroadcastReceiver show = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            menuView.getSlidingMenu().showMenu();
        }
    };

    /**
     * Null until the first fix arrives, and stays null if the request timed out or the callback
     * had no location.
     */
    public AMapLocation getMapLocation() {
        return aMapLocation;
    }

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_menu);
        ZHApplication.getInstance().setActivity("MenuAcitivity", MenuAcitivity.this);

    }

    /**
     * set the rotate of indicator
     *
     * @param rotate
     */
    public void setRotateArrow(float rotate) {
        // mArrowDrawable is created in initView, so this only works after initView has run.
        mArrowDrawable.setProgress(rotate);
    }

    @Override
    protected void initView() {
        ZHApplication.getInstance().setCurrentActivity(this);
        // initTab runs before titleLayout is assigned below. This works because initTab selects
        // tab 0 before it attaches the change listener, so the listener, which uses titleLayout,
        // only fires on later tab changes.
        initTab();
        black_alpha_view = findViewById(R.id.black_alpha_view);
        img = (ImageView) findViewById(R.id.img);
        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mIsVoicePopShow = true;
                img.setBackgroundResource(R.drawable.home_circle_on);
                // The voice tab's icon and label switch to the active look here and switch back in
                // onActivityResult.
                ImageView voice = (ImageView) mTabHost.getTabWidget().getChildAt(2).findViewById(R.id.imageview);
                voice.setImageResource(R.drawable.home_voice_on);
                TextView text = (TextView) mTabHost.getTabWidget().getChildAt(2).findViewById(R.id.textview);
                text.setTextColor(Color.parseColor("#108E01"));
                // The result comes back to onActivityResult with REQUEST_CODE.
                startActivityForResult(new Intent(MenuAcitivity.this, HomeVoiceSearchChoiceActivity.class), REQUEST_CODE);
                overridePendingTransition(R.anim.fast_push_up_in, R.anim.push_up_out);

            }
        });


        registerReceiver(show, new IntentFilter(
                "show"));
        //替换图片
        mArrowDrawable = new DrawerArrowDrawable(this) {
            @Override
            public boolean isLayoutRtl() {
                return false;
            }
        };

        titleLayout = (TopTitleLayoutTriangle) findViewById(R.id.title_layout);
        titleLayout.setVisibility(View.VISIBLE);
        titleLayout.getLeftButton().setVisibility(View.VISIBLE);
        titleLayout.getLeftButton().setImageDrawable(mArrowDrawable);
        titleLayout.getRightButton().setVisibility(View.VISIBLE);
        titleLayout.getRightButton().setImageResource(R.drawable.home_find);
        titleLayout.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MenuAcitivity.this, SearchActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
        // The bar is configured while visible and then hidden, because tab 0 starts with the title
        // bar hidden, matching the first-tab branch of onTabChanged.
        titleLayout.setVisibility(View.GONE);
        titleLayout.getTitleView().setVisibility(View.GONE);
        titleLayout.getTop_title_icon().setVisibility(View.VISIBLE);
        titleLayout.getTop_title_icon().setText("魅力濠河");


        titleLayout.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuAcitivity.this, LocationSelectCity.class);
                startActivity(intent);
            }
        });


        // Each call builds a new menu and overwrites the static field.
        menuView = new SlidingMenuView(MenuAcitivity.this, getSupportFragmentManager());
        titleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                menuView.getSlidingMenu().showMenu();

            }
        });


        // The update check is only started when a connection is present.
        if (AppUtil.isNetConnect(MenuAcitivity.this)) {
            new getUpdateTask(this).execute();
        }

        // initData dereferences popupWindow without a null check, so this must have run before it.
        initPopwindow();

        if(ZHApplication.getInstance().getIslogin()){
            // Re-sends the stored credentials whenever the application flag says the user is
            // logged in.
            new AutoLoginTask(this).execute();
        }
    }

    @Override
    protected void initData() {
        // The 10-second timeout is armed inside loadLocation.
        loadLocation();

        // Tapping the overlay dismisses the popup, and the dismiss listener below then hides the
        // overlay, so both close together.
        black_alpha_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                black_alpha_view.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, including a cancel, leaves the voice tab in its highlighted look.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            img.setBackgroundResource(R.drawable.home_circle_black);
            ImageView voice = (ImageView) mTabHost.getTabWidget().getChildAt(2).findViewById(R.id.imageview);
            voice.setImageResource(R.drawable.home_voice_off);
            TextView text = (TextView) mTabHost.getTabWidget().getChildAt(2).findViewById(R.id.textview);
            text.setTextColor(Color.parseColor("#8f8f8f"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the service popup from fragment_service: the call item dials whatever number its own
     * text shows, and cancel dismisses the popup.
     */
    private void initPopwindow() {
        popupWindow = new PopupWindow(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.fragment_service, null, false);
        TextView callView = (TextView) v.findViewById(R.id.callphone);
        callView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(IntentUtil.getDialIntent(callView.getText().toString()));
            }
        });
        TextView cancelView = (TextView) v.findViewById(R.id.cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(v);
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // The background drawable is set together with setOutsideTouchable so that taps outside
        // the popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
    }

    private void initTab() {
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // R.id.realtabcontent is the container that receives the selected tab's fragment.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        int count = fragmentArray.length;
        // Example: i = 3 adds the tab tagged "拍拍" with HandsPhotoFragMent and the sel_service
        // icon.
        for (int i = 0; i < count; i++) {
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i])
                    .setIndicator(getTabItemView(i));
            mFragmentTags[i] = tabSpec.getTag();
            mTabHost.addTab(tabSpec,
                    fragmentArray[i], null);

        }
        // Set before the change listener is attached, so onTabChanged does not run for the initial
        // tab and the layout from initView applies.
        mTabHost.setCurrentTab(0);
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabname) {

                // Each branch sets the bar's visibility, title, background and right button. The
                // voice tab has no branch, so switching to it keeps the previous tab's title bar
                // state.
                if (tabname.equals("收藏")) {
                    titleLayout.setVisibility(View.VISIBLE);
                    titleLayout.getTitleView().setVisibility(View.VISIBLE);
                    titleLayout.getTop_title_icon().setVisibility(View.GONE);
                    titleLayout.setTitle("收藏");
                    mTabHost.setBackgroundResource(R.drawable.home_gray_bg);
                    titleLayout.getRightButton().setVisibility(View.GONE);
                } else if (tabname.equals("订单")) {
                    titleLayout.setVisibility(View.VISIBLE);
                    titleLayout.getRightButton().setVisibility(View.GONE);
                    titleLayout.getTitleView().setVisibility(View.VISIBLE);
                    titleLayout.getTop_title_icon().setVisibility(View.GONE);
                    titleLayout.setTitle("订单");
                    mTabHost.setBackgroundResource(R.drawable.home_gray_bg);
                } else if (tabname.equals("首页")) {
                    titleLayout.setVisibility(View.GONE);
                    titleLayout.getTitleView().setVisibility(View.GONE);
                    titleLayout.getTop_title_icon().setVisibility(View.VISIBLE);
                    titleLayout.getTop_title_icon().setText("魅力濠河");
                    mTabHost.setBackgroundResource(R.drawable.home_bg);
                    titleLayout.getRightButton().setVisibility(View.VISIBLE);
                    titleLayout.getRightButton().setImageResource(R.drawable.home_find);
                    // The right button is re-wired here because the "拍拍" branch replaces its
                    // listener and icon.
                    titleLayout.getRightButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MenuAcitivity.this, SearchActivity.class);
                            intent.putExtra("type", "1");
                            startActivity(intent);
                        }
                    });
                } else if (tabname.equals("拍拍")) {
                    titleLayout.setVisibility(View.VISIBLE);
                    titleLayout.getTitleView().setVisibility(View.VISIBLE);
                    titleLayout.getTop_title_icon().setVisibility(View.GONE);
                    titleLayout.setTitle("拍拍");
                    mTabHost.setBackgroundResource(R.drawable.home_gray_bg);
                    titleLayout.getRightButton().setVisibility(View.VISIBLE);
                    titleLayout.getRightButton().setImageResource(R.drawable.taking_pictures_firend);
                    // Opens LoginActivity when no user is logged in; otherwise opens
                    // OtherhandsPhotoActivity.
                    titleLayout.getRightButton().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (!ZHApplication.getInstance().getIslogin()) {
                                Intent intent = new Intent(MenuAcitivity.this, LoginActivity.class);
                                startActivity(intent);
                            } else {
                                startActivity(new Intent(MenuAcitivity.this,
                                        OtherhandsPhotoActivity.class));
                            }
                        }
                    });
                } else if (tabname.equals("我的")) {
                    titleLayout.setVisibility(View.VISIBLE);
                    titleLayout.getRightButton().setVisibility(View.GONE);
                    titleLayout.getTitleView().setVisibility(View.VISIBLE);
                    titleLayout.getTop_title_icon().setVisibility(View.GONE);
                    titleLayout.setTitle("我的");
                    mTabHost.setBackgroundResource(R.drawable.home_gray_bg);
                }

            }
        });
    }

    private void loadLocation() {
        // 启动单次定位
        aMapLocManager = LocationManagerProxy.getInstance(this);
        // Fixes arrive in onLocationChanged(AMapLocation), which stops location after its first
        // call. If none arrives, the delayed post calls run() after 10 seconds to stop it.
        aMapLocManager.requestLocationData("lbs",
                2000, 10, MenuAcitivity.this);
        handler.postDelayed(this, 10000);
    }

    /**
     * The voice-tab code later looks up the imageview and textview ids inside this inflated item.
     */
    private View getTabItemView(int index) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_item_view,
                null);

        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        imageView.setImageResource(mImageViewArray[index]);

        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(mTextviewArray[index]);

        return view;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // An open side menu takes the back press, and the exit countdown is not touched.
            if (menuView.getSlidingMenu().isMenuShowing()) {
                menuView.getSlidingMenu().showContent();
                flag = false;
            } else if ((System.currentTimeMillis() - exitTime) > 2000) {
                ActivityUtil.showToastView(this, R.string.key_out_system,
                        R.layout.toast);
                exitTime = System.currentTimeMillis();
            } else {
                // The exit path stops both player services, cancels notification 132421 and
                // unregisters the receiver before the process is killed.
                Intent mIntent = new Intent(this, GuideAcPlayerService.class);
                stopService(mIntent);
                Intent mIntent1 = new Intent(this, GuideFrPlayerService.class);
                stopService(mIntent1);
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                manager.cancel(132421);
                unregisterReceiver(show);
                checkNewWelcome();

                int nPid = android.os.Process.myPid();
                android.os.Process.killProcess(nPid);
                this.finish();
                System.exit(0);
            }
        } else {
            // Other keys, and back events that are not ACTION_DOWN, go to the base class.
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(show);
        super.onDestroy();

    }

    private void checkNewWelcome() {

    }

    /**
     * Empty; fixes are handled by the onLocationChanged(AMapLocation) overload below.
     */
    public void onLocationChanged(Location location) {

    }

    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    public void onProviderEnabled(String provider) {

    }

    public void onProviderDisabled(String provider) {

    }

    /**
     * Posted by loadLocation with a 10-second delay. It stops location only when no fix arrived;
     * otherwise onLocationChanged has already stopped it.
     */
    public void run() {
        if (aMapLocation == null) {
            stopLocation();// 销毁掉定位

        }
    }

    /**
     * The manager is set to null after teardown, so later calls skip the removal.
     */
    private void stopLocation() {
        if (aMapLocManager != null) {
            aMapLocManager.removeUpdates(this);
            aMapLocManager.destory();
        }
        aMapLocManager = null;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null location still falls through to stopLocation, so the first callback ends the
        // request either way.
        if (location != null) {
            aMapLocation = location;
            Double latitu = location.getLatitude();
            Double longitu = location.getLongitude();
            if (latitu != null) {
                zhAPP.setLat(location.getLatitude());
            }
            if (longitu != null) {
                zhAPP.setLng(location.getLongitude());
            }

            // An empty address stores a fallback message for the user instead.
            if (!StringUtil.isEmpty(location.getAddress())) {
                zhAPP.setAddress(location.getAddress());
            } else {
                zhAPP.setAddress("无法获取到您的位置,请点击刷新重试!");
            }
        }
        stopLocation();// 销毁掉定位

    }


    /**
     * Logs in again in the background with the stored "mobile" and "wtf" preferences. On success
     * it stores the user in the application and records the login in preferences.
     */
    class AutoLoginTask extends CommonAsyncTask<UserInfo> {

        public AutoLoginTask(Context context) {
            super(context);
        }

        @Override
        public UserInfo onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
            return ((HttpApi) mApplication.getApi()).login(SharedPreferenceUtil.getString("mobile", ""),
                    SharedPreferenceUtil.getString("wtf", ""));
        }

        @Override
        public void onAfterDoInBackgroup(UserInfo userinfo) {
            // A null result leaves preferences untouched, and the error callbacks below are empty,
            // so a failed auto login is silent.
            if (userinfo != null) {
                try {
                    // If setUser throws, the exception is only printed and the preference writes
                    // below still run.
                    zhAPP.setUser(userinfo);
                } catch (SharedPreferenceException e) {
                    e.printStackTrace();
                }
                SharedPreferenceUtil.setString("HASLOGIN", "HASLOGIN");
                SharedPreferenceUtil.setString("mobile", userinfo.getMobile());
                SharedPreferenceUtil.setString("useid", userinfo.getUserId());

                SharedPreferenceUtil.setBoolean("ISAUTOLOGIN", true);

            }
        }

        @Override
        protected void onNetworkUnavailable() {

        }

        @Override
        protected void onHttpRequestError() {

        }

        @Override
        protected void onParseError() {

        }
    }
}
