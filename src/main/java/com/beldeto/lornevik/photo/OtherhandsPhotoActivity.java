/*
 * Shows a paged feed of OtherhandInfo entries under a header with the signed-in user's avatar and
 * nickname, both read from ZHApplication. The camera button in the title bar opens
 * PhotoUpLoadActivity. initView builds the header and adapter. initData wires pull-to-refresh,
 * sets a page size of 10 and starts the first load. A reload can come from a pull at the top or
 * from a broadcast with ActionCode.INTENT_REFRESH_OTHERHANDSPHOTO. The receiver for that broadcast
 * is registered in initData and unregistered in onDestroy. Both refresh and getmore run a
 * getOtherHandTask over the shared refreshInfo and adapter.
 */
package com.beldeto.lornevik.photo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.BaseListAsyncTask;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.core.util.SharedPreferenceException;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.adapter.OtherHandAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.constant.ActionCode;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.OtherhandInfo;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.List;

public class OtherhandsPhotoActivity extends BaseCommonActivityWithFragment
		implements View.OnClickListener {
	
	private TopTitleLayout titleLayout;
	private PullToRefreshListView listView;
	private OtherHandAdapter adapter;
	private View first_hands_photo_headview;
	private RefreshInfo refreshInfo = new RefreshInfo();
	private ImageView photos_img;
	private TextView txt_name;
	/**
	 * The application singleton is captured when the activity is constructed, and the header reads
	 * the current user through it.
	 */
	private ZHApplication zhAPP = ZHApplication.getInstance();
	
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_otherhandphoto);
	}

	@Override
	protected void initView() {
		titleLayout = (TopTitleLayout) findViewById(R.id.title_layout);
	
		first_hands_photo_headview = getLayoutInflater()
				.inflate(R.layout.firsthead_other_hands_photo_layout, null);

		photos_img = (ImageView) first_hands_photo_headview
				.findViewById(R.id.bg_user_background);
		photos_img.setClickable(true);
		first_hands_photo_headview.setClickable(true);
		txt_name = (TextView) first_hands_photo_headview.findViewById(R.id.nickname);
		txt_name.setClickable(true);
		try {
			// getUser_2 can throw SharedPreferenceException, which is printed and otherwise
			// ignored. The avatar loads only when there is a user with a non-empty image URL;
			// otherwise photos_img keeps whatever the layout gives it.
			if(zhAPP.getUser_2() != null && !StringUtil.isEmpty(zhAPP.getUser_2().getUserImg())){
				CacheImageUtil.setCacheImageLoad(OtherhandsPhotoActivity.this, R.drawable.default_small,0, photos_img, zhAPP.getUser_2().getUserImg());
			}
		} catch (SharedPreferenceException e) {
			e.printStackTrace();
		}
		try {
			// Nickname fallbacks in order: the user's nickname, then "匿名" when it is empty, then
			// "未登录" when there is no user at all.
			if (ZHApplication.getInstance().getUser_2() != null) {
				if (!StringUtil.isEmpty(ZHApplication.getInstance().getUser_2()
						.getNickName())) {
					txt_name.setText(ZHApplication.getInstance().getUser_2()
							.getNickName());
				} else {
					txt_name.setText("匿名");
				}
			} else {
				txt_name.setText("未登录");
			}
		} catch (SharedPreferenceException e) {
			e.printStackTrace();
		}
		titleLayout.setTitle("朋友圈");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		titleLayout.getRightButton().setVisibility(View.VISIBLE);
		titleLayout.getRightButton().setImageResource(R.drawable.friends_camera);
		titleLayout.getRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(OtherhandsPhotoActivity.this,PhotoUpLoadActivity.class);
				startActivity(intent);
			}
		});
		listView = (PullToRefreshListView) findViewById(R.id.list);
		// The header becomes list position 0 above the feed rows.
		listView.getActureListView().addHeaderView(first_hands_photo_headview);
		adapter = new OtherHandAdapter(
				OtherhandsPhotoActivity.this);
		listView.setAdapter(adapter);
	}
	
	/**
	 * Lets other screens force a reload by broadcasting the refresh action. Every matching
	 * broadcast runs a full refresh, whatever its extras.
	 */
	private BroadcastReceiver refreshListRec = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			refresh();
		}

	};
	

	@Override
	protected void initData() {
		// Registration here is paired with unregisterReceiver in onDestroy.
		this.registerReceiver(refreshListRec, new IntentFilter(
				ActionCode.INTENT_REFRESH_OTHERHANDSPHOTO));
		 listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onHeaderRefresh() {
				refresh();
			}

			@Override
			public void onFooterRefresh() {
				getmore();
			}
		});
		// The page size is set before the first refresh so that every request, the first one
		// included, asks for 10 entries.
		refreshInfo.setAvgpage(10);
		refresh();
	}

	@Override
	public void onClick(View arg0) {
		
	}
	
	private void refresh() {
		refreshInfo.refresh = true;
		new getOtherHandTask(this, listView, refreshInfo, adapter).execute();
	}

	private void getmore() {
		refreshInfo.refresh = false;
		new getOtherHandTask(this, listView, refreshInfo, adapter).execute();
	}

	class getOtherHandTask extends
			BaseListAsyncTask<OtherhandInfo> {

		public getOtherHandTask(Context context,
				PullToRefreshListView listView, RefreshInfo listRefresh,
				BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		protected void onAfterRefresh(List<OtherhandInfo> v) {
			// Only a non-empty result replaces the rows, so a null or empty reload keeps the
			// previous entries on screen instead of clearing them.
			if (v != null && v.size() > 0) {
				adapter.clear();
				adapter.addAll(v);
				adapter.notifyDataSetChanged();
			}
			super.onAfterRefresh(v);
		}

		@Override
		public List<OtherhandInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// The page size is passed before the page number, the reverse of the
			// getOtherHandsPhotosList call in OtherPhotoActivity.
			return ((HttpApi) ZHApplication.getInstance()
					.getApi()).getOtherHandInfo(refreshInfo.getAvgpage(),refreshInfo.page);
		}

	}
	@Override
	protected void onDestroy() {
		// The receiver is removed before the base teardown so that no broadcast reaches a
		// destroyed activity.
		this.unregisterReceiver(refreshListRec);
		super.onDestroy();
	}

}
