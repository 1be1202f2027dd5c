/*
 * Shows a pull-to-refresh list of best routes, and tapping a row opens the details screen for that
 * row's goodsId. A header pull calls refreshData and a footer pull calls getMore. Both set the
 * refresh flag on the shared RefreshInfo and start GetRoadInfoTask, which requests a page using
 * that object's page size and page number. When a refresh finishes, the adapter's contents are
 * replaced before the rest is handed to BaseListAsyncTask.
 */
package com.beldeto.lornevik.bestroads;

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
import com.beldeto.lornevik.adapter.BestRoadAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.BestRoadInfo;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.List;

public class BestRoadListAcitvity extends BaseCommonActivityWithFragment{

	private PullToRefreshListView listView;
	private BestRoadAdapter adapter;
	private TopTitleLayout titleLayout;

	/**
	 * Paging state shared by the activity and every GetRoadInfoTask it starts; each task gets this
	 * same object and also reads it directly.
	 */
	private RefreshInfo mRefresh = new RefreshInfo();

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_bestroad);
	}

	@Override
	protected void initView() {
		ZHApplication.getInstance().setCurrentActivity(this);
		titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.setTitle("精品线路");
		titleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		listView = (PullToRefreshListView) findViewById(R.id.list);
		adapter = new BestRoadAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		// The page size of 5 is set before the first refreshData call at the end of this method,
		// so the first request already uses it.
		mRefresh.setAvgpage(5);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(BestRoadListAcitvity.this, BestRoadDetailsActivity.class);
				// The row's BestRoadInfo supplies the goodsId that BestRoadDetailsActivity reads
				// from its intent.
				intent.putExtra("goodsId", ((BestRoadInfo)adapter.getItem(position)).getGoodsId());
				startActivity(intent);
			}
		});

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onHeaderRefresh() {
				refreshData();
			}
			@Override
			public void onFooterRefresh() {
				getMore();
			}
		});
		refreshData();
	}

	private void refreshData() {
		// The flag is set before the task is built, so the task can tell a full reload from an
		// appended page.
		mRefresh.refresh = true;
		new GetRoadInfoTask(this, listView, mRefresh, adapter).execute();
	}

	private void getMore() {
		mRefresh.refresh = false;
		new GetRoadInfoTask(this, listView, mRefresh, adapter).execute();
	}

	class GetRoadInfoTask extends BaseListAsyncTask<BestRoadInfo> {

		public GetRoadInfoTask(Context context, PullToRefreshListView listView, RefreshInfo listRefresh, BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		public List<BestRoadInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			// Reads mRefresh from the activity, which is the same object passed to the
			// constructor, so page size and page match what the base task tracks.
			return ((HttpApi)ZHApplication.getInstance().getApi()).getRoadInfoTask(mRefresh.getAvgpage(), mRefresh.page);
		}

		@Override
		protected void onAfterRefresh(List<BestRoadInfo> v) {
			// A refresh always clears the old rows first, so a null or empty result leaves an
			// empty list rather than stale data.
			if(v != null && v.size() > 0){
				adapter.clear();
				adapter.addAll(v);
				adapter.notifyDataSetChanged();
			}else {
				adapter.clear();
				adapter.notifyDataSetChanged();
			}
			super.onAfterRefresh(v);
		}
	}

}
