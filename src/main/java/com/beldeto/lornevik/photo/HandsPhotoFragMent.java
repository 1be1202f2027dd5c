package com.beldeto.lornevik.photo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.activity.BaseFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.BaseListAsyncTask;
import com.beldeto.core.util.ItiYan_DateUtil;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.core.util.SharedPreferenceException;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.adapter.HandsPhotoAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.constant.ActionCode;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.PhotoInfo;
import com.beldeto.lornevik.model.UserInfo;
import com.beldeto.lornevik.ui.album.AlbumFullScreenActivity;
import com.beldeto.lornevik.ui.login.LoginActivity;
import com.lornevik.zhhh.R;

import java.util.List;

/**
 * 拍拍：我的游迹相册(边走边拍)
 */
public class HandsPhotoFragMent extends BaseFragment {

	private ZHApplication zhAPP = ZHApplication.getInstance();
	private PullToRefreshListView list;
	private HandsPhotoAdapter handsphotoadapter;
	private View first_hands_photo_headview;
	private ImageView photos_img;
	private TextView txt_name;
	private RefreshInfo mRefresh = new RefreshInfo();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return setRootView(inflater, R.layout.fragment_hands_photo);
	}

	@Override
	protected void initView(View rootView) {
		list = (PullToRefreshListView) rootView.findViewById(R.id.list);

		first_hands_photo_headview = LayoutInflater.from(getActivity()).inflate(
				R.layout.firsthead_hands_photo_layout, null);
		photos_img = (ImageView) first_hands_photo_headview
				.findViewById(R.id.bg_user_background);
		txt_name = (TextView) first_hands_photo_headview
				.findViewById(R.id.nickname);

		list.getActureListView().addHeaderView(first_hands_photo_headview);
		handsphotoadapter = new HandsPhotoAdapter(getActivity());
		list.setAdapter(handsphotoadapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {
				// position 0 is the header view
				if (position > 0) {
					PhotoInfo photo = (PhotoInfo) handsphotoadapter.getItem(position - 1);
					Intent intent = new Intent(getActivity(),
							AlbumFullScreenActivity.class);
					intent.putExtra("lable", photo.getLabelName());
					intent.putExtra("time", ItiYan_DateUtil.formatDateStrToOtherStr15(photo.getCreateDate()));
					intent.putExtra("piclist", photo.getImgList());
					startActivity(intent);
				}
			}
		});

		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onHeaderRefresh() {
				refreshData();
			}

			@Override
			public void onFooterRefresh() {
				getMore();
			}
		});
	}

	@Override
	protected void initData() {
		getActivity().registerReceiver(refreshReceiver,
				new IntentFilter(ActionCode.INTENT_REFRESH_HANDSPHOTO));
		mRefresh.setAvgpage(10);
		if (!zhAPP.getIslogin()) {
			// 未登录先登录，登录成功后广播刷新
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			intent.putExtra(LoginActivity.INTENT_TO_LOGIN,
					LoginActivity.INTENT_FROM_HANDSPHOTO);
			startActivity(intent);
		} else {
			refreshData();
		}
	}

	/**
	 * 头部显示当前用户的头像和昵称
	 */
	private void showUser() {
		try {
			UserInfo user = zhAPP.getUser_2();
			if (user != null && !StringUtil.isEmpty(user.getUserImg())) {
				CacheImageUtil.setCacheImageLoad(getActivity(),
						R.drawable.default_small, 0, photos_img, user.getUserImg());
			}
			if (user != null && !StringUtil.isEmpty(user.getNickName())) {
				txt_name.setText(user.getNickName());
			} else {
				txt_name.setText("匿名");
			}
		} catch (SharedPreferenceException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下拉刷新
	 */
	private void refreshData() {
		showUser();
		mRefresh.refresh = true;
		new getPhotoListTask(getActivity(), list, mRefresh, handsphotoadapter).execute();
	}

	/**
	 * 加载更多
	 */
	private void getMore() {
		mRefresh.refresh = false;
		new getPhotoListTask(getActivity(), list, mRefresh, handsphotoadapter).execute();
	}

	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshData();
		}
	};

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	class getPhotoListTask extends BaseListAsyncTask<PhotoInfo> {

		public getPhotoListTask(Context context, PullToRefreshListView listView,
				RefreshInfo listRefresh, BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		public List<PhotoInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			return ((HttpApi) zhAPP.getApi()).getHandsPhotosList(mRefresh.page,
					mRefresh.getAvgpage());
		}
	}
}
