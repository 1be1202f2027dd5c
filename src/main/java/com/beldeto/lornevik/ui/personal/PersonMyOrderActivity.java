/*
 * Shows the user's orders in two pull-to-refresh lists switched by a radio group: type "1" fills
 * the YuDing list and type "2" the YuYue list, and only the selected list is visible. Both lists
 * share one RefreshInfo (10 rows per page, starting at page 1). Each refresh or load-more starts a
 * background task that calls getMyorderInfo with that page and the task's type. A finished task
 * clears both adapters and fills only its own. A broadcast on ActionCode.INTENT_REFRESH_ORDERLIST
 * reloads whichever tab is current, and tapping an order opens a detail screen chosen by its
 * status.
 */
package com.beldeto.lornevik.ui.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.global.AppConfig;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.BaseListAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.lornevik.adapter.OrdeYuDingListAdapter;
import com.beldeto.lornevik.adapter.OrdeYuYueListAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.constant.ActionCode;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.MyorderInfo;
import com.beldeto.lornevik.ui.login.LoginActivity;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.selvirel.lornevik.wxapi.OrderInfoDetailHasPayActivity;
import com.selvirel.lornevik.wxapi.OrderInfoDetailWillPayActivity;
import com.lornevik.zhhh.R;

import java.io.Serializable;
import java.util.List;

public class PersonMyOrderActivity extends BaseCommonActivityWithFragment {

	private RadioGroup askGroup;
	private PullToRefreshListView orderYuDingList, orderYuYueList;
	private OrdeYuDingListAdapter orderYuDingListAdapter; // 预订列表
	private OrdeYuYueListAdapter ordeYuyuelistadapter;// 预约列表
	private TopTitleLayout topTitleLayout;
	/**
	 * Current tab, "1" for the YuDing list and "2" for the YuYue list; it is set in initView and
	 * by the radio group, and the broadcast receiver reads it to pick which list to reload.
	 */
	private String type;
	/**
	 * Indicator lines under the two tabs; initView hides line_two, and the radio listener shows
	 * the line under the checked tab and hides the other.
	 */
	private TextView line_one, line_two;
	// 刷新参数
	private RefreshInfo mRefresh = new RefreshInfo();

	/**
	 * Any INTENT_REFRESH_ORDERLIST broadcast reloads the tab named by type, so every value other
	 * than "2" reloads the YuDing list.
	 */
	private BroadcastReceiver refreshList=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent itent) {
			if ("2".equals(type)) {
				refreshYuYueData();
			} else {
				refreshDataYuDinglist();
			}
		}
	};
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_myorder);
		
		// Paired with unregisterReceiver in onDestroy, so the receiver stays registered only for
		// this activity's lifetime.
		registerReceiver(refreshList, new IntentFilter(ActionCode.INTENT_REFRESH_ORDERLIST));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		topTitleLayout = (TopTitleLayout) findViewById(R.id.head);
		topTitleLayout.setTitle("我的订单");
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		topTitleLayout.getLeftButton().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		askGroup = (RadioGroup) findViewById(R.id.group);
		line_one = (TextView) findViewById(R.id.line_one);
		line_two = (TextView) findViewById(R.id.line_two);
		line_two.setVisibility(View.INVISIBLE);
		orderYuYueList = (PullToRefreshListView) findViewById(R.id.orderwillList);
		orderYuDingList = (PullToRefreshListView) findViewById(R.id.orderbuyList);
		// Opens on the YuDing tab: type "1", its list shown and the YuYue list gone, matching
		// line_two hidden above.
		type = "1";
		orderYuYueList.setVisibility(View.GONE);
		orderYuDingList.setVisibility(View.VISIBLE);
		// Both adapters are attached once here; switching tabs only swaps visibility and reloads,
		// it never reattaches adapters.
		ordeYuyuelistadapter = new OrdeYuYueListAdapter(this);
		orderYuYueList.setAdapter(ordeYuyuelistadapter);
		orderYuDingListAdapter = new OrdeYuDingListAdapter(this);
		orderYuDingList.setAdapter(orderYuDingListAdapter);

		orderYuYueList.setOnItemClickListener(new AdapterView.OnItemClickListener()
				 {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent;
						// Status "3" opens the will-pay detail screen and any other status the
						// has-pay screen; in both cases the tapped MyorderInfo travels as the
						// Serializable extra "orderinfo".
						if (((MyorderInfo) ordeYuyuelistadapter.getItem(position)).getStatus()
								.equals("3")) {
							intent = new Intent(PersonMyOrderActivity.this,
									OrderInfoDetailWillPayActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("orderinfo",
									(Serializable) ordeYuyuelistadapter.getItem(position));
							intent.putExtras(bundle);
							startActivity(intent);

						} else {
							intent = new Intent(PersonMyOrderActivity.this,
									OrderInfoDetailHasPayActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("orderinfo",
									(Serializable) ordeYuyuelistadapter.getItem(position));
							intent.putExtras(bundle);
							startActivity(intent);

						}
					}
				});
		orderYuDingList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent;
				// Same status rule as the YuYue list: "3" goes to OrderInfoDetailWillPayActivity
				// and anything else to OrderInfoDetailHasPayActivity, with the item under
				// "orderinfo".
				if (((MyorderInfo) orderYuDingListAdapter.getItem(position)).getStatus()
						.equals("3")) {
					intent = new Intent(PersonMyOrderActivity.this,
							OrderInfoDetailWillPayActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("orderinfo",
							(Serializable) orderYuDingListAdapter.getItem(position));
					intent.putExtras(bundle);
					startActivity(intent);

				} else {
					intent = new Intent(PersonMyOrderActivity.this,
							OrderInfoDetailHasPayActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("orderinfo",
							(Serializable) orderYuDingListAdapter.getItem(position));
					intent.putExtras(bundle);
					startActivity(intent);

				}
				
			}});
	}

	/**
	 * Only prompts: when not logged in it shows a toast and starts LoginActivity, then returns
	 * normally, so initData goes on to request page one anyway.
	 */
	private void CheckIfLogin() {
		LogUtil.DEBUG("AppConfig.getAppCookieKey()" + AppConfig.getAppCookieKey());
		if (!ZHApplication.getInstance().getIslogin()) {
			ActivityUtil.showToastView(this, "请先登录");
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
	}

	
	
	@Override
	public void onResume() {
		super.onResume();


	} 

	@Override
	protected void initData() {
		CheckIfLogin();

		// Page size 10 from page 1; this single RefreshInfo is handed to the tasks of both tabs.
		mRefresh.setAvgpage(10);
		mRefresh.setPage(1);
		// Loads the default YuDing tab before the refresh and tab listeners below are attached.
		refreshDataYuDinglist();
		orderYuYueList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onHeaderRefresh() {
				refreshYuYueData(); 
			}

			@Override
			public void onFooterRefresh() {
				getYuYueMore();
			}

		});
		orderYuDingList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onHeaderRefresh() {
				refreshDataYuDinglist();
			}

			@Override
			public void onFooterRefresh() {
				getMoreYuDinglist();
			}

		});

		// Each tab change shows the chosen list and its indicator, hides the other, sets type and
		// reloads from the top. Switching back therefore always refetches instead of reusing
		// earlier rows, which the other task's clear would have removed anyway.
		askGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.buy:
							line_one.setVisibility(View.VISIBLE);
							line_two.setVisibility(View.INVISIBLE);
							orderYuYueList.setVisibility(View.GONE);
							orderYuDingList.setVisibility(View.VISIBLE);
							type = "1";
							refreshDataYuDinglist();

							break;
						case R.id.reservation:
							line_one.setVisibility(View.INVISIBLE);
							line_two.setVisibility(View.VISIBLE);
							orderYuYueList.setVisibility(View.VISIBLE);
							orderYuDingList.setVisibility(View.GONE);
							type = "2";
							refreshYuYueData();
							break;
						default:
							break;
						}
					}
				});
	}

	/**
	 * 刷新预约数据
	 */
	private void refreshYuYueData() {
		// refresh = true marks a header refresh, in contrast to the false set by getYuYueMore; the
		// task copies the current type when it is constructed.
		mRefresh.refresh = true;
		new getOrderYuYueListTask(this, orderYuYueList, mRefresh,ordeYuyuelistadapter, type).execute();
	}

	/**
	 * 加载更多预约数据
	 */
	private void getYuYueMore() {
		// Load-more uses the same task and the shared RefreshInfo; only the refresh flag differs
		// from refreshYuYueData.
		mRefresh.refresh = false;
		new getOrderYuYueListTask(this, orderYuYueList, mRefresh,
				ordeYuyuelistadapter, type).execute();
	}

	/**
	 * 刷新预订数据
	 */
	private void refreshDataYuDinglist() {
		mRefresh.refresh = true;
		new getOrderYuDingListTask(this, orderYuDingList, mRefresh,	orderYuDingListAdapter, type).execute();
	}

	/**
	 * 加载预定更多数据
	 */
	private void getMoreYuDinglist() {
		// Same request path as refreshDataYuDinglist, with refresh = false for a footer load.
		mRefresh.refresh = false;
		new getOrderYuDingListTask(this, orderYuDingList, mRefresh,
				orderYuDingListAdapter, type).execute();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in preparedCreate before the base class tears down.
		unregisterReceiver(refreshList);
		super.onDestroy();
	}
	/**
	 * 预定数据列表
	 */
	class getOrderYuDingListTask extends
			BaseListAsyncTask<MyorderInfo> {

		/**
		 * Tab type captured at construction and sent as the order-type argument of the request.
		 */
		String type;

		public getOrderYuDingListTask(Context context,
				PullToRefreshListView pull,
				RefreshInfo refresh,
				BaseListAdapter adapter, String type) {
			super(context, pull, refresh, adapter);
			this.type = type;
		}

		@Override
		public List<MyorderInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			// Reads page size and page from the activity's mRefresh, which is the same object
			// every caller passes in as refresh.
			return ((HttpApi) ZHApplication.getInstance().getApi()).getMyorderInfo(mRefresh.getAvgpage(), mRefresh.page, type);

		}

		@Override
		protected void onAfterRefresh(List<MyorderInfo> v) {
			// Clears both adapters before filling only the YuDing one, so the hidden YuYue list
			// keeps no rows. A null or empty result leaves both lists empty, and any non-empty
			// result replaces what was shown rather than adding to it.
			ordeYuyuelistadapter.clear();
			orderYuDingListAdapter.clear();
			if (v != null && v.size() > 0) {
				orderYuDingListAdapter.addAll(v);
			}
			orderYuDingListAdapter.notifyDataSetChanged();
			ordeYuyuelistadapter.notifyDataSetChanged();
			// The base handler runs last, after both adapters have been notified of their new
			// contents.
			super.onAfterRefresh(v);
		}

	}

	class getOrderYuYueListTask extends
			BaseListAsyncTask<MyorderInfo> {

		/**
		 * Tab type captured at construction; with this task the callers pass "2" while the YuYue
		 * tab is selected.
		 */
		String type;

		public getOrderYuYueListTask(Context context,
				PullToRefreshListView pull,
				RefreshInfo refresh,
				BaseListAdapter adapter, String type) {
			super(context, pull, refresh, adapter);
			this.type = type;
		}

		@Override
		public List<MyorderInfo> onDoInBackgroup() throws NetworkUnavailableException,
				HttpApiException, HttpParseException {
			return ((HttpApi) ZHApplication.getInstance().getApi()).getMyorderInfo(mRefresh.getAvgpage(), mRefresh.page, type);

		}

		@Override
		protected void onAfterRefresh(List<MyorderInfo> v) {
			// Mirror of the YuDing task: both adapters are cleared and only the YuYue one is
			// filled. A null or empty result leaves both lists empty.
			ordeYuyuelistadapter.clear();
			orderYuDingListAdapter.clear();
			if (v != null && v.size() > 0) {
				ordeYuyuelistadapter.addAll(v);
			}
			ordeYuyuelistadapter.notifyDataSetChanged();
			orderYuDingListAdapter.notifyDataSetChanged();
			super.onAfterRefresh(v);
		}

	}

}
