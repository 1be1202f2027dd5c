/*
 * Lets a user post a report about a shop, either as a text post with up to six attached photos or
 * as a single suitability score, from one screen with two tabs. On start it checks login, begins
 * an AMap location request with a ten-second timeout, and loads the shop list that fills a
 * drop-down used by both tabs. Photos come from the camera or gallery and pass through
 * CropImageActivity. Each cropped image is added both to the on-screen strip and to the list that
 * gets uploaded. The text post goes out through AsyncFilesUploadTask, and the score goes through
 * HttpApi.sendScoreInfo with the stored coordinates and address.
 */
package com.beldeto.lornevik.Lantern_Festival;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.global.AppConfig;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.listener.ConfirmDialogListener;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.FileUtil;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.core.view.HorizontalListView;
import com.beldeto.lornevik.adapter.HorizontalListViewAdapter;
import com.beldeto.lornevik.adapter.ListAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.SimpleListInfo;
import com.beldeto.lornevik.task.AsyncFilesUploadTask;
import com.beldeto.lornevik.ui.login.LoginActivity;
import com.beldeto.lornevik.util.CropImageActivity;
import com.beldeto.lornevik.util.DialogUtil;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.beldeto.lornevik.wight.PopMenu;
import com.lornevik.zhhh.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements Runnable so the activity itself can be posted to the handler as the location timeout.
 * The OnClickListener method it implements is empty; real clicks go to the inner listener classes.
 */
public class BroadcastReportActivity extends BaseCommonActivityWithFragment implements
        OnClickListener,AMapLocationListener,Runnable {
   private PopupWindow popupWindow;
    /**
     * Backs the horizontal photo strip: cropped image paths in the order they were added, always
     * followed by one trailing upload-button entry added in initData. Its size minus one is
     * therefore the photo count.
     */
    private List<String> PhotoList = new ArrayList<String>();
    /**
     * Holds the same paths as PhotoList but without the trailing upload entry. Index i here
     * matches index i in PhotoList, which lets the delete handler remove the same position from
     * both lists.
     */
    private List<String> MyPhotoList = new ArrayList<String>();
    private HorizontalListViewAdapter listViewAdapter;
    private HorizontalListView ListView;
    private TextView noTextView;
    private Button buttonok;          //普通评分
    private Button buttonfit;         //发布适合度评分
    private RadioGroup Group;        //发布点评的类型
    private LinearLayout usuallybroad;   //普通发布布局
    private LinearLayout fitbroad;       //适合度发布的布局
    private ListAdapter listAdapter;    //商家的适配器
    private TextView line_one;          //点评选项下线条
    private TextView line_two;           //适合度选项下线条
    private ImageView popImage;          //显示点击的情况
    private ImageView orgImage;          //显示点击的情况
    private ImageView yelImage;           //显示点击的情况
    private ImageView greImage;           //显示点击的情况
    private TextView popView;           //点击选项
    private TextView orgView;
    private TextView yelView;
    private TextView greView;

    private PopMenu PopMenu;        //listview选项标题
    private TopTitleLayout titleLayout;
    private ListView listViewMenu;   //点评商家列表
    private EditText editText;
    List<SimpleListInfo> menu = new ArrayList<SimpleListInfo>();
    private String shopName;
    private String shop_Id;
    private String context;

    private TextView titleText;   //普通点评发布的标题
    private TextView choosePlace;
    /**
     * Suitability score sent by SendscenyScore: 4, 3, 2 or 1 depending on which option is marked,
     * and 0 when none is marked. It starts at 0.
     */
    private int score;     //适合度评分

    /**
     * Boxed values that stay null until the first AMap fix arrives. They are passed as-is to
     * sendScoreInfo.
     */
    private Double longitude;    //经纬度
    private Double latitude;
    private String laddress;



    /**
     * Stays null until a location callback delivers a non-null fix; run() uses that null to decide
     * whether the ten-second timeout has expired without a fix.
     */
    private AMapLocation aMapLocation;// 高德地址
    private LocationManagerProxy aMapLocManager = null;
    /**
     * Created on the UI thread, so the timeout Runnable posted to it runs on the UI thread and can
     * show a toast and dismiss the dialog.
     */
    private Handler handler = new Handler();

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_broadcast);
    }

    /**
     * Only shows a toast and opens LoginActivity; this activity is not finished, so initView keeps
     * setting up the screen behind the login page.
     */
    private void CheckIfLogin() { // 判断是否有登陆，没有登陆则跳转登录页

        LogUtil.DEBUG("AppConfig.getAppCookieKey()" + AppConfig.getAppCookieKey());
        if (!ZHApplication.getInstance().getIslogin()) {
            ActivityUtil.showToastView(this, "请先登录");
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Inflates the shop list into a PopMenu and keeps listViewMenu and listAdapter in fields.
     * initData later attaches the item click handler, and GetListInfoTask fills the adapter, so
     * this must run before both.
     */
    private void initMenu(){
        listAdapter = new ListAdapter(this);
        View v = LayoutInflater.from(this).inflate(R.layout.samplelist, null);
        listViewMenu = (ListView) v.findViewById(R.id.list);
        listViewMenu.setAdapter(listAdapter);
        PopMenu = new PopMenu(v);
    }

    /**
     * Binds views and wires listeners. It must finish before initData, which relies on
     * listViewAdapter, listViewMenu, Group and the layouts set here. popupWindow and PHOTO_DIR are
     * also created here, before any photo action can be tapped.
     */
    @Override
    protected void initView() {
        ZHApplication.getInstance().setCurrentActivity(this);
        CheckIfLogin();
        initMenu();

        Group = (RadioGroup)findViewById(R.id.group);
        line_one = (TextView) findViewById(R.id.line_one);
        line_two = (TextView) findViewById(R.id.line_two);
        // The underline starts under the first tab only, matching the ordinary-post layout that
        // initData shows first.
        line_two.setVisibility(View.INVISIBLE);
        usuallybroad = (LinearLayout) findViewById(R.id.usuallybroad);
        fitbroad = (LinearLayout) findViewById(R.id.fitbroad);

        popView = (TextView) findViewById(R.id.pop);
        popView.setOnClickListener(new Imageclick());
        orgView = (TextView) findViewById(R.id.org);
        orgView.setOnClickListener(new Imageclick());
        yelView = (TextView) findViewById(R.id.yel);
        yelView.setOnClickListener(new Imageclick());
        greView = (TextView) findViewById(R.id.green);
        greView.setOnClickListener(new Imageclick());

        popImage =(ImageView)findViewById(R.id.popview);
        orgImage =(ImageView)findViewById(R.id.orgview);
        yelImage =(ImageView)findViewById(R.id.yelview);
        greImage =(ImageView)findViewById(R.id.greenview);

        editText = (EditText) findViewById(R.id.comment);
        titleText=(TextView) findViewById(R.id.title);
        choosePlace = (TextView)findViewById(R.id.chooseplace);
        choosePlace.setOnClickListener(new Imageclick());
        titleLayout = (TopTitleLayout)findViewById(R.id.title_comment);
        titleLayout.setTitle("发布播报");
        titleLayout.getLeftButton().setVisibility(View.VISIBLE);
        titleLayout.getLeftButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView = (HorizontalListView)findViewById(R.id.horizontalListView);
        listViewAdapter = new HorizontalListViewAdapter(this,PhotoList);
        ListView.setAdapter(listViewAdapter);
        noTextView = (TextView) findViewById(R.id.photono);

        buttonok = (Button)findViewById(R.id.sendok);
        buttonok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // titleText is filled only by picking a shop from the drop-down, so this check
                // requires both a shop and some text. Photos are optional; an empty MyPhotoList
                // still goes to sendPhoto.
                if (!StringUtil.isEmpty(editText.getText().toString()) && !StringUtil.isEmpty(titleText.getText().toString())) {
                    context=editText.getText().toString();
                    sendPhoto();
                }else {
                    showToast(BroadcastReportActivity.this, "请填写内容");
                }

            }
        });
        buttonfit = (Button)findViewById(R.id.sendfitok);
        buttonfit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // choosePlace gets text only when a shop is picked while the score tab is visible.
                // A score of 0 is not rejected here.
                if (!StringUtil.isEmpty(choosePlace.getText().toString()) ) {
                    new SendscenyScore(BroadcastReportActivity.this).execute();
                }else {
                    showToast(BroadcastReportActivity.this, "请填选择");
                }

            }
        });

        // PHOTO_DIR stays null if no image directory is found; the toast is the only signal of
        // that.
        initPhotoFilePath();
        initPopuWindow();
    }



    @Override
    protected void initData() {
        loadLocation();

        // The resource id of the upload button is stored as a string so it can share the list with
        // file paths; it must remain the last entry.
        PhotoList.add(String.valueOf(R.drawable.btn_upload));
        listViewAdapter.notifyDataSetChanged();

        ListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, final View arg1, final int position, long arg3) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The last cell is always the upload tile, so a tap there adds a photo and any
                // other tap asks to delete that photo.
                if (position == listViewAdapter.getCount() - 1) {
                    // Example: six photos plus the tile give a size of 7, and 7 - 1 = 6 hits the
                    // limit. With five photos, 6 - 1 = 5 lets the picker open.
                    if (PhotoList.size() - 1 >= 6) {

                        ActivityUtil.showToast(BroadcastReportActivity.this, "最多支持上传六张图片",
                                R.layout.toast);
                        return;
                    }
                    showChoosePhotePopWin(arg1);

                } else { // 其他点击事件 删除照片操作

                    DialogUtil.showUpdateDialog(BroadcastReportActivity.this, "提示", "确定删除此张图片？", "确定", "取消",
                            new ConfirmDialogListener() {
                                @Override
                                public void onPositive(DialogInterface dialog) {
                                    // position is below PhotoList.size() - 1 here, so it is a
                                    // valid photo index in both lists thanks to their matching
                                    // order.
                                    MyPhotoList.remove(position);
                                    PhotoList.remove(position);
                                    listViewAdapter.notifyDataSetChanged();
                                    // Scrolls the strip so the upload tile, now at the last index,
                                    // is in view.
                                    ListView.setSelectionFromLeft(PhotoList.size() - 1, 0);
                                    // Counter text is photo count over the limit; for example, two
                                    // photos left after deleting gives "2/6".
                                    noTextView.setText((PhotoList.size() - 1) + "" + "/" + 6);

                                    dialog.dismiss();
                                }

                                @Override
                                public void onNegative(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            });

                }
            }
        });

        titleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PopMenu.showAsDropDown(v);
            }
        });


        // The same shop list serves both tabs. The visible layout decides whether the picked name
        // goes into the post title or the score place field, and the id is stored for whichever
        // request is sent.
        listViewMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                if (usuallybroad.getVisibility()==View.VISIBLE) {
                    shopName = listAdapter.getItem(arg2).getShopName();
                    shop_Id=listAdapter.getItem(arg2).getShopId();
                    titleText.setText(shopName);
                }else {
                    shopName = listAdapter.getItem(arg2).getShopName();
                    shop_Id=listAdapter.getItem(arg2).getShopId();
                    choosePlace.setText(shopName);
                }
                PopMenu.dismiss();
            }
        });

        // Switching tabs swaps which layout and underline are shown. Shop, text, photos and score
        // already entered are kept.
        Group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.broad1:          // 普通点评
                        line_one.setVisibility(View.VISIBLE);
                        line_two.setVisibility(View.INVISIBLE);
                        usuallybroad.setVisibility(View.VISIBLE);
                        fitbroad.setVisibility(View.GONE);
                        break;
                    case R.id.broad2:        //适合度点评
                        line_one.setVisibility(View.INVISIBLE);
                        line_two.setVisibility(View.VISIBLE);
                        usuallybroad.setVisibility(View.GONE);
                        fitbroad.setVisibility(View.VISIBLE);
                        break;

                    default:
                        break;
                }

            }
        });

        // The ordinary-post layout is shown first; the drop-down handler checks this visibility to
        // decide where a picked shop goes.
        usuallybroad.setVisibility(View.VISIBLE);
        fitbroad.setVisibility(View.GONE);

        //获取商家信息
        new GetListInfoTask(this).execute();
    }

    /**
     * Asks for updates every 2000 ms or 10 m of movement, with the activity as listener. The
     * loading dialog stays up until the first callback or stopLocation. Posting this activity for
     * 10000 ms sets the timeout checked in run().
     */
    private void loadLocation(){
        showLoadingDialog(R.string.text_location);
        aMapLocManager = LocationManagerProxy.getInstance(this);
        // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
        // 注意设置合适的定位时间的间隔，并且在合适时间调用removeUpdates()方法来取消定位请求
        // 在定位结束后，在合适的生命周期调用destory()方法
        aMapLocManager.requestLocationUpdates("lbs", 2000, 10, this);

        //定位前10秒若未获得有效定位结果则停止定位
        handler.postDelayed(this, 10000);
    }

    @Override
    public void run() {
        if(aMapLocation == null){
            ActivityUtil.showToastView(this, "定位失败，请点上拉重新定位！");
            stopLocation();
        }
    }

    /**
     * 停止定位
     */
    private void stopLocation(){
        // May run twice, from the timeout and from onPause. The null check and nulling the field
        // make the second call skip the proxy calls and only dismiss the dialog.
        if(aMapLocManager != null){
            aMapLocManager.removeUpdates(this);
            aMapLocManager.destory();
        }
        aMapLocManager = null;
        dismissLoadingDialog();
    }
    @Override
    public void onClick(View v) {

    }

    private void showChoosePhotePopWin(View view) {
        // 弹出pupopWindow
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Resolves the directory where camera shots are written; doTakePhoto builds its file inside
     * PHOTO_DIR.
     */
    private void initPhotoFilePath() {
        String photo_dir = FileUtil.getImageDownFullDir(); // 获取默认的图片下载目录
        if (StringUtil.isEmpty(photo_dir)) {
            ActivityUtil.showToastView(this, "存储卡不存在");
        } else {
            PHOTO_DIR = new File(photo_dir);
        }
    }

    /**
     * Builds the camera, gallery and cancel popup once. Each button gets its own
     * OnPopupClickedListener, which dispatches on the view id.
     */
    private void initPopuWindow() {
        popupWindow = new PopupWindow(this);
        popupWindow.setBackgroundDrawable(null);
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.choose_photo_popup_window, null);

        Button btn_take_photo = (Button) contentView
                .findViewById(R.id.btn_camera);
        Button btn_pic_photo = (Button) contentView
                .findViewById(R.id.btn_album);
        Button btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);

        btn_take_photo.setOnClickListener(new OnPopupClickedListener());
        btn_pic_photo.setOnClickListener(new OnPopupClickedListener());
        btn_cancel.setOnClickListener(new OnPopupClickedListener());

        // 点击回退键，取消popupWindow
        contentView.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes Back while the popup has focus and closes it if open, so Back does not
                // leave the activity.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (popupWindow.isShowing() == true) {
                        popupWindow.dismiss();
                    }
                    return true;
                }
                // 默认返回 false
                return false;
            }

        });

        popupWindow.setContentView(contentView);
        // The content view must be focusable to receive the key events handled above.
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        // 点击其他地方消失
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Request codes sent with startActivityForResult and matched in onActivityResult to route each
     * returned result.
     */
    public static final int PHOTOZOOM = 2; // 相册
    public static final int PHOTOHRAPH = 1;// 拍照
    public static final int PHOTORESOULT = 3;// 结果
    private String mFileName;
    private File mCurrentPhotoFile;// 照相机拍照得到的图片
    private File PHOTO_DIR = null;

    /***
     * 打开相册
     */
    private void openAlbum() {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            intent.setType("image/*");
            startActivityForResult(intent, PHOTOZOOM);

        } catch (ActivityNotFoundException e) {
            ActivityUtil.showToastView(this, "没有找到照片");
        }

    }

    /***
     * 打开照相机
     */
    private void openCamera() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            doTakePhoto();
        } else {
            ActivityUtil.showToastView(this, "没有可用的存储卡");
        }
    }

    /***
     * 请求相机
     */
    protected void doTakePhoto() {
        try {
            // The current time in milliseconds gives each shot a distinct name. mCurrentPhotoFile
            // keeps the target because the camera writes to EXTRA_OUTPUT and onActivityResult
            // reads the path from this field rather than from the returned intent.
            mFileName = System.currentTimeMillis() + ".jpg";
            mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);

            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
            startActivityForResult(intent, PHOTOHRAPH);
        } catch (Exception e) {
            ActivityUtil.showToastView(this, "未找到系统相机程序");
        }
    }

    /**
     * Chains the picker steps. A camera or gallery result sends a file path to CropImageActivity
     * under "PATH", and the crop result adds the cropped path to the photo lists. Any result other
     * than RESULT_OK is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) { // 注意如果用照相机拍照返回在mCurrentPhotoFile中

            switch (requestCode) {
                case PHOTOHRAPH: // 拍照完成回调
                    if (mCurrentPhotoFile == null) {
                        ActivityUtil.showToastView(this, "未获取到拍照存储路径，请检测您的SD卡是否安装");
                        return;
                    }
                    String currentFilePath2 = mCurrentPhotoFile.getPath();
                    Intent intent2 = new Intent(this, CropImageActivity.class);
                    intent2.putExtra("PATH", currentFilePath2);
                    startActivityForResult(intent2, PHOTORESOULT);
                    break;
                case PHOTOZOOM: // 访问相册完成回调

                    // A gallery result gives a content Uri. FileUtil.getPath turns it into a file
                    // path, and an empty result shows a toast instead of cropping.
                    Uri uri = data.getData();

                    String currentFilePath = FileUtil.getPath(this, uri);

                    if (!StringUtil.isEmpty(currentFilePath)) {
                        // 打开截图界面
                        Intent intent1 = new Intent(this, CropImageActivity.class);
                        intent1.putExtra("PATH", currentFilePath);
                        startActivityForResult(intent1, PHOTORESOULT);
                    } else {
                        ActivityUtil.showToastView(this, "未在存储卡中找到这个文件");
                    }
                    break;
                case PHOTORESOULT:// 截图完成回调
                    String path = data.getStringExtra("PATH");

                    // Inserts just before the upload tile so the tile stays last. Example: [tile]
                    // becomes [path, tile], MyPhotoList becomes [path], and the counter shows
                    // "1/6".
                    PhotoList.add(PhotoList.size() - 1, path);
                    MyPhotoList.add(path);
                    listViewAdapter.notifyDataSetChanged();
                    ListView.setSelectionFromLeft(PhotoList.size() - 1, 0);
                    noTextView.setText((PhotoList.size() - 1) + "" + "/" + 6);

                    break;
            }
        }

        // Runs for every result, including those handled above and cancelled ones.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Closes the popup after starting the camera or gallery, or right away for cancel.
     */
    class OnPopupClickedListener implements OnClickListener {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btn_camera: // 拍照
                    openCamera();
                    popupWindow.dismiss();
                    break;
                case R.id.btn_album: // 相册选择图片
                    openAlbum();
                    popupWindow.dismiss();
                    break;
                case R.id.btn_cancel: // 取消
                    popupWindow.dismiss();
                    break;

            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        if ((keyCoder == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCoder, event);
    }


    /**
     * Sends the text, shop name, shop id and a copy of MyPhotoList to "sysBroadcastUpload.do".
     * Copying means later changes to MyPhotoList do not affect the list the task holds.
     */
    private void sendPhoto() {

        Map<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("content", context);
        parameterMap.put("shopName", shopName);
        parameterMap.put("shopId", shop_Id);
        List<String> paramList = new ArrayList<String>();
        paramList.addAll(MyPhotoList);
        AsyncFilesUploadTask filesUploadTask = new AsyncFilesUploadTask(BroadcastReportActivity.this,
                "sysBroadcastUpload.do",
                parameterMap, paramList);
        filesUploadTask.execute();

        // The activity finishes right after starting the upload task and does not wait for its
        // outcome.
        finish();
    }


    /**
     * Fetches the shop list for the drop-down by calling getChoice(10, 1) in the background, then
     * fills listAdapter on completion.
     */
    class GetListInfoTask extends CommonAsyncTask<List<SimpleListInfo>> {
        public GetListInfoTask(Context ctx) {
            super(ctx);
        }

        @Override
        public void onAfterDoInBackgroup(List<SimpleListInfo> result) {
            // A null or empty result leaves the adapter's existing entries in place rather than
            // clearing them.
            if (result != null && result.size() > 0) {
                listAdapter.clear();
                listAdapter.addAll(result);
                listAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public List<SimpleListInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException,
                HttpParseException {
            HttpApi api = (HttpApi) ZHApplication.getInstance().getApi();
            List<SimpleListInfo> result = api.getChoice(10, 1);
            return result;
        }
    }


    @Override
    protected void onPause() {
        // Ends location updates whenever the screen leaves the foreground; they are not restarted
        // on resume, since loadLocation runs only from initData.
        stopLocation();// 停止定位
        super.onPause();
    }

    /**
     * Left empty; fixes are handled only by the AMapLocation overload below.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null callback does not set aMapLocation, so the timeout can still report failure; the
        // dialog is dismissed either way.
        if (location!= null) {
            aMapLocation = location;//判断超时机制
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            laddress=location.getAddress();
        }
        dismissLoadingDialog();
    }

    /**
     * Handles the four score options as a toggle group: tapping an unmarked option marks it, hides
     * the others and sets its score, and tapping the marked one clears it and sets the score to 0.
     * Example: tapping org sets 3, then tapping org again gives 0.
     */
    class Imageclick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pop:
                    if (popImage.getVisibility()==View.VISIBLE) {
                        popImage.setVisibility(View.GONE);
                        score=0;
                    }else {
                        popImage.setVisibility(View.VISIBLE);
                        orgImage.setVisibility(View.GONE);
                        yelImage.setVisibility(View.GONE);
                        greImage.setVisibility(View.GONE);
                        score=4;
                    }

                    break;
                case R.id.org:
                    if (orgImage.getVisibility()==View.VISIBLE) {
                        orgImage.setVisibility(View.GONE);
                        score=0;
                    }else {
                        orgImage.setVisibility(View.VISIBLE);
                        popImage.setVisibility(View.GONE);
                        yelImage.setVisibility(View.GONE);
                        greImage.setVisibility(View.GONE);
                        score=3;
                    }

                    break;
                case R.id.yel:
                    if (yelImage.getVisibility()==View.VISIBLE) {
                        yelImage.setVisibility(View.GONE);
                        score=0;
                    }else {
                        yelImage.setVisibility(View.VISIBLE);
                        orgImage.setVisibility(View.GONE);
                        popImage.setVisibility(View.GONE);
                        greImage.setVisibility(View.GONE);
                        score=2;
                    }

                    break;
                case R.id.green:
                    if (greImage.getVisibility()==View.VISIBLE) {
                        greImage.setVisibility(View.GONE);
                        score=0;
                    }else {
                        greImage.setVisibility(View.VISIBLE);
                        yelImage.setVisibility(View.GONE);
                        orgImage.setVisibility(View.GONE);
                        popImage.setVisibility(View.GONE);
                        score=1;
                    }

                    break;
                default:
                    // choosePlace also uses this listener and has no case of its own, so its taps
                    // open the shop drop-down under it.
                    PopMenu.showAsDropDown(v);
                    break;
            }
        }
    }

    /**
     * Posts the suitability score for the chosen shop together with the last known coordinates and
     * address; the empty string is passed as is.
     */
    class SendscenyScore extends CommonAsyncTask<String> {
        public SendscenyScore(Context ctx) {
            super(ctx);
        }

        @Override
        public void onAfterDoInBackgroup(String result) {
            // Only the string "0" counts as success and closes the screen. Any other non-null code
            // asks the user to retry, and a null result shows nothing.
            if (result != null) {
                if (result.equals("0")) {
                    ActivityUtil.showToastView(BroadcastReportActivity.this, "播报成功");
                    finish();
                } else {
                    ActivityUtil.showToastView(BroadcastReportActivity.this, "请稍后再试");
                }

            }
        }

        @Override
        public String onDoInBackgroup() throws NetworkUnavailableException, HttpApiException,
                HttpParseException {

            HttpApi api = (HttpApi) ZHApplication.getInstance().getApi();
            String resultCode = api.sendScoreInfo(shop_Id, shopName, score,"", longitude, latitude, laddress);

            return resultCode;
        }
    }

}
