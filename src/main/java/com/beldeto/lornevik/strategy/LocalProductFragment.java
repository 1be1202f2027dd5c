/*
 * Shows a pull-to-refresh list of strategy entries for one category, five per request, and opens a
 * detail screen on tap. initView builds the list and adapter and registers a broadcast receiver on
 * the host activity. A broadcast with ActionCode.INTENT_REFRESH_SP then reloads the list from
 * outside the fragment. Pull gestures, broadcasts and the first load all go through refresh() or
 * getmore(), which share one RefreshInfo with each task. onDestroy unregisters the receiver from
 * the same activity it was registered on.
 */
package com.beldeto.lornevik.strategy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.beldeto.lornevik.adapter.StrategySpecileListAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.constant.ActionCode;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.StrategyListInfo;
import com.lornevik.zhhh.R;

import java.util.List;

public class LocalProductFragment extends BaseFragment {

	PullToRefreshListView listView;
	StrategySpecileListAdapter adapter;
	/**
	 * Paging state shared with every task. The page and page size feed each request, and the
	 * refresh flag marks a reload versus a load-more.
	 */
	RefreshInfo info = new RefreshInfo();
	View headview;
	/**
	 * Category filter sent with each list request and forwarded to the detail screen.
	 */
	String categoryId = "6";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return setRootView(inflater, R.layout.local_product_fragment);
	}
	/**
	 * Any matching broadcast triggers a full refresh, the same as a pull-down gesture.
	 */
	private BroadcastReceiver refreshRecive = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			refresh();

		}
	};
	@Override
	protected void initView(View rootView) {
		listView = (PullToRefreshListView) rootView.findViewById(R.id.list);
		adapter = new StrategySpecileListAdapter(getActivity());

		listView.setAdapter(adapter);
		// 注册广播
		getActivity().registerReceiver(refreshRecive,
				new IntentFilter(ActionCode.INTENT_REFRESH_SP));
	}

	@Override
	protected void initData() {
		// Five items per request. It is set before the first refresh() so the initial load already
		// uses it.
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
		// 设置item点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Copies the tapped entry's id, name, description and source into extras and opens
			// StrategyDetailsActivity. The list position is used directly as the adapter index.
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {

				Intent intent = new Intent();
				intent.putExtra("activityId",
						adapter.getItem(position).getStrategyId());
				intent.putExtra("title",
						adapter.getItem(position).getStrategyName());
				intent.putExtra("dec",
						adapter.getItem(position).getStrategyDesc());
				intent.putExtra("from",
						adapter.getItem(position).getStrategySource());
				intent.putExtra("categoryId", categoryId);
				intent.setClass(getActivity(), StrategyDetailsActivity.class);
				startActivity(intent);
			}
		});
		refresh();
	}

	/**
	 * Sets the flag first, because the new task reads the same RefreshInfo.
	 */
	void refresh() {
		info.refresh = true;
		new getStrategyInfo(getActivity(), listView, info, adapter).execute();
	}

	void getmore() {
		info.refresh = false;
		new getStrategyInfo(getActivity(), listView, info, adapter).execute();
	}

	/**
	 * Unregisters before super.onDestroy so the receiver stops calling refresh() on a destroyed
	 * fragment.
	 */
	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(refreshRecive);
		super.onDestroy();
	}
	/**
	 * Fetches one page of entries in the background for this fragment's category and passes the
	 * list view, paging state and adapter to the base list task.
	 */
	class getStrategyInfo extends BaseListAsyncTask<StrategyListInfo> {

		public getStrategyInfo(Context context, PullToRefreshListView listView,
				RefreshInfo listRefresh, BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		public List<StrategyListInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			return ((HttpApi) ZHApplication.getInstance().getApi())
					.getStrategyActivity(info.getPage(), info.getAvgpage(),
							categoryId);
		}

		/**
		 * After the base class handles the result, a non-empty list replaces every adapter row. A
		 * null or empty result keeps the current rows.
		 */
		@Override
		protected void onAfterRefresh(List<StrategyListInfo> v) {
			super.onAfterRefresh(v);
			if (v != null && v.size() > 0) {
				adapter.clear();
				adapter.addAll(v);
				adapter.notifyDataSetChanged();
			}
		}
	}

}
