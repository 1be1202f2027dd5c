/*
 * Lets the user attach up to six pictures, from the camera or the gallery, to a text comment and
 * upload them together against the shop id passed in the intent. preparedCreate finds the photo
 * folder and builds the chooser popup, and initView and initData wire up the title bar, the grid
 * and the add button. Each picture returns through onActivityResult. There it is shrunk to an
 * upload copy: the copy's path goes into photoList and a PicupInfo goes into the grid adapter,
 * both appended in step so that a grid position matches a photoList index. The submit button hands
 * a copy of photoList to AsyncFilesUploadTask.
 */
package com.beldeto.lornevik.ui.tickets;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.listener.ConfirmDialogListener;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.FileUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.adapter.PictureGridAdapter;
import com.beldeto.lornevik.adapter.PictureupGridaAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.model.PicupInfo;
import com.beldeto.lornevik.task.AsyncFilesUploadTask;
import com.beldeto.lornevik.util.BitmapUtils;
import com.beldeto.lornevik.util.DialogUtil;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpPhotoAcitvity extends BaseCommonActivityWithFragment{
	/**
	 * Request codes given to startActivityForResult; onActivityResult switches on them to tell a
	 * camera shot from a gallery pick.
	 */
	public static final int PHOTOHRAPH = 1;
	private PopupWindow popupWindow;
	public static final int PHOTOZOOM = 2;
	public static final int PHOTORESOULT = 3;
	private String mFileName;
	/**
	 * Set just before the camera is launched and read when its result arrives; it is null if no
	 * camera launch reached that point, which onActivityResult checks.
	 */
	private File mCurrentPhotoFile;
	/**
	 * Static, so it holds the type extra of the most recently initialised instance rather than one
	 * value per screen.
	 */
	public static String pictype;
	/**
	 * Upload-ready paths in the order the pictures were added; its size enforces the six-picture
	 * cap, and only this list decides what is sent.
	 */
	private List<String> photoList = new ArrayList<String>();
	private GridView gridView ;
	private PictureGridAdapter adapter;
	private EditText ed_content ;
	private List<PicupInfo> info = new ArrayList<PicupInfo>();
	private ImageView imagebutton;
	private PictureupGridaAdapter picadapter;
	private PicupInfo info2;
	/**
	 * Stays null when FileUtil reports no image directory.
	 */
	private File PHOTO_DIR = null;
	private TopTitleLayout topTitleLayout;
	private String shop_Id;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_photoup);
		// The popup is built once here and reused by every press of the add button.
		initPhotoFilePath();
		initPopuWindow();
	}
	@Override
	protected void initView() {
		ZHApplication.getInstance().setCurrentActivity(this);
		topTitleLayout=(TopTitleLayout) findViewById(R.id.title);
		topTitleLayout.getLeftButton().setImageResource(R.drawable.back);
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		topTitleLayout.getTitleView().setText("上传图片");
		topTitleLayout.getRight_text().setVisibility(View.VISIBLE);
		topTitleLayout.getRight_text().setText("提交");
		topTitleLayout.getRight_text().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty comment stops the send with a toast, and sendPhoto then checks for at
				// least one picture, so both are required before anything is uploaded.
				if(!StringUtil.isEmpty(ed_content.getText().toString())){
					sendPhoto();
				}else{
					ActivityUtil.showToastView(UpPhotoAcitvity.this, "请输入内容");
				}
			}
		});
		imagebutton = (ImageView) findViewById(R.id.pic_up);
		gridView = (GridView)findViewById(R.id.gridview);
		ed_content=(EditText)findViewById(R.id.ed_content);
	}

	@Override
	protected void initData() {
		shop_Id = getIntent().getStringExtra("shop_Id");
		pictype= getIntent().getStringExtra("type");
		picadapter = new PictureupGridaAdapter(this);
		gridView.setAdapter(picadapter);
		gridView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int  position, long id) {
				DialogUtil.showUpdateDialog(UpPhotoAcitvity.this, "提示", "确定删除此张图片？", "确定", "取消",new ConfirmDialogListener() {
					public void onPositive(DialogInterface dialog) {
						// Removes by the tapped grid index, which works only because the grid and
						// photoList hold their entries in the same order.
						photoList.remove(position);
						// The adapter is rebuilt from photoList instead of dropping one item. For
						// example, deleting position 1 of three pictures leaves two grid entries
						// carrying the two remaining upload paths.
						List<PicupInfo> info = new ArrayList<PicupInfo>();
						for (int i = 0;i<photoList.size();i++){
							PicupInfo info2 = new PicupInfo();
							info2.setPath(photoList.get(i));
							info.add(info2);
						}
						picadapter.clear();
						picadapter.addAll(info);
						picadapter.notifyDataSetChanged();
						dialog.dismiss();
					}
					public void onNegative(DialogInterface dialog) {
						dialog.dismiss();
					}
				});
			}
			
		});
		imagebutton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// With six paths queued the popup never opens, so a seventh picture is refused
				// here, the one place the limit is checked.
				if(photoList.size()>=6){
				ActivityUtil.showToast(UpPhotoAcitvity.this, "最多支持上传六张图片", R.layout.toast);
				}else{
					showChoosePhotePopWin(v);
				}
			}
			
		});
	}
	private void sendPhoto(){
		if(photoList!=null&&photoList.size()>0){
			Map<String, String> parameterMap = new HashMap<String, String>();
			parameterMap.put("comments", ed_content.getText().toString());
			// recordId is the shop_Id extra, which is null if the intent did not carry it.
			parameterMap.put("categoryId","10");
			parameterMap.put("recordId", shop_Id);
			// A separate copy, so later deletions on this screen do not touch the list handed to
			// the task.
			List<String> paramList = new ArrayList<String>();
			paramList.addAll(photoList);
			new AsyncFilesUploadTask(this, "userUploadPhotoUpload.do",parameterMap, paramList).execute();
		}else{
			showToast(this, "请选择图片");
		}
	}
	/**
	 * 标准路径
	 */
	private void initPhotoFilePath() {
		String photo_dir=FileUtil.getImageDownFullDir();
		// An empty directory string only shows a toast and leaves PHOTO_DIR null.
		if (StringUtil.isEmpty(photo_dir)) {
			ActivityUtil.showToastView(this, "存储卡不存在");
		}else {
			PHOTO_DIR=new File(photo_dir);
		}
	}

	private void showChoosePhotePopWin(View v){
		popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * pop提示框显示
	 */
	private void initPopuWindow() {
		popupWindow = new PopupWindow(this);
		popupWindow.setBackgroundDrawable(null);
		View contentView = LayoutInflater.from(this).inflate(R.layout.choose_photo_popup_window, null);

		Button btn_take_photo = (Button) contentView.findViewById(R.id.btn_camera);
		Button btn_pic_photo = (Button) contentView.findViewById(R.id.btn_album);
		Button btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);

		btn_take_photo.setOnClickListener(new OnPopupClickedListener());
		btn_pic_photo.setOnClickListener(new OnPopupClickedListener());
		btn_cancel.setOnClickListener(new OnPopupClickedListener());

		// 监听back按键
		contentView.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				boolean OnKey = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
					OnKey = true;
				}
				return OnKey;
			}
		});

		popupWindow.setContentView(contentView);
		contentView.setFocusable(true);
		contentView.setFocusableInTouchMode(true);

		popupWindow.setWidth(LayoutParams.FILL_PARENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
	}

	/**
	 * One listener class serves all three popup buttons and dispatches on the view id; each branch
	 * that launches something also closes the popup.
	 */
	class OnPopupClickedListener implements OnClickListener {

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
	 * 打开相册
	 */
	private void openAlbum() {
		try {
			Intent intent;
			// The picked image returns as a Uri under PHOTOZOOM and is turned into a file path in
			// onActivityResult.
			intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			startActivityForResult(intent, PHOTOZOOM);
		} catch (ActivityNotFoundException e) {
			ActivityUtil.showToastView(this, "没有找到照片");
		}
	}

	/**
	 * 打开相机：检查SD卡是否可用
	 */
	private void openCamera() {
		String memory = Environment.getExternalStorageState();
		// A camera file path is created only when external storage reports itself mounted.
		if (Environment.MEDIA_MOUNTED.equals(memory)) {
			doTakePhoto();
		}
		else {
			ActivityUtil.showToastView(this, "没有可用的存储卡");
		}
	}

	/**
	 * 打开相机
	 */
	protected void doTakePhoto() {
		try {
			// Launch camera, saving the photo to a timestamped file
			mFileName = System.currentTimeMillis() + ".jpg";
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			// EXTRA_OUTPUT has the camera write the full image to this file, which is why
			// onActivityResult reads mCurrentPhotoFile rather than the result intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, PHOTOHRAPH);
		}
		catch (Exception e) {
			ActivityUtil.showToastView(this, "未找到系统相机程序");
		}
	}

	/**
	 * 拍照或选择相册图片后的回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result skips both branches and changes neither list.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case PHOTOHRAPH:
				if (mCurrentPhotoFile == null) {
					ActivityUtil.showToastView(this, "未获取到拍照存储路径，请检测您的SD卡是否安装");
					return;
				}
				String currentFilePath2 = mCurrentPhotoFile.getPath();
				try {
					// photoList is appended first, so a processing failure breaks out before the
					// grid gains an item and the two lists keep the same length.
					photoList.add(photoList.size(), BitmapUtils.getThumbUploadPath(currentFilePath2, 480));
				} catch (Exception e) {
					e.printStackTrace();
					ActivityUtil.showToastView(this, "图片处理失败");
					break;
				}

				info2 = new PicupInfo();
				// The grid shows the original camera file, while photoList keeps the path of the
				// shrunk copy.
				info2.setPath(currentFilePath2);
				picadapter.addItem(info2);
				picadapter.notifyDataSetChanged();
				break;
			case PHOTOZOOM:
				Uri uri = data.getData();
				// FileUtil.getPath turns the gallery Uri into a file path, which is then shrunk
				// exactly as a camera shot is.
				String currentFilePath = FileUtil.getPath(this, uri);
				try {
					photoList.add(photoList.size(), BitmapUtils.getThumbUploadPath(currentFilePath, 480));
				} catch (Exception e) {
					e.printStackTrace();
					ActivityUtil.showToastView(this, "图片处理失败");
					break;
				}
				info2 = new PicupInfo();
				info2.setPath(currentFilePath);
				picadapter.addItem(info2);
				picadapter.notifyDataSetChanged();
				break;
			}
		}
		// Reached for every result, handled or not.
		super.onActivityResult(requestCode, resultCode, data);
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press finishes the screen and reports the key as handled. A held back key
		// (repeat count above zero) also returns true without calling super, so only the first
		// press has any effect.
		boolean flag=true;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			finish();
		}
		else {
			flag=super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
