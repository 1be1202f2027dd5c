/*
 * Lists strategy activities for one category in a pull-to-refresh list, fetching pages of five
 * from the HTTP API with no location step. A single adapter is created in initView and shared by
 * every fetch. A header pull, the first load and a broadcast with the ActionCode.INTENT_REFRESH_SP
 * action all go through refresh; a footer pull appends through getmore. The receiver registered in
 * initView is unregistered in onDestroy, so the two must stay paired. Tapping a row opens
 * StrategyDetailsActivity with that item's id, name, description and source.
 */
package com.beldeto.lornevik.strategy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.BaseListAsyncTask;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.lornevik.adapter.StrategySpecileListAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.constant.ActionCode;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.StrategyListInfo;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.List;

public class StrategySpecialClassify extends BaseCommonActivityWithFragment{
	PullToRefreshListView listView;
	StrategySpecileListAdapter adapter;
	/**
	 * Shared paging state; the refresh flag is set before each fetch to choose reload or append.
	 */
	RefreshInfo info = new RefreshInfo();
	TopTitleLayout titleLayout;
	String title;
	String categoryId;
	View headview ;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_special_strategy);
	}

	@Override
	protected void initView() {
		titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		listView = (PullToRefreshListView) findViewById(R.id.list);
		// Created once and reused by every fetch, unlike the scene list, which rebuilds its
		// adapter on each location fix.
		adapter = new StrategySpecileListAdapter(this);
		listView.setAdapter(adapter);
		// Lets another screen force a reload of this list by sending this action.
		registerReceiver(refreshRecive, new IntentFilter(ActionCode.INTENT_REFRESH_SP));
	}

	@Override
	protected void initData() {
		categoryId = getIntent().getStringExtra("categoryId");
		title = getIntent().getStringExtra("title");
		titleLayout.setTitle(title);
		// Five items per page request.
		info.setAvgpage(5);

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
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// These extra keys must match the ones the detail screen reads.
				intent.putExtra("activityId", adapter.getItem(position).getActivityId());
				intent.putExtra("title", adapter.getItem(position).getActivityName());
				intent.putExtra("dec", adapter.getItem(position).getActivityDesc());
				intent.putExtra("from", adapter.getItem(position).getActivitySource());
				intent.setClass(StrategySpecialClassify.this,StrategyDetailsActivity.class);
				startActivity(intent);
			}
		});
		refresh();
	}
	
	void refresh(){
		info.refresh = true;
		// Refresh fetches immediately because this list needs no location.
		new getStrategyInfo(this,listView,info,adapter).execute();
	}
	
	void getmore(){
		info.refresh = false;
		new getStrategyInfo(this,listView,info,adapter).execute();
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super so the receiver cannot trigger refresh on an activity being
		// torn down.
		unregisterReceiver(refreshRecive);
		super.onDestroy();
	}

	class getStrategyInfo extends BaseListAsyncTask<StrategyListInfo>{

		public getStrategyInfo(Context context,
				PullToRefreshListView listView, RefreshInfo listRefresh,
				BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		public List<StrategyListInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// Runs off the main thread and reads the outer activity's info and categoryId.
			return ((HttpApi)ZHApplication.getInstance().getApi()).getStrategyActivity(info.getPage(), info.getAvgpage(), categoryId);
		}

		@Override
		protected void onAfterRefresh(List<StrategyListInfo> result) {
			super.onAfterRefresh(result);
			// A null or empty result keeps the existing rows instead of blanking the list.
			if(result!=null&&result.size()>0){
				adapter.clear();
				adapter.addAll(result);
				adapter.notifyDataSetChanged();
			}
		}


	}
	
	/**
	 * As a field initializer it exists before initView registers it.
	 */
	private BroadcastReceiver refreshRecive = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			refresh();
		}
	};
}
