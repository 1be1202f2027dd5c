/*
 * Shows a paged, pull-to-refresh strategy list for one category, with the category id and title
 * from the launching intent and rows drawn by StrategyMSListAdapter. Header and footer pulls call
 * refresh() and getmore(), which set the flag on the shared RefreshInfo and start a
 * getStrategyInfo task. That task fetches a page from HttpApi for the category. Tapping a row
 * opens StrategyDetailsActivity with that row's id, name, description and source.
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
import com.beldeto.lornevik.adapter.StrategyMSListAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.StrategyListInfo;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.List;

public class StrategyMSClassify extends BaseCommonActivityWithFragment {

	TopTitleLayout titleLayout;
	PullToRefreshListView listView;
	StrategyMSListAdapter adapter;
	/**
	 * Paging state shared with every task; the page size is 10, set in initData.
	 */
	RefreshInfo info = new RefreshInfo();
	View headview;
	String categoryId;
	String title;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_scene_strategy);
	}

	@Override
	protected void initView() {
		titleLayout = (TopTitleLayout) findViewById(R.id.head);
		// No fixed title is set here; the header shows only the intent's title, applied in
		// initData.
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		listView = (PullToRefreshListView) findViewById(R.id.list);
		adapter = new StrategyMSListAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		// Missing extras leave these null; categoryId goes unchanged into every request.
		categoryId = getIntent().getStringExtra("categoryId");
		title = getIntent().getStringExtra("title");
		titleLayout.setTitle(title);
		info.setAvgpage(10);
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The extras are filled from the row at the tapped position, using the keys
				// StrategyDetailsActivity reads.
				intent.putExtra("activityId",
						adapter.getItem(position).getActivityId());
				intent.putExtra("title",
						adapter.getItem(position).getActivityName());
				intent.putExtra("dec",
						adapter.getItem(position).getActivityDesc());
				intent.putExtra("from",
						adapter.getItem(position).getActivitySource());
				intent.setClass(StrategyMSClassify.this,
						StrategyDetailsActivity.class);
				startActivity(intent);
			}
		});
		// First load, run once both listeners are attached.
		refresh();
	}

	void refresh() {
		info.refresh = true;
		// The flag is set on the RefreshInfo handed to the task, so it must be set before
		// execute().
		new getStrategyInfo(this, listView, info, adapter).execute();
	}

	void getmore() {
		info.refresh = false;
		new getStrategyInfo(this, listView, info, adapter).execute();
	}

	class getStrategyInfo extends BaseListAsyncTask<StrategyListInfo> {

		public getStrategyInfo(Context context, PullToRefreshListView listView,
				RefreshInfo listRefresh, BaseListAdapter baseAdapter) {
			super(context, listView, listRefresh, baseAdapter);
		}

		@Override
		public List<StrategyListInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// Page and page size come from the outer info when the background request runs.
			return ((HttpApi) ZHApplication.getInstance().getApi())
					.getStrategyActivity(info.getPage(), info.getAvgpage(),
							categoryId);
		}

		@Override
		protected void onAfterRefresh(List<StrategyListInfo> data) {
			super.onAfterRefresh(data);
			// An empty or null page keeps the existing rows; any other page replaces all adapter
			// contents, for example 10 new rows replacing 20 shown ones.
			if (data != null && data.size() > 0) {
				adapter.clear();
				adapter.addAll(data);
				adapter.notifyDataSetChanged();
			}
		}
	}

}
