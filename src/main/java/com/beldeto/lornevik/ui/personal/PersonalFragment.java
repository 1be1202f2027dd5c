/*
 * Runs the personal-center screen. initdate shows either the logged-in panel (avatar, name and
 * menu rows) or the login panel, based on the application's login flag. Menu taps pass a login
 * check before opening their activities. Logout clears state both in memory and in preferences,
 * then broadcasts. The avatar flow runs chooser popup, then camera or album, then
 * CropImageActivity, then upload; mCurrentPhotoFile and PHOTO_DIR carry state across those steps.
 * initView must run before initdate because it looks up the panels, and initData must run before
 * the avatar popup is shown, because initData builds it.
 */
package com.beldeto.lornevik.ui.personal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldeto.core.activity.BaseFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.listener.ConfirmDialogListener;
import com.beldeto.core.model.BaseResult;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.FileUtil;
import com.beldeto.core.util.SharedPreferenceException;
import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.constant.ActionCode;
import com.beldeto.lornevik.constant.ZHConstant;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.UserInfo;
import com.beldeto.lornevik.photo.HandsPhotoActivity;
import com.beldeto.lornevik.task.AsyncFilesUploadTask;
import com.beldeto.lornevik.ui.home.MenuAcitivity;
import com.beldeto.lornevik.ui.login.LoginActivity;
import com.beldeto.lornevik.ui.login.RegistAcivity;
import com.beldeto.lornevik.util.CropImageActivity;
import com.beldeto.lornevik.util.DialogUtil;
import com.beldeto.lornevik.view.CircularImage;
import com.lornevik.zhhh.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Application singleton, read when the fragment is constructed; login flag, current user, API
     * object and login checker all come from it.
     */
    private ZHApplication lapp = ZHApplication.getInstance();
    // 相机
    private RelativeLayout person_takephoto;
    // 个人照片
    private RelativeLayout person_myphoto;
    // Setup
    private RelativeLayout person_setup;
    // AboutUs
    private RelativeLayout person_aboutus;
    // 个人信息
    private RelativeLayout person_mine;
    // 全部订单
    private RelativeLayout person_mytickets;
    // 我的收藏
    private RelativeLayout person_myfav;
    /**
     * Points row; initView hides it, but it still gets a listener and a case in onClick.
     */
    private RelativeLayout person_mypoint;
    // 我的活动
    private RelativeLayout person_activity;
    // 修改密码
    private RelativeLayout person_changepassword;
    /**
     * Tag row; onClick opens PersonTagActivity from it.
     */
    private RelativeLayout person_mytag;
    // 个人中心Layout
    private LinearLayout person_Layout;
    // 登录
    private RelativeLayout login_Layout;
    // 登录 头像
    private CircularImage userimage;
    // 用户名字
    private TextView person_nameTextView;
    // 头像区域
    private RelativeLayout user_icon_area;
    /**
     * Profile name row; in onClick it shares its destination, PersonInfoActivity, with
     * person_mine.
     */
    private RelativeLayout user_profile_name;
    /**
     * Shortcut rows that open the same order and favourite screens as person_mytickets and
     * person_myfav.
     */
    private RelativeLayout person_by_layout_mytickets, person_by_layout_myfav;
    /**
     * Holds the cropped image path; it is cleared before each add, so sendPhoto only ever copies
     * one entry.
     */
    private List<String> photoList = new ArrayList<String>();
    /**
     * Set false when showPopPicture opens the login popup and back to true by
     * poponDismissListener.
     */
    private boolean isshowloginpopwindow = true;
    /**
     * A new instance is created on every showPopPicture call.
     */
    private PopupWindow loginpopupWindow;
    private Button cancelbutton;
    private Button loginbButton;
    private Button registButton;
    /**
     * Result of the most recent CheckIfLogin call in onClick.
     */
    private Boolean login = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setRootView(inflater, R.layout.fragment_person);
    }

    @Override
    protected void initView(View rootView) {
        // person_Layout and login_Layout are the two panels that initdate toggles so that only one
        // is visible.
        person_Layout = (LinearLayout) rootView.findViewById(R.id.person_bg_layout);
        login_Layout = (RelativeLayout) rootView.findViewById(R.id.person_login);
        userimage = (CircularImage) rootView.findViewById(R.id.person_icon);
        // Avatar taps go through onClick, so the photo chooser only opens after the login check
        // passes.
        userimage.setOnClickListener(this);
        person_nameTextView = (TextView) rootView.findViewById(R.id.person_name);
        user_icon_area = (RelativeLayout) rootView.findViewById(R.id.person_icon_area);
        user_icon_area.setOnClickListener(this);
        user_profile_name = (RelativeLayout) rootView.findViewById(R.id.mine_user_profile);
        user_profile_name.setOnClickListener(this);
        person_myfav = (RelativeLayout) rootView.findViewById(R.id.person_myfav);
        person_myfav.setOnClickListener(this);
        person_mytickets = (RelativeLayout) rootView.findViewById(R.id.person_mytickets);
        person_mytickets.setOnClickListener(this);
        person_takephoto = (RelativeLayout) rootView.findViewById(R.id.person_takephoto);
        person_takephoto.setOnClickListener(this);
        person_myphoto = (RelativeLayout) rootView.findViewById(R.id.person_myphoto);
        person_myphoto.setOnClickListener(this);
        person_mypoint = (RelativeLayout) rootView.findViewById(R.id.person_mypoint);
        person_mypoint.setVisibility(View.GONE);
        person_mypoint.setOnClickListener(this);
        person_mytag = (RelativeLayout) rootView.findViewById(R.id.person_mytag);
        person_mytag.setOnClickListener(this);
        person_mine = (RelativeLayout) rootView.findViewById(R.id.person_mine);
        person_mine.setOnClickListener(this);
        person_activity = (RelativeLayout) rootView.findViewById(R.id.person_activity);
        person_activity.setOnClickListener(this);
        person_changepassword = (RelativeLayout) rootView.findViewById(R.id.person_change_password);
        person_changepassword.setOnClickListener(this);
        person_setup = (RelativeLayout) rootView.findViewById(R.id.person_setup);
        // Setup and about-us use their own listeners, so they open without the login check in
        // onClick.
        person_setup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startIntent(SetupActivity.class);
            }
        });

        person_aboutus = (RelativeLayout) rootView.findViewById(R.id.person_aboutus);
        person_aboutus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startIntent(AboutUsActivity.class);
            }
        });
        // Logout button; the steps only run after the user confirms in the dialog, and the
        // negative choice just dismisses it.
        cancelbutton = (Button) rootView.findViewById(R.id.cancel);
        cancelbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogUtil.showUpdateDialog(getActivity(), "提示", "是否退出登录？", "确定", "取消", new ConfirmDialogListener() {

                    @Override
                    public void onPositive(DialogInterface dialog) {
                        // 更新内存中用户登录信息
                        lapp.setIslogin(false);
                        lapp.setSoundNum(0);
                        // 更新首选项用户登录信息
                        SharedPreferenceUtil.setBoolean("ISAUTOLOGIN", false);
                        // The server exit request runs asynchronously; the local reset, broadcast
                        // and navigation below do not wait for its result.
                        new CommLoginexit(getActivity()).execute();
                        UserInfo user = new UserInfo();
                        // A SharedPreferenceException from setUser is only printed, and the
                        // broadcast and navigation still run.
                        try {
                            ZHApplication.getInstance().setUser(user);
                        } catch (SharedPreferenceException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(getActivity(), MenuAcitivity.class);
                        // CLEAR_TOP makes an existing MenuAcitivity instance come forward with the
                        // activities above it finished.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // This fragment's own receiver picks this up and re-runs initData, so the
                        // panels switch to the logged-out state.
                        getActivity().sendBroadcast(new Intent(ActionCode.INTENT_LOGOUT_TASK));
                        getActivity().startActivity(intent);
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });

            }
        });

        // Initial logout-button visibility comes from the stored "HASLOGIN" string; onResume later
        // resets it from lapp.getIslogin() instead.
        if (!SharedPreferenceUtil.getString("HASLOGIN", "").equals("HASLOGIN")) {
            cancelbutton.setVisibility(View.GONE);
        } else {
            cancelbutton.setVisibility(View.VISIBLE);
        }

        // Both receivers are registered on the host activity and must be unregistered there too,
        // which onDestroy does.
        getActivity().registerReceiver(receiver, new IntentFilter(ActionCode.INTENT_LOGOUT_TASK));
        getActivity().registerReceiver(receiver1, new IntentFilter(ActionCode.INTENT_FACE_METHOD));
        loginbButton = (Button) rootView.findViewById(R.id.login);
        // Login and register buttons open their screens directly, without the onClick login check.
        loginbButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startIntent(LoginActivity.class);
            }
        });
        registButton = (Button) rootView.findViewById(R.id.regist);
        registButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startIntent(RegistAcivity.class);
            }
        });

        person_by_layout_mytickets = (RelativeLayout) rootView.findViewById(R.id.person_by_layout_mytickets);
        person_by_layout_mytickets.setOnClickListener(this);
        person_by_layout_myfav = (RelativeLayout) rootView.findViewById(R.id.person_by_layout_myfav);
        person_by_layout_myfav.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // The order matters: initdate fills the panels, initPhotoFilePath sets PHOTO_DIR, and
        // initPopuWindow builds the chooser. If initdate throws, the other two are skipped, so
        // popupWindow stays as it was (null on the first run).
        try {
            initdate();
            initPhotoFilePath();
            initPopuWindow();
        } catch (SharedPreferenceException e) {
            e.printStackTrace();
        }
    }

    /**
     * Background task that calls the API's exit request; it is started from the logout
     * confirmation.
     */
    class CommLoginexit extends CommonAsyncTask<BaseResult> {
        public CommLoginexit(Context context) {
            super(context);
        }

        @Override
        public void onAfterDoInBackgroup(BaseResult r) {

            // A null result shows nothing; otherwise, when getA() is anything but "0", the getC()
            // text is shown as a toast.
            if (r != null) {
                if (!r.getA().equals("0")) {
                    ActivityUtil.showToastView(PersonalFragment.this.getActivity(), r.getC());
                }
            }
        }

        @Override
        public BaseResult onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
            // Assumes lapp.getApi() is an HttpApi instance; otherwise the cast throws.
            return ((HttpApi) lapp.getApi()).exit();
        }
    }

    /**
     * Refreshes the panels from lapp.getIslogin(); the avatar and name come from getUser_2() on
     * the application.
     */
    public void initdate() throws SharedPreferenceException {
        if (lapp.getIslogin()) {
            person_Layout.setVisibility(View.VISIBLE);
            login_Layout.setVisibility(View.GONE);

            // A non-empty image URL is loaded through the image cache with default_small as the
            // placeholder; an empty one shows default_small directly.
            if (!StringUtil.isEmpty(ZHApplication.getInstance().getUser_2().getUserImg())) {
                CacheImageUtil.setCacheImageLoad(getActivity(), R.drawable.default_small, 0, userimage, ZHApplication.getInstance().getUser_2().getUserImg());
            } else {
                userimage.setImageResource(R.drawable.default_small);
            }
            // The name gets a suffix with the label mapped from the user type. For example,
            // nickname "Ann" with a type mapped to "VIP" shows "Ann(VIP)"; a type missing from the
            // map gives "Ann(null)" through string concatenation.
            if (ZHApplication.getInstance().getUser_2().getNickName() != null) {
                String name = ZHApplication.getInstance().getUser_2().getNickName();
                person_nameTextView.setText(name);
                if (!StringUtil.isEmpty(ZHApplication.getInstance().getUser_2().getUserType())) {
                    person_nameTextView.setText(name + "(" + ZHConstant.getUsertype().get(ZHApplication.getInstance().getUser_2().getUserType()) + ")");
                }
            } else {
                // A null nickname shows fixed placeholder text instead of a name.
                person_nameTextView.setText("未登录");
            }
        } else {
            // Logged out: only the login/register panel is visible.
            person_Layout.setVisibility(View.GONE);
            login_Layout.setVisibility(View.VISIBLE);
        }
    }

    // 修改弹出框的背景颜色变成灰色
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Undoes what showPopPicture did when it opened the popup: resets the flag and restores full
     * window alpha.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            isshowloginpopwindow = true;
            backgroundAlpha(1f);
        }
    }

    /**
     * Each call inflates and shows a new login popup centred on the view and dims the window; its
     * button dismisses the popup before opening LoginActivity.
     */
    void showPopPicture(View view) {
        isshowloginpopwindow = false;
        // 加载popupWindow的布局文件
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.login_popwindow, null);
        loginpopupWindow = new PopupWindow(getActivity());// 实例化一个popupwindow对象
        // Focusable plus outside-touchable lets a back press or an outside tap dismiss the popup,
        // which fires poponDismissListener.
        loginpopupWindow.setFocusable(true);
        loginpopupWindow.setOutsideTouchable(true);
        loginpopupWindow.setContentView(contentView);
        loginpopupWindow.setAnimationStyle(R.style.PopupAnimation);
        // 设置弹出窗体的宽度和高度
        loginpopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        loginpopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 显示popupWindow
        loginpopupWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
        backgroundAlpha(0.5f);
        // The dismiss listener is what returns the window alpha to 1 after the 0.5 dim set just
        // above.
        loginpopupWindow.setOnDismissListener(new poponDismissListener());
        Button btn = (Button) contentView.findViewById(R.id.loginbutton);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loginpopupWindow.dismiss();
                startIntent(LoginActivity.class);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Every id in this listener is gated by CheckIfLogin; when it returns false, this method
        // does nothing further.
        login = lapp.getCheckLogin().CheckIfLogin(getActivity());
        if (login) {
            switch (view.getId()) {
                case R.id.person_mytickets:
                    startIntent(PersonMyOrderActivity.class);
                    break;
                case R.id.person_myfav:
                    startIntent(PersonMyFavActivity.class);
                    break;
                case R.id.person_icon:
                    showChoosePhotePopWin(view);
                    break;
                // Both the profile name row and the info row open PersonInfoActivity.
                case R.id.mine_user_profile:
                case R.id.person_mine:
                    startIntent(PersonInfoActivity.class);
                    break;
                case R.id.person_myphoto:
                    startIntent(PersonMyUpLoadPhotoActivity.class);
                    break;
                case R.id.person_activity:
                    startIntent(MyActivityListActivity.class);
                    break;
                case R.id.person_takephoto:
                    startIntent(HandsPhotoActivity.class);
                    break;
                case R.id.person_mytag:
                    startIntent(PersonTagActivity.class);
                    break;
                case R.id.person_change_password:
                    startIntent(ForgetPasswordActivity.class);
                    break;
                case R.id.person_by_layout_mytickets:
                    startIntent(PersonMyOrderActivity.class);
                    break;
                case R.id.person_by_layout_myfav:
                    startIntent(PersonMyFavActivity.class);
                    break;
                case R.id.person_mypoint:
                    startIntent(PersonMyPointActivity.class);
                default:
                    break;
            }
        }
    }

    /**
     * 跳转activity
     * 
     * @param cla
     */
    private void startIntent(Class cla) {
        // Plain explicit intent with no extras, started from the fragment.
        Intent intent = new Intent(getActivity(), cla);
        startActivity(intent);
    }

    /**
     * Request codes that let onActivityResult tell apart the camera, album and crop results.
     */
    public static final int PHOTOHRAPH = 1;// 拍照
    public static final int PHOTOZOOM = 2; // 相册
    public static final int PHOTORESOULT = 3;// 结果
    private PopupWindow popupWindow;// 用户选择照片方式
    private String mFileName;// 文件名称
    private File mCurrentPhotoFile;// 照相机拍照得到的图片
    private File imageFile;
    /**
     * Stays null if initPhotoFilePath finds no directory; new File(null, name) in doTakePhoto then
     * gives a bare relative file name.
     */
    private File PHOTO_DIR = null; // 自定义照片路径

    private void showChoosePhotePopWin(View view) {
        // Needs popupWindow from initPopuWindow; the isShowing check stops a second showAtLocation
        // while it is already open.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void initPhotoFilePath() {
        // An empty directory result only shows a toast and leaves PHOTO_DIR unchanged.
        String photo_dir = FileUtil.getImageDownFullDir();
        if (StringUtil.isEmpty(photo_dir)) {
            ActivityUtil.showToastView(getActivity(), "存储卡不存在");
        } else {
            PHOTO_DIR = new File(photo_dir);
        }
    }

    private void initPopuWindow() {
        popupWindow = new PopupWindow(getActivity());
        // 设置popWindow的显示和消失动画
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // The popup gets a background drawable along with outside-touchable, so touches outside it
        // can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // 加载popupWindow的布局文件
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.choose_photo_popup_window, null);
        Button btn_take_photo = (Button) contentView.findViewById(R.id.btn_camera);
        Button btn_pic_photo = (Button) contentView.findViewById(R.id.btn_album);
        Button btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);
        // Each button gets its own listener instance; OnPopupClickedListener picks the action by
        // view id.
        btn_take_photo.setOnClickListener(new OnPopupClickedListener());
        btn_pic_photo.setOnClickListener(new OnPopupClickedListener());
        btn_cancel.setOnClickListener(new OnPopupClickedListener());
        // On the content view, back dismisses the popup and consumes the key by returning true;
        // other keys return false and pass on.
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
        popupWindow.setContentView(contentView);
    }

    /**
     * Camera and album launch their intent first and then dismiss the popup; cancel only
     * dismisses.
     */
    class OnPopupClickedListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_camera:
                    openCamera();
                    popupWindow.dismiss();
                    break;
                case R.id.btn_album:
                    openAlbum();
                    popupWindow.dismiss();
                    break;
                case R.id.btn_cancel:
                    popupWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 调用系统相册
     */
    private void openAlbum() {
        try {
            // Lets the user pick any image through ACTION_GET_CONTENT; the choice comes back under
            // PHOTOZOOM, and a missing handler shows a toast.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            intent.setType("image/*");
            startActivityForResult(intent, PHOTOZOOM);
        } catch (ActivityNotFoundException anfe) {
            ActivityUtil.showToastView(getActivity(), "没有找到照片");
        }
    }

    /**
     * 照相
     */
    private void openCamera() {
        // Capture needs mounted external storage, because the photo file goes under PHOTO_DIR.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断手机是否拥有SD卡
            // 拍照
            doTakePhoto();
        } else {
            ActivityUtil.showToastView(getActivity(), "没有可用的存储卡");
        }
    }

    /**
     * 从相机获取
     */
    protected void doTakePhoto() {
        try {
            // The file is named after the current time in milliseconds, so each capture gets a new
            // <millis>.jpg name.
            mFileName = System.currentTimeMillis() + ".jpg";

            mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);// 给新照的照片文件命名
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);// 启动系统相机
            // With EXTRA_OUTPUT the camera writes to this file, so onActivityResult reads
            // mCurrentPhotoFile instead of the returned intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));

            startActivityForResult(intent, PHOTOHRAPH);// 用户点击了拍照
        } catch (Exception e) {
            ActivityUtil.showToastView(getActivity(), "未找到系统相机程序");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results skip the switch; the superclass call below runs in every
        // case.
        if (resultCode == Activity.RESULT_OK) {// 说明用户没有点击回退按钮
            switch (requestCode) {
                // 当选择拍照时调用
                case PHOTOHRAPH:
                    // The camera result reuses the file chosen in doTakePhoto and hands its path
                    // to the crop screen as "PATH".
                    if (mCurrentPhotoFile != null) {
                        String filepath = mCurrentPhotoFile.getPath();
                        Intent intent = new Intent(getActivity(), CropImageActivity.class);
                        intent.putExtra("PATH", filepath);
                        startActivityForResult(intent, PHOTORESOULT);
                    } else {
                        ActivityUtil.showToastView(getActivity(), "未获取到拍照存储路径，请检测您的SD卡是否安装");
                        return;
                    }
                    break;
                // 当选择从相册选择时调用
                case PHOTOZOOM:
                    // The album result turns the returned content Uri into a file path through
                    // FileUtil.getPath; an empty path shows a toast and skips cropping.
                    Uri albumuri = data.getData();
                    String filepath = FileUtil.getPath(getActivity(), albumuri);
                    if (!StringUtil.isEmpty(filepath)) {
                        Intent intent = new Intent(getActivity(), CropImageActivity.class);
                        intent.putExtra("PATH", filepath);
                        startActivityForResult(intent, PHOTORESOULT);
                    } else {
                        ActivityUtil.showToastView(getActivity(), "未在存储卡中找到这个文件");
                    }

                    break;
                // 获取结果
                case PHOTORESOULT:
                    String path = data.getStringExtra("PATH");
                    photoList.clear();
                    photoList.add(photoList.size(), path);
                    sendPhoto();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On the first back press (repeat count 0) it dismisses the chooser popup and reports the key
     * as handled; every other key goes to the host activity's onKeyDown.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // menu弹出时按back键menu消失
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            popupWindow.dismiss();
            return true;
        } else {
            return super.getActivity().onKeyDown(keyCode, event);
        }
    }

    /**
     * 上传手机照片
     */
    private void sendPhoto() {
        // The parameter map is empty; paramList is a separate list, so clearing photoList later
        // does not change what the task received.
        Map<String, String> parameterMap = new HashMap<String, String>();
        List<String> paramList = new ArrayList<String>();
        paramList.addAll(photoList);
        // Uploads the listed file to the "faceImageUpload.do" endpoint through
        // AsyncFilesUploadTask.
        new AsyncFilesUploadTask(getActivity(), "faceImageUpload.do", parameterMap, paramList).execute();
    }

    /**
     * On the logout broadcast, runs the full initData: panels refresh, the photo path is
     * re-resolved, and the chooser popup is built again.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            initData();
        }
    };
    /**
     * On the face broadcast, only initdate runs, so the avatar and name refresh without rebuilding
     * the popup.
     */
    private BroadcastReceiver receiver1 = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                initdate();
            } catch (SharedPreferenceException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onDestroy() {
        // Pairs with the registrations in initView; both receivers are removed before the fragment
        // is destroyed.
        getActivity().unregisterReceiver(receiver);
        getActivity().unregisterReceiver(receiver1);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        try {
            if (SharedPreferenceUtil.getBoolean("FIRSTUSE", true)) {
                lapp.getIslogin().booleanValue();
            }
            // Each time the fragment resumes, the panels are refreshed from the current login
            // state.
            initdate();
        } catch (SharedPreferenceException e) {
            e.printStackTrace();
        }
        // The in-memory login flag now decides the logout button, replacing the preference-based
        // choice made in initView.
        if (lapp.getIslogin()) {
            cancelbutton.setVisibility(View.VISIBLE);
        } else {
            cancelbutton.setVisibility(View.GONE);
        }

        super.onResume();
    }
}
