package com.beldeto.core.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

/**
 * Fragment基类。onCreateView中用setRootView加载布局并调用initView；onActivityCreated时调用initData
 */
public abstract class BaseFragment extends Fragment {

	protected View rootView;

	/**
	 * 加载布局并调用initView
	 * 
	 * @return 布局的根View，作为onCreateView的返回值
	 */
	protected View setRootView(LayoutInflater inflater, int layoutId) {
		rootView = inflater.inflate(layoutId, null);
		initView(rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	/**
	 * 查找和设置控件
	 */
	protected abstract void initView(View rootView);

	/**
	 * 加载数据
	 */
	protected abstract void initData();

	/**
	 * 在所在界面显示加载对话框
	 */
	public void showLoadingDialog(int resid) {
		((BaseCommonActivityWithFragment) getActivity()).showLoadingDialog(resid);
	}

	public void dismissLoadingDialog() {
		((BaseCommonActivityWithFragment) getActivity()).dismissLoadingDialog();
	}

	/**
	 * 异步加载网络图片，加载前和失败时显示resId，图片按scaleType显示
	 * 
	 * @param type
	 *            图片类别，见AsyncImageLoader
	 */
	public void setImage2(ImageView imageView, String url, int resId, int type, ImageView.ScaleType scaleType) {
		imageView.setScaleType(scaleType);
		((BaseCommonActivityWithFragment) getActivity()).setImage(imageView, url, resId, type);
	}
}
