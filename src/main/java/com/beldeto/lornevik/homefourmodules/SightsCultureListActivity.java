/*
 * Shows a paged, pull-to-refresh list of culture entries and opens the detail screen for a tapped
 * row. initData sets the page size to 10, wires pulling on the header to refresh() and pulling on
 * the footer to getMore(), wires row clicks, and then calls refresh() for the first load. Both
 * paths share one RefreshInfo, set its refresh flag and start a GetSightCultureList task. That
 * task requests the current page and page size. On a refresh, it replaces the adapter contents
 * before handing control back to BaseListAsyncTask.
 */
package com.beldeto.lornevik.homefourmodules;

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
import com.beldeto.lornevik.adapter.SightsCultureListAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.SightsCultureInfo;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.List;

/**
 * 景区文化列表页面
 */
public class SightsCultureListActivity extends BaseCommonActivityWithFragment {

	TopTitleLayout mTopTitle;
	PullToRefreshListView mRefreshListView;
	SightsCultureListAdapter mListAdapter;
	/**
	 * A single instance shared by every task, so each request reads whatever page and flag are
	 * current when it runs.
	 */
	RefreshInfo mRefreshInfo = new RefreshInfo();

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.sight_culture_list);
	}

	@Override
	protected void initView() {

		mTopTitle = (TopTitleLayout) findViewById(R.id.sight_culture_list_toptitle);
		mTopTitle.getLeftButton().setVisibility(View.VISIBLE);
		mTopTitle.getTitleView().setText("文化");
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.sight_culture_list_listview);
		mListAdapter = new SightsCultureListAdapter(this);
		mRefreshListView.setAdapter(mListAdapter);

	}

	@Override
	protected void initData() {

		// Each request asks for 10 items.
		mRefreshInfo.setAvgpage(10);
		mRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

					@Override
					public void onHeaderRefresh() {
						refresh();
					}

					@Override
					public void onFooterRefresh() {
						getMore();
					}
				});

		mRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The same row supplies the id and the title, which are put under the keys
						// the detail screen reads.
						String cultureId = mListAdapter.getItem(position).getCultureId();
						String cultureTitle = mListAdapter.getItem(position).getTitle();
						Intent intent = new Intent(
								SightsCultureListActivity.this,
								SightsCultureDetailActivity.class);
						intent.putExtra("cultureId", cultureId);
						intent.putExtra("cultureTitle", cultureTitle);
						startActivity(intent);
					}
				});
		
		// 第一次加载;

		refresh();

	}

	void refresh() {
		// The flag is set before execute because the task reads the shared RefreshInfo, not a copy
		// of it.
		mRefreshInfo.refresh = true;

		new GetSightCultureList(SightsCultureListActivity.this,
				mRefreshListView, mRefreshInfo, mListAdapter).execute();
	}

	void getMore() {
		// false marks this request as loading a further page rather than a refresh.
		mRefreshInfo.refresh = false;
		new GetSightCultureList(SightsCultureListActivity.this,
				mRefreshListView, mRefreshInfo, mListAdapter).execute();
	}

	// 加载列表数据
	class GetSightCultureList extends BaseListAsyncTask<SightsCultureInfo> {

		public GetSightCultureList(Context context,
				PullToRefreshListView listView, RefreshInfo listRefresh,
				BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		public List<SightsCultureInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// The cast to HttpApi is needed to reach getSightCultureList, which takes the page
			// size first and then the page.
			return ((HttpApi) ZHApplication.getInstance().getApi())
					.getSightCultureList(mRefreshInfo.getAvgpage(),
							mRefreshInfo.page);
		}

		@Override
		protected void onAfterRefresh(List<SightsCultureInfo> v) {
			// 处理数据
			mListAdapter.clear();
			if (v != null && v.size() > 0) {
				mListAdapter.addAll(v);
			}
			mListAdapter.notifyDataSetChanged();
			super.onAfterRefresh(v);
		}
	}
}
