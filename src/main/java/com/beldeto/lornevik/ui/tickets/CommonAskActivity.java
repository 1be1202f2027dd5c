/*
 * Shows a paged, pull-to-refresh list of common questions and answers for the shop and goods ids
 * passed in the launching intent. initView builds the title, list and adapter and reads both ids.
 * initData installs the pull listeners, sets a page size of 5 and loads the first page, using the
 * list view and adapter that initView created. Pulling down and pulling up both run
 * GetMessageListTask over the one shared RefreshInfo, and differ only in its refresh flag.
 */
package com.beldeto.lornevik.ui.tickets;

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
import com.beldeto.lornevik.adapter.AskInfoAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.AskInfoItem;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.List;

/**
 * 常见问答
 */
public class CommonAskActivity extends BaseCommonActivityWithFragment {
	/**
	 * Extra keys that callers use to pass the shop and goods ids; initView reads them back with
	 * the same keys.
	 */
	public static String INTENT_SHOP_ID="intent_shop_id";
	public static String INTENT_GOODS_ID="intent_goods_id";
	
	private String shopID;
	private String goodsId;
	
	
	private PullToRefreshListView listView;
	private AskInfoAdapter adapter;
	
	private TopTitleLayout titleLayout;
	/**
	 * Paging state shared by every GetMessageListTask this activity starts; its page and page size
	 * are what the background request sends.
	 */
	private RefreshInfo info = new RefreshInfo();

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_commonask);
	}

	@Override
	protected void initView() {
		ZHApplication.getInstance().setCurrentActivity(this);
		
		titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.setTitle("常见问答");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		
		listView = (PullToRefreshListView) findViewById(R.id.list);
		adapter = new AskInfoAdapter(this);
		listView.setAdapter(adapter);
		
		// A missing extra leaves the id null, and it is passed as is to the API call.
		shopID = getIntent().getStringExtra(INTENT_SHOP_ID);
		goodsId=getIntent().getStringExtra(INTENT_GOODS_ID);
	}

	@Override
	protected void initData() {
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
		// Set before the first refreshData so that even the first request asks for five items per
		// page.
		info.setAvgpage(5);
		refreshData();
	}

	private void refreshData() {
		// The task reads this flag from the shared RefreshInfo, so it must be set before execute;
		// getMore sets it false for the same reason.
		info.refresh = true;
		new GetMessageListTask(this, listView, info, adapter).execute();
	}

	private void getMore() {
		info.refresh = false;
		new GetMessageListTask(this, listView, info, adapter).execute();
	}

	class GetMessageListTask extends BaseListAsyncTask<AskInfoItem> {

		public GetMessageListTask(Context context, PullToRefreshListView listView,
				RefreshInfo refreshInfo, BaseListAdapter adapter) {
			super(context, listView, refreshInfo, adapter);
		}

		@Override
		public List<AskInfoItem> onDoInBackgroup() throws NetworkUnavailableException,
				HttpApiException, HttpParseException {
			return ((HttpApi) ZHApplication.getInstance().getApi())
					.getCommonAskInfo(info.getAvgpage(),info.page,
							shopID,goodsId);
		}

		@Override
		protected void onAfterRefresh(List<AskInfoItem> result) {
			// Only a non-empty result replaces the adapter contents; a null or empty result keeps
			// the current rows on screen, and the base handling in super still runs in every case.
			if (result != null && result.size() > 0) {
				adapter.clear();
				adapter.addAll(result);
				adapter.notifyDataSetChanged();
			}
			super.onAfterRefresh(result);
		}

	}

}
