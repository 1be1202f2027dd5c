/*
 * Shows the route guide list as a full screen: a title bar whose left button finishes the
 * activity, and a pull-to-refresh list backed by TravelRaidersListAdapter. Header and footer pulls
 * call refreshData and getMore, which set the shared RefreshInfo's refresh flag and start a
 * getTicketListTask. That task loads one page of DetailInfo through HttpApi.getTicketsInfo in the
 * background and then swaps it into the adapter. A row tap opens TravelRaidersDetailActivity.
 */
package com.beldeto.lornevik.Travel_Raiders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.beldeto.lornevik.adapter.TravelRaidersListAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.DetailInfo;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.List;

public class TravelRaidersListActivity extends BaseCommonActivityWithFragment
		implements View.OnClickListener {
	private PullToRefreshListView travelraiderslist;
	private TravelRaidersListAdapter travelraiderslistadapter;
	/**
	 * Shared by every getTicketListTask this activity starts; the request is built from its page
	 * size and page number, and its refresh flag marks the kind of load.
	 */
	private RefreshInfo mRefresh = new RefreshInfo();
	private ZHApplication lapp = ZHApplication.getInstance();
	private LayoutInflater layoutInflater;
	private TopTitleLayout titleLayout;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.travel_raiders_list_layout);
	}

	@Override
	protected void initView() {
		ZHApplication.getInstance().setCurrentActivity(this);
		travelraiderslist = (PullToRefreshListView) findViewById(R.id.travel_raidersList);
		travelraiderslistadapter = new TravelRaidersListAdapter(this);
		travelraiderslist.setAdapter(travelraiderslistadapter);
		titleLayout = (TopTitleLayout) findViewById(R.id.title_layout);
		titleLayout.setTitle("线路攻略");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		// Every row leads to the same detail screen: neither the position nor the row's DetailInfo
		// is put into the Intent.
		travelraiderslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
				Intent intent = new Intent();
				intent.setClass(TravelRaidersListActivity.this, TravelRaidersDetailActivity.class);
				startActivity(intent);
			}
		});
		travelraiderslist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onHeaderRefresh() {
				refreshData();
			}

			@Override
			public void onFooterRefresh() {
				getMore();
			}
		});
		// 加载默认数据
		refreshData();
	}

	@Override
	protected void initData() {
		// The background step reads the page size when it runs, so requests started after this
		// line ask for 5 items per page.
		mRefresh.setAvgpage(5);
		// 加载默认数据
		refreshData();
	}

	private void refreshData() {
		mRefresh.refresh = true;
		new getTicketListTask(this, travelraiderslist, mRefresh,
				travelraiderslistadapter, "").execute();
	}

	private void getMore() {
		// False marks a load-more. The same task class is used as for a refresh; only the flag on
		// the shared RefreshInfo differs.
		mRefresh.refresh = false;
		new getTicketListTask(this, travelraiderslist, mRefresh,
				travelraiderslistadapter, "").execute();
	}

	class getTicketListTask extends BaseListAsyncTask<DetailInfo> {

		/**
		 * This is the first argument of getTicketsInfo; both refreshData and getMore pass the
		 * empty string.
		 */
		private String viewspotId;

		public getTicketListTask(Context context,
				PullToRefreshListView listView, RefreshInfo listRefresh,
				BaseListAdapter adapter, String viewspotId) {
			super(context, listView, listRefresh, adapter);
			this.viewspotId = viewspotId;
		}

		@Override
		public List<DetailInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// With page size 5, the call is getTicketsInfo("", "5", page), where page is
			// mRefresh.page turned into text by string concatenation. The declared exceptions are
			// not caught here.
			return ((HttpApi) lapp.getApi()).getTicketsInfo(viewspotId, ""
					+ mRefresh.getAvgpage(), "" + mRefresh.page);
		}

		@Override
		protected void onAfterRefresh(List<DetailInfo> v) {
			// The adapter is cleared on every completion before any rows are added. A non-empty
			// page then fills it, and a null or empty result leaves an empty list before the base
			// handler runs.
			if (v != null && v.size() > 0) {
				travelraiderslistadapter.clear();
				travelraiderslistadapter.addAll(v);
				travelraiderslistadapter.notifyDataSetChanged();
			} else {
				travelraiderslistadapter.clear();
				travelraiderslistadapter.notifyDataSetChanged();

			}
			super.onAfterRefresh(v);
		}
		
	}

	@Override
	public void onClick(View v) {
		
	}
}
