/*
 * Shows the signed-in user's profile hub: the avatar, a name with a user-type suffix, rows that
 * open other screens, a logout button and a photo picker that replaces the avatar. The view is
 * filled by initUI, which runs from initData, again on every onResume and whenever an
 * INTENT_FACE_METHOD broadcast arrives; each run also rebuilds the photo popup. A new avatar
 * passes through request codes in order: camera or album, then CropImageActivity, then an upload
 * of the cropped path. The receiver registered in initView is released in onDestroy.
 */
package com.beldeto.lornevik.ui.personal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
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
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.constant.ActionCode;
import com.beldeto.lornevik.constant.ZHConstant;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.UserInfo;
import com.beldeto.lornevik.photo.HandsPhotoActivity;
import com.beldeto.lornevik.task.AsyncFilesUploadTask;
import com.beldeto.lornevik.ui.home.MenuAcitivity;
import com.beldeto.lornevik.util.CropImageActivity;
import com.beldeto.lornevik.util.DialogUtil;
import com.beldeto.lornevik.view.CircularImage;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for every row on the page; the popup buttons use
 * OnPopupClickedListener instead.
 */
public class PersonalActivity extends BaseCommonActivityWithFragment implements View.OnClickListener {
	private ZHApplication lapp = ZHApplication.getInstance();
	private TopTitleLayout titleLayout;
	private CircularImage userimage;
	private TextView person_name;
	private Button cancelbutton;

	private RelativeLayout person_mytickets;
	private RelativeLayout person_myfav;
	private RelativeLayout person_takephoto;
	private RelativeLayout person_myphoto;
	private RelativeLayout person_mytag;
	private RelativeLayout person_mine;
	private RelativeLayout person_changepassword;
	private RelativeLayout person_setup;
	private RelativeLayout person_aboutus;
	private RelativeLayout user_icon_area;
	private RelativeLayout person_activity;
	private PopupWindow popupWindow;
	/**
	 * Stays null when FileUtil reports no image directory, so a camera file would then be built
	 * with no parent directory.
	 */
	private File PHOTO_DIR = null;// 拍照捕获的照片存放的目录
	private File mCurrentPhotoFile;// 照相机拍照得到的图片
	/**
	 * Holds the cropped image path waiting for upload; it is cleared before each add, so it never
	 * holds more than one entry.
	 */
	private List<String> photoList = new ArrayList<String>();
	private String mFileName;// 照相机拍照得到的图片的名称
	/**
	 * These three values are the request codes that onActivityResult uses to tell the camera,
	 * album and crop results apart.
	 */
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果
	private File imageFile;
	private RelativeLayout user_profile_name;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_personal);

	}

	@Override
	protected void initView() {

		titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.setTitle("我的资料");

		userimage = (CircularImage) findViewById(R.id.person_icon);
		person_name = (TextView) findViewById(R.id.person_name);
		user_icon_area = (RelativeLayout) findViewById(R.id.person_icon_area);
		user_icon_area.setOnClickListener(this);

		user_profile_name = (RelativeLayout) findViewById(R.id.mine_user_profile);
		user_profile_name.setOnClickListener(this);

		person_myfav = (RelativeLayout) findViewById(R.id.person_myfav);
		person_myfav.setOnClickListener(this);

		person_activity = (RelativeLayout) findViewById(R.id.person_activity);
		person_activity.setOnClickListener(this);

		person_mytickets = (RelativeLayout) findViewById(R.id.person_mytickets);
		person_mytickets.setOnClickListener(this);

		person_takephoto = (RelativeLayout) findViewById(R.id.person_takephoto);
		person_takephoto.setOnClickListener(this);

		person_myphoto = (RelativeLayout) findViewById(R.id.person_myphoto);
		person_myphoto.setOnClickListener(this);

		person_mytag = (RelativeLayout) findViewById(R.id.person_mytag);
		person_mytag.setOnClickListener(this);

		person_mine = (RelativeLayout) findViewById(R.id.person_mine);
		person_mine.setOnClickListener(this);
		person_changepassword = (RelativeLayout) findViewById(R.id.person_change_password);
		person_changepassword.setOnClickListener(this);

		person_setup = (RelativeLayout) findViewById(R.id.person_setup);
		person_setup.setOnClickListener(this);

		person_aboutus = (RelativeLayout) findViewById(R.id.person_aboutus);
		person_aboutus.setOnClickListener(this);

		cancelbutton = (Button) findViewById(R.id.cancel);
		cancelbutton.setOnClickListener(this);

		// The logout button's visibility follows the login flag read once here; later resumes do
		// not change it.
		if (lapp.getIslogin()) {
			cancelbutton.setVisibility(View.VISIBLE);
		} else {
			cancelbutton.setVisibility(View.GONE);
		}
		
		// Registered once per instance, matching the single unregisterReceiver in onDestroy.
		registerReceiver(receiver, new IntentFilter(ActionCode.INTENT_FACE_METHOD));

	}

	/**
	 * Re-runs initUI when the face broadcast arrives, so the avatar and name refresh without
	 * restarting the screen.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				initUI();
			} catch (SharedPreferenceException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Reads the user from the application on every call instead of caching it, so the screen shows
	 * the latest stored profile; throws when that read fails.
	 */
	private void initUI() throws SharedPreferenceException {

		if (!StringUtil.isEmpty(ZHApplication.getInstance().getUser_2().getUserImg())) {
			CacheImageUtil.setCacheImageLoad(this, R.drawable.default_small, 0, userimage, ZHApplication
					.getInstance().getUser_2().getUserImg());

		} else {
			// An empty URL still goes through the loader so the default_small placeholder replaces
			// any older avatar.
			CacheImageUtil.setCacheImageLoad(this, R.drawable.default_small, 0, userimage, "");
		}

		// With a null nickname the name view keeps its earlier text; with a nickname and a user
		// type, e.g. "Li" and a type the map shows as "VIP", it reads "Li(VIP)".
		if (ZHApplication.getInstance().getUser_2().getNickName() != null) {
			String name = ZHApplication.getInstance().getUser_2().getNickName();
			person_name.setText(name);
			if (!StringUtil.isEmpty(ZHApplication.getInstance().getUser_2().getUserType()))
			{
				person_name.setText(new StringBuilder(name).append("(")
						.append((String)ZHConstant.getUsertype().get(ZHApplication.getInstance().getUser_2().getUserType())).append(")").toString());	
			}
		}
		
		/**
		 * 初始化图片存放路径
		 */
		this.initPhotoFilePath();
		// Builds a new popup each time, replacing the previous PopupWindow object.
		initPopuWindow();
	}

	@Override
	protected void initData() {
		try {
			initUI();
		} catch (SharedPreferenceException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Both the profile header and the "mine" row open PersonInfoActivity, and the
		// change-password row opens ForgetPasswordActivity.
		switch (v.getId()) {
		case R.id.person_mytickets:
			startIntent(PersonMyOrderActivity.class);
			break;

		case R.id.person_myfav:
			startIntent(PersonMyFavActivity.class);
			break;
		case R.id.person_icon_area:
			showChoosePhotePopWin(v);
			break;
		case R.id.mine_user_profile:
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

		case R.id.person_mine:
			startIntent(PersonInfoActivity.class);
			break;

		case R.id.person_change_password:
			startIntent(ForgetPasswordActivity.class);
			break;

		case R.id.person_setup:
			startIntent(SetupActivity.class);
			break;

		case R.id.person_aboutus:
			startIntent(AboutUsActivity.class);
			break;

		// Nothing is cleared until the user confirms; "取消" only dismisses the dialog.
		case R.id.cancel:
			// 提示框
			DialogUtil.showUpdateDialog(this, "提示", "是否退出登录？", "确定", "取消", new ConfirmDialogListener() {
				@Override
				public void onPositive(DialogInterface dialog) {
					// The steps run in order: the login flag goes off, the message count resets to
					// 0, the server exit call starts in the background, and the stored user is
					// replaced by an empty UserInfo.
					ZHApplication.getInstance().setIslogin(false);
					// 设置全局变量的消息通数目为 0
					ZHApplication.getInstance().setSoundNum(0);
					new CommLoginexit(PersonalActivity.this).execute();
					UserInfo user = new UserInfo();
					try {
						ZHApplication.getInstance().setUser(user);
					} catch (SharedPreferenceException e) {
						e.printStackTrace();
					}
					// CLEAR_TOP returns to an existing MenuAcitivity in the task and removes the
					// activities above it, and finish removes this screen as well.
					Intent intent = new Intent(PersonalActivity.this, MenuAcitivity.class);
					// 清除任务栈中位于目标Activity之上的Activity
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					PersonalActivity.this.startActivity(intent);
					PersonalActivity.this.finish();
				}

				@Override
				public void onNegative(DialogInterface dialog) {
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});
			break;
		}
	}

	/**
	 * Sends the logout request off the main thread; a null result produces no message.
	 */
	class CommLoginexit extends CommonAsyncTask<BaseResult> {


		public CommLoginexit(Context context) {
			super(context);
		}

		@Override
		public void onAfterDoInBackgroup(BaseResult result) {
			// Shows no toast when getA is "0"; any other value puts getC's text in a toast.
			if (result != null && !result.getA().equals("0")) {
				ActivityUtil.showToastView(PersonalActivity.this, result.getC());
			}
		}

		@Override
		public BaseResult onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			return ((HttpApi) lapp.getApi()).exit();
		}
	}

	/**
	 * Starts the given screen with no extras and no request code.
	 */
	private void startIntent(Class cla) {
		Intent intent = new Intent(this, cla);
		startActivity(intent);
	}

	/**
	 * 显示选择照片的窗口
	 * 
	 * @param v
	 */
	private void showChoosePhotePopWin(View v) {
		// Depends on initUI having already created popupWindow; a second tap while it is open does
		// nothing.
		if (!popupWindow.isShowing()) {
			popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	private void initPhotoFilePath() {
		String photo_dir = FileUtil.getImageDownFullDir();
		// With no image directory the user sees a toast and PHOTO_DIR keeps its previous value.
		if (StringUtil.isEmpty(photo_dir)) {
			ActivityUtil.showToastView(this, "存储卡不存在");
		} else {
			this.PHOTO_DIR = new File(photo_dir);
		}
	}

	/**
	 * 初始化选择照片的对话框
	 *
	 */
	private void initPopuWindow() {
		// Create a PopupWindow.
		popupWindow = new PopupWindow(this);
		popupWindow.setBackgroundDrawable(null);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// Touches outside the popup are allowed to reach it, so it can close when tapped outside.
		popupWindow.setOutsideTouchable(true);
		LayoutInflater inflater = LayoutInflater.from(this);

		View contentView = inflater.inflate(R.layout.choose_photo_popup_window, null);
		Button btn_take_photo = (Button) contentView.findViewById(R.id.btn_camera);
		Button btn_pic_photo = (Button) contentView.findViewById(R.id.btn_album);
		Button btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);
		btn_take_photo.setOnClickListener(new OnPopupClickedListener());
		btn_pic_photo.setOnClickListener(new OnPopupClickedListener());
		btn_cancel.setOnClickListener(new OnPopupClickedListener());
		// Handles back while the popup's content has key focus: it closes the popup and consumes
		// the key, and every other key passes through.
		contentView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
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
	 * 对话框上的按扭点击监听
	 * 
	 */
	class OnPopupClickedListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Dismisses after starting the camera or album, so the popup is closed when the result
			// returns.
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
			}
		}
	}

	/**
	 * 开启相册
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

	/**
	 * 开启相机
	 */
	private void openCamera() {
		// The camera opens only when external storage is mounted, because the photo is written to
		// a file there.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			doTakePhoto();
		} else {
			ActivityUtil.showToastView(this, "没有可用的存储卡");
		}
	}

	/**
	 * 拍照
	 */
	protected void doTakePhoto() {
		try {
			// The millisecond time gives a unique name such as 1700000000000.jpg; EXTRA_OUTPUT
			// makes the camera write to this file, so onActivityResult reads mCurrentPhotoFile
			// instead of intent data.
			mFileName = System.currentTimeMillis() + ".jpg";
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(camera, PHOTOHRAPH);
		} catch (Exception e) {
			ActivityUtil.showToastView(this, "未找到系统相机程序");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results skip every branch, and super.onActivityResult is still
		// called for every result.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) // 判断哪个Activity的返回
			{
			case PHOTOHRAPH: // 拍照
				// Guards the case where no camera file was prepared before the result came back.
				if (mCurrentPhotoFile == null) {
					ActivityUtil.showToastView(this, "未获取到拍照存储路径，请检测您的SD卡是否安装");
					return;
				} else {
					String photoPath = mCurrentPhotoFile.getPath();
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("PATH", photoPath);
					startActivityForResult(intent, PHOTORESOULT);
				}
				break;
			case PHOTOZOOM: // 打开相册
				// FileUtil turns the album Uri into a file path, and the cropper only accepts a
				// non-empty path.
				Uri uri = data.getData();
				String albumPath = FileUtil.getPath(this, uri);

				if (!StringUtil.isEmpty(albumPath)) {
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("PATH", albumPath);
					startActivityForResult(intent, PHOTORESOULT);
				} else {
					ActivityUtil.showToastView(this, "未在存储卡中找到这个文件");
				}
				break;
			// 处理返回数据
			case PHOTORESOULT:
				// CropImageActivity hands back the cropped file's location in the same "PATH"
				// extra that it was given.
				String path = data.getStringExtra("PATH");
				photoList.clear();
				// Adding at index size() on the just-cleared list puts the path at index 0.
				photoList.add(photoList.size(), path);
				Uri photoUri = Uri.parse(path);
				// The avatar shows the local file at once, before the upload finishes.
				userimage.setImageURI(photoUri);
				// 进行上传照片的操作
				this.sendPhoto();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 监听物理返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled, repeats are ignored: an open popup closes,
		// otherwise the screen finishes, and the key is consumed either way.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {// 点击了返回键
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 发送图片
	 */
	private void sendPhoto() {
		// The upload sends an empty parameter map and a copy of photoList, so clearing photoList
		// later does not touch the list the task holds.
		Map<String, String> parameterMap = new HashMap<String, String>();
		List<String> paramList = new ArrayList<String>();
		paramList.addAll(photoList);
		new AsyncFilesUploadTask(PersonalActivity.this, "faceImageUpload.do", parameterMap, paramList)
				.execute();
	}

	@Override
	protected void onResume() {
		try {
			// initUI runs before super.onResume, so every return to this screen reloads the user
			// and rebuilds the popup.
			this.initUI();
		} catch (SharedPreferenceException e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in initView; without it the receiver would outlive
		// the activity.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
