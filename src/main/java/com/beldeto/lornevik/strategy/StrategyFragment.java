/*
 * Fragment version of the strategy list, with no category filter and a hidden header. Header and
 * footer pulls call refresh() and getmore(), which set the flag on the shared RefreshInfo and
 * start a getStrategyInfo task. That task requests a page from HttpApi with the RefreshInfo's page
 * and page size. Tapping a row opens StrategyDetailsActivity with the row's id, name, description
 * and source as extras.
 */
package com.beldeto.lornevik.strategy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.beldeto.core.activity.BaseFragment;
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

public class StrategyFragment extends BaseFragment {

	TopTitleLayout titleLayout;
	PullToRefreshListView listView;
	StrategyAdapter adapter;
	/**
	 * Paging state shared with each task; no page size is set in this fragment, so the RefreshInfo
	 * default applies.
	 */
	RefreshInfo info = new RefreshInfo();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return setRootView(inflater, R.layout.activity_strategy_travel);
	}

	@Override
	protected void initView(View view) {
		titleLayout = (TopTitleLayout) view.findViewById(R.id.head);
		titleLayout.setTitle("攻略详情");
		// The header is configured but hidden, so neither its title nor its back button is
		// visible.
		titleLayout.setVisibility(View.GONE);
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		listView = (PullToRefreshListView) view.findViewById(R.id.list);
		// The adapter needs the host activity, so getActivity() must be non-null when initView
		// runs.
		adapter = new StrategyAdapter(getActivity());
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
		// Starts the first load; the click listener below is attached in the same call, before any
		// row can be tapped.
		refresh();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Builds the same four extras as the activity lists, from the row at the tapped
				// position.
				Intent intent = new Intent();
				intent.putExtra("activityId",
						adapter.getItem(position).getActivityId());
				intent.putExtra("title",
						adapter.getItem(position).getActivityName());
				intent.putExtra("dec",
						adapter.getItem(position).getActivityDesc());
				intent.putExtra("from",
						adapter.getItem(position).getActivitySource());
				intent.setClass(getActivity(), StrategyDetailsActivity.class);
				startActivity(intent);
			}
		});
	}

	void refresh() {
		info.refresh = true;
		// The refresh flag and the task share one RefreshInfo, so setting the flag before
		// execute() decides how this load is treated.
		new getStrategyInfo(getActivity(), listView, info, adapter).execute();
	}

	void getmore() {
		info.refresh = false;
		new getStrategyInfo(getActivity(), listView, info, adapter).execute();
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
			// Passes an empty category id instead of one taken from an intent.
			return ((HttpApi) ZHApplication.getInstance().getApi())
					.getStrategyActivity(info.getPage(), info.getAvgpage(), "");
		}

		@Override
		protected void onAfterRefresh(List<StrategyListInfo> data) {
			// Null or empty results keep the current rows; otherwise the adapter contents are
			// replaced wholesale, not extended.
			if (data != null && data.size() > 0) {
				adapter.clear();
				adapter.addAll(data);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
