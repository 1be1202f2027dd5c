/*
 * Shows a pull-to-refresh list of shop products. Pulling the header reloads it and pulling the
 * footer asks for more, both through getShopListTask with one shared RefreshInfo whose refresh
 * flag marks which mode is running. The title bar's left button closes the screen and the right
 * one opens search. The first load starts from initView once the page size is set.
 */
package com.beldeto.lornevik.specialtyGift;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.BaseListAsyncTask;
import com.beldeto.core.util.IntentUtil;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.lornevik.adapter.ShopListAdapter;
import com.beldeto.lornevik.model.DetailInfo;
import com.beldeto.lornevik.ui.search.SearchActivity;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.List;

public class ShopListActivity extends BaseCommonActivityWithFragment implements
		OnClickListener {
	private LayoutInflater layoutInflater;
	private PullToRefreshListView shopList;
	private ShopListAdapter shoplistadapter;
	private TopTitleLayout titleLayout;
	/**
	 * Shared paging state; refreshData and getMore set its refresh flag before each task starts,
	 * so the flag must be written before execute.
	 */
	private RefreshInfo mRefresh = new RefreshInfo();

	@Override
	protected void preparedCreate(Bundle arg0) {
		setContentView(R.layout.shop_list_layout);
	}

	@Override
	protected void initView() {
		shopList = (PullToRefreshListView) findViewById(R.id.shopList);
		shoplistadapter = new ShopListAdapter(this);
		shopList.setAdapter(shoplistadapter);
		titleLayout = (TopTitleLayout) findViewById(R.id.title_layout);
		titleLayout.setTitle("店铺产品");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.getLeftButton().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleLayout.getRightButton().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtil.startIntent(ShopListActivity.this,
						SearchActivity.class);
			}
		});


		shopList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onHeaderRefresh() {
				refreshData();
			}

			@Override
			public void onFooterRefresh() {
				getMore();
			}
		});
		// The page size of 10 is set before refreshData starts the first load.
		mRefresh.setAvgpage(10);
		refreshData();
	}

	@Override
	protected void initData() {

	}

	private void refreshData() {
		mRefresh.refresh = true;
		new getShopListTask(this, shopList, mRefresh, shoplistadapter)
				.execute();
	}

	private void getMore() {
		mRefresh.refresh = false;
		new getShopListTask(this, shopList, mRefresh, shoplistadapter)
				.execute();
	}


	/**
	 * The list view, paging state and adapter are handed to the base task, which drives the load.
	 */
	class getShopListTask extends BaseListAsyncTask<DetailInfo> {

		public getShopListTask(Context context,
				PullToRefreshListView listView, RefreshInfo listRefresh,
				BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		public List<DetailInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			return null;
		}

		/**
		 * A non-empty result replaces the adapter rows and any other result empties the list; the
		 * base method then runs with the same result.
		 */
		@Override
		protected void onAfterRefresh(List<DetailInfo> result) {
			if (result != null && result.size() > 0) {
				shoplistadapter.clear();
				shoplistadapter.addAll(result);
				shoplistadapter.notifyDataSetChanged();
			} else {
				shoplistadapter.clear();
				shoplistadapter.notifyDataSetChanged();
			}
			super.onAfterRefresh(result);
		}

	}

	@Override
	public void onClick(View v) {

	}

}
