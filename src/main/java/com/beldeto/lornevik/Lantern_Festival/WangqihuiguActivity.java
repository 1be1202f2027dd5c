/*
 * Shows a list screen with a header and back button over a pull-to-refresh list that reuses
 * RoadAdapter. As in TravelRoadActivity, mRefresh holds paging state with avgpage set to 10.
 * refreshData and getMoreData only set its refresh flag, and the header and footer refresh
 * callbacks have empty bodies.
 */
package com.beldeto.lornevik.Lantern_Festival;

import android.content.Context;
import android.os.Bundle;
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
import com.beldeto.lornevik.adapter.RoadAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.model.WangQiHuiGuInfo;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.List;

public class WangqihuiguActivity extends BaseCommonActivityWithFragment{

	private TopTitleLayout	titleLayout;
	private PullToRefreshListView ListView;
	/**
	 * Passed to GetWangqihuiguTask's base class together with the list and adapter when that task
	 * is constructed.
	 */
	private RefreshInfo mRefresh = new RefreshInfo();
	private RoadAdapter adapter;
	
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_wangqihuigu);
	}


	@Override
	protected void initView() {
		ZHApplication.getInstance().setCurrentActivity(this);
		titleLayout = (TopTitleLayout) findViewById(R.id.title_layout);	
		titleLayout.setTitle("往期回顾");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		ListView = (PullToRefreshListView)findViewById(R.id.wangqihuigu_recommend);
		adapter = new RoadAdapter(this);
		ListView.setAdapter(adapter);
		
	}


	@Override
	protected void initData() {
		// The page size is set before the refresh listener is attached.
		mRefresh.setAvgpage(10);
		ListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onHeaderRefresh() {
			}
			@Override
			public void onFooterRefresh() {
			}
		});
		
	}
	/**
	 * refreshData and getMoreData write the same flag with opposite values.
	 */
	private void refreshData() {
		mRefresh.refresh = true;
	}
	
	private void getMoreData() {
		mRefresh.refresh = false;
	}
	
	class GetWangqihuiguTask extends BaseListAsyncTask<WangQiHuiGuInfo>{

		/**
		 * Forwards the list view, RefreshInfo and adapter unchanged to BaseListAsyncTask.
		 */
		public GetWangqihuiguTask(Context context,
				PullToRefreshListView listView, RefreshInfo listRefresh,
				BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);

		}

		@Override
		public List<WangQiHuiGuInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			return null;
		}
		
	}
}
