/*
 * Lists strategy entries for an empty category in a pull-to-refresh list and opens
 * StrategyDetailsActivity for a tapped row. The adapter is created and attached in initView, so
 * the refresh that initData starts has somewhere to put its rows. Pull-down calls refresh and
 * pull-up calls getmore; both run a getStrategyInfo task over the shared RefreshInfo.
 */
package com.beldeto.lornevik.strategy;

import android.content.Context;
import android.content.Intent;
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
import com.beldeto.lornevik.adapter.StrategyAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.StrategyListInfo;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.List;

public class OldStrategyActivity extends BaseCommonActivityWithFragment {

	StrategyAdapter adapter;
	View headview;
	TopTitleLayout titleLayout;
	RefreshInfo info = new RefreshInfo();

	PullToRefreshListView listView;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_strategy_travel);
	}

	@Override
	protected void initView() {
		titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.setTitle("攻略详情");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		listView = (PullToRefreshListView) findViewById(R.id.list);
		// This must exist before initData runs, since refresh() passes it straight to the task.
		adapter = new StrategyAdapter(this);
		listView.setAdapter(adapter);

	}

	@Override
	protected void initData() {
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

		refresh();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// No categoryId extra is added, so StrategyDetailsActivity reads null for it and
				// passes that to the detail request.
				intent.putExtra("activityId",adapter.getItem(position).getActivityId()); // id
				intent.putExtra("title",
						adapter.getItem(position).getActivityName()); // 标题
				intent.putExtra("dec",
						adapter.getItem(position).getActivityDesc()); 
				intent.putExtra("from",
						adapter.getItem(position).getActivitySource());
				intent.setClass(OldStrategyActivity.this, StrategyDetailsActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * refresh and getmore run the same task. Only info.refresh differs, and the page that is sent
	 * comes from info.getPage().
	 */
	void refresh() {
		info.refresh = true;
		new getStrategyInfo(this, listView, info, adapter).execute();
	}

	void getmore() {
		info.refresh = false;
		new getStrategyInfo(this, listView, info, adapter).execute();
	}

	class getStrategyInfo extends BaseListAsyncTask<StrategyListInfo> {

		public getStrategyInfo(Context context,
				PullToRefreshListView listView, RefreshInfo listRefresh,
				BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		public List<StrategyListInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			// An empty category string is sent. The page size is whatever RefreshInfo holds by
			// default, because this class never sets it.
			return ((HttpApi) ZHApplication.getInstance().getApi()).getStrategyActivity(info.getPage(), info.getAvgpage(), "");
		}
		
		@Override
		protected void onAfterRefresh(List<StrategyListInfo> result) {
			// A null or empty page keeps the current rows instead of clearing them.
			if (result != null && result.size() > 0) {
				adapter.clear();
				adapter.addAll(result);
				adapter.notifyDataSetChanged();
			}
		};

	}

}
