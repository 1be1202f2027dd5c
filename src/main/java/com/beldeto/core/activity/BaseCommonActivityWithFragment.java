package com.beldeto.core.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.beldeto.core.R;
import com.beldeto.core.anim.AnimBean;
import com.beldeto.core.application.BaseApplication;
import com.beldeto.core.image.AsyncImageLoader;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.view.LoadingDialog;

/**
 * 界面基类。onCreate中依次调用 preparedCreate（设置布局）、initView（查找控件）、initData（加载数据）；
 * 提供加载对话框、提示、图片加载和屏幕尺寸；finish时使用getFinishAnim()的切换动画。
 */
public abstract class BaseCommonActivityWithFragment extends FragmentActivity {

	/** showDialog(int, View)的位置：底部 */
	private static final int DIALOG_BOTTOM = 1;
	/** showDialog(int, View)的位置：居中 */
	private static final int DIALOG_CENTER = 2;
	/** showDialog(int, View)的位置：顶部 */
	private static final int DIALOG_TOP = 3;

	protected LayoutInflater mInflater;

	@SuppressWarnings("rawtypes")
	protected BaseApplication mApplication;
	private LoadingDialog loadingDialog;
	private ProgressDialog progressDialog;
	private AsyncImageLoader imageLoader;
	private SparseArray<Dialog> viewDialogs = new SparseArray<Dialog>();

	@SuppressWarnings("rawtypes")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = (BaseApplication) getApplication();
		mInflater = LayoutInflater.from(this);
		preparedCreate(savedInstanceState);
		initView();
		initData();
	}

	/**
	 * 设置布局等，在initView之前调用
	 */
	protected abstract void preparedCreate(Bundle savedInstanceState);

	/**
	 * 查找和设置控件
	 */
	protected abstract void initView();

	/**
	 * 加载数据
	 */
	protected void initData() {
	}

	/**
	 * @return 打开界面时的切换动画，null为系统默认
	 */
	public AnimBean getStartAnim() {
		return null;
	}

	/**
	 * @return 关闭界面时的切换动画，null为系统默认
	 */
	public AnimBean getFinishAnim() {
		return null;
	}

	@Override
	public void finish() {
		super.finish();
		AnimBean anim = getFinishAnim();
		if (anim != null && anim.getIn() > 0 && anim.getOut() > 0) {
			overridePendingTransition(anim.getIn(), anim.getOut());
		}
	}

	/**
	 * 显示加载对话框（默认提示文字）
	 */
	public void showLoadingDialog() {
		showLoadingDialog(R.string.text_loading);
	}

	/**
	 * 显示加载对话框
	 * 
	 * @param resid
	 *            提示文字
	 */
	public void showLoadingDialog(int resid) {
		dismissLoadingDialog();
		loadingDialog = new LoadingDialog(this, R.style.dialog, resid);
		loadingDialog.setCancelable(true);
		loadingDialog.show();
	}

	public void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}

	/**
	 * 显示系统样式的进度对话框
	 */
	public void showProgressDialog(String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(true);
		}
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	public void removeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public void showShortToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * @return 本界面使用的图片异步加载器
	 */
	public AsyncImageLoader getImageLoader() {
		if (imageLoader == null) {
			imageLoader = new AsyncImageLoader(this);
		}
		return imageLoader;
	}

	/**
	 * 异步加载网络图片，加载前和失败时显示resId
	 * 
	 * @param scaleType
	 *            图片类别，见AsyncImageLoader
	 */
	public void setImage(ImageView imageView, String url, int resId, int scaleType) {
		CacheImageUtil.setCacheImage(imageView, url, resId, scaleType, getImageLoader());
	}

	/**
	 * 以对话框显示view（由Activity管理，用removeDialog(id)关闭）
	 * 
	 * @param id
	 *            位置：1底部，2居中，3顶部
	 */
	@SuppressWarnings("deprecation")
	public void showDialog(int id, View view) {
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(view, new ViewGroup.LayoutParams(getDesW(), ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.getWindow().setGravity(id == DIALOG_BOTTOM ? Gravity.BOTTOM : id == DIALOG_TOP ? Gravity.TOP : Gravity.CENTER);
		viewDialogs.put(id, dialog);
		removeDialog(id);
		showDialog(id);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = viewDialogs.get(id);
		return dialog != null ? dialog : super.onCreateDialog(id);
	}

	/**
	 * @return 屏幕宽度（像素）
	 */
	public int getDesW() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * @return 屏幕高度（像素）
	 */
	public int getDesH() {
		return getResources().getDisplayMetrics().heightPixels;
	}

	@Override
	protected void onDestroy() {
		dismissLoadingDialog();
		removeProgressDialog();
		super.onDestroy();
	}
}
