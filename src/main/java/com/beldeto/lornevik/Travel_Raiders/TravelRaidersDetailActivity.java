/*
 * Shows a detail screen: a pull-to-refresh list with an inflated header row above it, under a
 * title bar whose left button closes the screen. The first data load and every header or footer
 * pull each start a new getPhotoListTask, which shares one RefreshInfo and the adapter with the
 * activity. The task's background step builds its rows locally instead of calling the HTTP API.
 * Its completion step replaces the adapter's contents before handing back to the base task.
 */
package com.beldeto.lornevik.Travel_Raiders;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.BaseListAsyncTask;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.lornevik.adapter.TravelRaideDetailAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.model.PhotoInfo;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.ArrayList;
import java.util.List;

public class TravelRaidersDetailActivity extends BaseCommonActivityWithFragment
		implements View.OnClickListener {

	private PullToRefreshListView list;
	private TravelRaideDetailAdapter travelraidedetailadapter;
	/**
	 * One RefreshInfo is reused by every task. Its refresh flag is set before each task is built,
	 * telling a pull-down refresh apart from a load-more.
	 */
	private RefreshInfo mRefresh = new RefreshInfo();
	private LayoutInflater layoutInflater;
	private View hands_photo_headview;
	private TopTitleLayout titleLayout;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.travelraider_detail_layout);
	}

	@Override
	protected void initView() {
		ZHApplication.getInstance().setCurrentActivity(this);
		list = (PullToRefreshListView) findViewById(R.id.list);
		travelraidedetailadapter = new TravelRaideDetailAdapter(this);
		// The header is inflated with no parent, so its root layout params are not resolved
		// against a container. It is added to the inner ListView from getActureListView before
		// setAdapter, which is the order ListView requires for header views on older Android
		// versions.
		this.hands_photo_headview = this.getLayoutInflater().inflate(R.layout.travel_raiderdetail_head_layout, null);
		list.getActureListView().addHeaderView(hands_photo_headview);
		list.setAdapter(travelraidedetailadapter);
		titleLayout = (TopTitleLayout) findViewById(R.id.title_layout);
		titleLayout.setTitle("攻略详情");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.getRightButton().setVisibility(View.VISIBLE);
		titleLayout.getRightButton().setBackgroundResource(R.drawable.taking_pictures_camera);
		titleLayout.getLeftButton().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();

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
		refreshData();
	}
	private void refreshData() {
		mRefresh.refresh = true;
		new getPhotoListTask(this, list, mRefresh, travelraidedetailadapter)
				.execute();
	}

	private void getMore() {
		mRefresh.refresh = false;
		new getPhotoListTask(this, list, mRefresh, travelraidedetailadapter)
				.execute();
	}

	@Override
	public void onClick(View v) {

	}
	class getPhotoListTask extends BaseListAsyncTask<PhotoInfo> {
		public getPhotoListTask(Context context,
				PullToRefreshListView listView, RefreshInfo listRefresh,
				BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}
		@Override
		public List<PhotoInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// No network call is made: the result is always two default-constructed PhotoInfo
			// items, so every refresh or load-more yields exactly two rows.
			PhotoInfo photoinfo =new PhotoInfo();
			PhotoInfo photoinfo1 =new PhotoInfo();
			List<PhotoInfo> list = new ArrayList<PhotoInfo>();
			list.add(photoinfo);
			list.add(photoinfo1);
			return list;
		}
		@Override
		protected void onAfterRefresh(List<PhotoInfo> v) {
			// The adapter is emptied in both branches, so each completed load replaces the rows
			// rather than appending, and a null or empty result leaves the list blank. The base
			// class's handler runs last, after the adapter already holds the new data.
			if (v != null && v.size() > 0) {
				travelraidedetailadapter.clear();
				travelraidedetailadapter.addAll(v);
				travelraidedetailadapter.notifyDataSetChanged();
			} else {
				travelraidedetailadapter.clear();
				travelraidedetailadapter.notifyDataSetChanged();

			}
			super.onAfterRefresh(v);
		}
	}

}
