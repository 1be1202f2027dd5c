/*
 * Shows server search results for one of five listing kinds, chosen by the "type" extra, in one of
 * five pull-to-refresh lists, and opens the matching detail screen when a row is tapped. A refresh
 * goes through loadLogic, which does one of three things: reuses the latitude, longitude and
 * address cached on ZHApplication, searches without a new fix, or starts an AMap location request.
 * A successful fix, or the 10-second timeout in run, then calls the refresh again so the search
 * task starts. Each background task sends the keyword, coordinates and paging from the shared
 * mRefresh to HttpApi.getSearchResultList and fills its adapter. It then calls stopLocation, so
 * the loading dialog and refresh animation end after success and after every error hook.
 */
package com.beldeto.lornevik.ui.search;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.BaseListAsyncTask;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.Entertainment.EntertainMentDetailActivity;
import com.beldeto.lornevik.adapter.EnListAdapter;
import com.beldeto.lornevik.adapter.Home_Food_ListAdapter;
import com.beldeto.lornevik.adapter.HotelListAdapter;
import com.beldeto.lornevik.adapter.Specail_giftListAdapter;
import com.beldeto.lornevik.adapter.TicketListAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.constant.ZHConstant;
import com.beldeto.lornevik.food.FoodDetailActivity;
import com.beldeto.lornevik.hotel.HotelDetailActivity;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.ListInfo;
import com.beldeto.lornevik.specialtyGift.SpecialtyGiftDetailActivity;
import com.beldeto.lornevik.ui.tickets.TicketsDetailActivity;
import com.beldeto.lornevik.view.RefreshView;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.List;

/**
 * The activity is also the timeout Runnable posted by loadLaction and the listener passed to
 * requestLocationUpdates, so "this" is what both removeCallbacks and removeUpdates refer to.
 */
public class SearchResultActivity extends BaseCommonActivityWithFragment
		implements View.OnClickListener, AMapLocationListener, Runnable {
	private PullToRefreshListView scen_ResultList;

	/**
	 * initView makes exactly one of these lists visible and sets the others to GONE, but all five
	 * keep their adapters and listeners.
	 */
	private PullToRefreshListView da_foodResultList;
	private PullToRefreshListView hotelResultList;
	private PullToRefreshListView ent_ResultList;
	private PullToRefreshListView sp_gift_ResultList;

	/**
	 * Each adapter is bound to one list in initView; most task result handlers clear and notify
	 * several of these adapters, not only their own.
	 */
	private TicketListAdapter ticketlistadapter;
	private Home_Food_ListAdapter home_food_listadapter;
	private HotelListAdapter hotellistadapter;
	private EnListAdapter enlistadapter;
	// 特产礼品
	private Specail_giftListAdapter specail_giftlistadapter;
	private TextView txt_location;
	private RefreshView btn_refresh;

	/**
	 * Paging state shared by all five lists and read by every task. page and getAvgpage (10) go
	 * into each request, and refresh is set true by the refresh methods and false by the load-more
	 * methods before a task starts.
	 */
	private RefreshInfo mRefresh = new RefreshInfo();

	/**
	 * Holds "1" to "5". It is compared with equals in every branch, so it must be non-null before
	 * any refresh or location callback runs.
	 */
	private String type;// 类型
	private String keyword;// 搜索字

	private String categoryId;// 子类别ID
	/**
	 * Set once in preparedCreate and sent unchanged with every search.
	 */
	private String areaID;// 根据区域搜索
	private String isFree;
	private int orderBy;
	/**
	 * These boxed Doubles stay null until loadLogic copies them from the app cache or
	 * onLocationChanged sets them, and the tasks send whatever they hold, null included.
	 */
	private Double latitude;// 纬度
	private Double longitude;// 经度

	/**
	 * Each loadLaction creates a new one and stopLocation releases it and sets it to null, so a
	 * non-null value means a location request is running.
	 */
	private LocationManagerProxy aMapLocManager = null;
	/**
	 * Reset to null at the start of each request; run reads it after the timeout to tell whether a
	 * fix arrived in time.
	 */
	private AMapLocation aMapLocation;

	/**
	 * Built with the activity on the main thread, so the timeout posted here runs run() on that
	 * thread and may update views.
	 */
	private Handler handler = new Handler();
	private TopTitleLayout titleLayout;
	/**
	 * Set by the refresh button so that the next loadLogic call skips the cached location and asks
	 * for a new fix; loadLogic clears it again.
	 */
	private boolean clickRefresh = false;

	/**
	 * True after a fix and false after a timeout. When no complete cached location exists, true
	 * makes loadLogic request a new fix and false makes it search without one.
	 */
	private boolean isLocationSucces = false;
	/**
	 * Application-wide cache of the last fix's latitude, longitude and address, written by
	 * onLocationChanged and read by loadLogic.
	 */
	private ZHApplication zhAPP = ZHApplication.getInstance();

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.search_result_list_layout);
		areaID = ZHConstant.QUAN_SHI_DISTRIC;
	}

	/**
	 * Decides whether a refresh can search at once or must first get a location. A refresh-button
	 * press always requests a new fix. Otherwise a cached latitude, longitude and non-empty
	 * address on the app is reused. Without that cache, the search runs with whatever the
	 * coordinate fields hold, unless an earlier fix succeeded, in which case a new fix is
	 * requested. When a location request starts, no search runs here; onLocationChanged or run
	 * calls the refresh method again later.
	 */
	private void loadLogic() {
		if (!clickRefresh) {
			if (zhAPP.getLat() != null && zhAPP.getLng() != null
					&& !StringUtil.isEmpty(zhAPP.getAddress())) {
				// Copy the cached fix into the fields the tasks read before the task starts.
				latitude = zhAPP.getLat();
				longitude = zhAPP.getLng();
				txt_location.setText(zhAPP.getAddress());
				// Only type values "1" to "5" start a task; any other value loads nothing.
				if (type.equals("1"))
					new getScenListTask(SearchResultActivity.this,
							scen_ResultList, mRefresh, ticketlistadapter)
							.execute();
				else if (type.equals("5"))
					new getSpecail_giftListTask(SearchResultActivity.this,
							sp_gift_ResultList, mRefresh,
							specail_giftlistadapter).execute();
				else if (type.equals("4"))
					new getEnListTask(SearchResultActivity.this,
							ent_ResultList, mRefresh, enlistadapter).execute();
				else if (type.equals("2"))
					new getda_foodResultListListTask(SearchResultActivity.this,
							da_foodResultList, mRefresh, home_food_listadapter)
							.execute();
				else if (type.equals("3"))
					new getHotellistTask(SearchResultActivity.this,
							hotelResultList, mRefresh, hotellistadapter)
							.execute();

			} else {
				// Example: on first launch the cache is empty and no fix has succeeded, so the
				// search runs at once with latitude and longitude still null.
				if (!isLocationSucces) {
					if (type.equals("1"))
						new getScenListTask(SearchResultActivity.this,
								scen_ResultList, mRefresh, ticketlistadapter)
								.execute();
					else if (type.equals("5"))
						new getSpecail_giftListTask(SearchResultActivity.this,
								sp_gift_ResultList, mRefresh,
								specail_giftlistadapter).execute();
					else if (type.equals("4"))
						new getEnListTask(SearchResultActivity.this,
								ent_ResultList, mRefresh, enlistadapter)
								.execute();
					else if (type.equals("2"))
						new getda_foodResultListListTask(
								SearchResultActivity.this, da_foodResultList,
								mRefresh, home_food_listadapter).execute();
					else if (type.equals("3"))
						new getHotellistTask(SearchResultActivity.this,
								hotelResultList, mRefresh, hotellistadapter)
								.execute();
				} else
					loadLaction();
			}
		} else {
			// Cleared before loadLaction, so the refresh that the coming fix or timeout triggers
			// takes the cache or no-cache branch instead of starting yet another request.
			clickRefresh = false;
			loadLaction();
		}

	}

	@Override
	protected void initView() {
		// Page size of 10 items per request; initData sets the same value.
		mRefresh.setAvgpage(10);
		txt_location = (TextView) findViewById(R.id.txt_location);

		btn_refresh = (RefreshView) findViewById(R.id.btn_refresh);
		// The button keeps animating until stopLocation calls btn_refresh.stop(), which is reached
		// after a location outcome and after every task outcome.
		btn_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				btn_refresh.start();
				// Makes the loadLogic call below request a new fix instead of reusing the cached
				// one.
				clickRefresh = true;
				if (type.equals("1"))
					refreshscen_ResultListData();
				else if (type.equals("5"))
					refreshsp_gift_ResultListData();
				else if (type.equals("4"))
					refreshent_ResultListData();
				else if (type.equals("2"))
					refreshda_foodResultListData();
				else if (type.equals("3"))
					refreshhotelResultListData();

			}
		});

		scen_ResultList = (PullToRefreshListView) findViewById(R.id.scen_ResultList);
		da_foodResultList = (PullToRefreshListView) findViewById(R.id.da_foodResultList);
		hotelResultList = (PullToRefreshListView) findViewById(R.id.hotelResultList);
		ent_ResultList = (PullToRefreshListView) findViewById(R.id.ent_ResultList);
		sp_gift_ResultList = (PullToRefreshListView) findViewById(R.id.sp_gift_ResultList);

		ticketlistadapter = new TicketListAdapter(SearchResultActivity.this);
		scen_ResultList.setAdapter(ticketlistadapter);

		home_food_listadapter = new Home_Food_ListAdapter(
				SearchResultActivity.this);
		da_foodResultList.setAdapter(home_food_listadapter);

		hotellistadapter = new HotelListAdapter(SearchResultActivity.this);
		hotelResultList.setAdapter(hotellistadapter);

		enlistadapter = new EnListAdapter(SearchResultActivity.this);
		ent_ResultList.setAdapter(enlistadapter);

		specail_giftlistadapter = new Specail_giftListAdapter(
				SearchResultActivity.this);
		sp_gift_ResultList.setAdapter(specail_giftlistadapter);

		// Row taps open the tapped item's detail screen; position is passed straight to the list's
		// adapter.getItem.
		sp_gift_ResultList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View v,
							int position, long arg3) {
						Intent intent = new Intent();
						intent.setClass(SearchResultActivity.this,
								SpecialtyGiftDetailActivity.class);
						// The gift's goods id, not a shop id, is sent under the "shopId" key.
						intent.putExtra("shopId",
								((ListInfo) specail_giftlistadapter.getItem(position))
										.getGoodsId());
						startActivity(intent);
					}
				});

		scen_ResultList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View v,
							int position, long arg3) {
						Intent intent = new Intent();
						intent.setClass(SearchResultActivity.this,
								TicketsDetailActivity.class);
						intent.putExtra("shopId",
								((ListInfo) ticketlistadapter.getItem(position)).getShopId());
						startActivity(intent);
					}
				});
		da_foodResultList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View v,
							int position, long arg3) {
						Intent intent = new Intent();
						intent.setClass(SearchResultActivity.this,
								FoodDetailActivity.class);
						// Food rows also pass the category name alongside the shop id.
						intent.putExtra("shopId",
								((ListInfo) home_food_listadapter.getItem(position))
										.getShopId());
						intent.putExtra(
								"categoryName",
								((ListInfo) home_food_listadapter.getItem(position))
										.getCategoryName());
						startActivity(intent);
					}
				});
		hotelResultList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View v,
							int position, long arg3) {
						Intent intent = new Intent();
						// Hotel details read their id from "hotelId", while the other detail
						// screens here get theirs under "shopId".
						intent.putExtra("hotelId",
								((ListInfo) hotellistadapter.getItem(position)).getShopId());
						intent.setClass(SearchResultActivity.this,
								HotelDetailActivity.class);
						startActivity(intent);

					}
				});
		ent_ResultList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View v,
							int position, long arg3) {
						Intent intent = new Intent();
						intent.setClass(SearchResultActivity.this,
								EntertainMentDetailActivity.class);
						intent.putExtra("shopId", ((ListInfo) enlistadapter.getItem(
								position)).getShopId());
						startActivity(intent);
					}
				});

		// 景点
		scen_ResultList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onHeaderRefresh() {
						refreshscen_ResultListData();
					}

					@Override
					public void onFooterRefresh() {
						getscen_ResultListMore();
					}
				});
		// 美食Item
		da_foodResultList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onHeaderRefresh() {
						refreshda_foodResultListData();
					}

					@Override
					public void onFooterRefresh() {
						getda_foodResultListMore();
					}
				});
		// 酒店
		hotelResultList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onHeaderRefresh() {
						refreshhotelResultListData();
					}

					@Override
					public void onFooterRefresh() {
						gethotelResultListMore();
					}
				});
		// 娱乐
		ent_ResultList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onHeaderRefresh() {
				refreshent_ResultListData();
			}

			@Override
			public void onFooterRefresh() {
				getent_ResultListMore();
			}
		});

		// 特产礼品
		sp_gift_ResultList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onHeaderRefresh() {
						refreshsp_gift_ResultListData();
					}

					@Override
					public void onFooterRefresh() {
						getsp_gift_ResultListMore();
					}
				});

		titleLayout = (TopTitleLayout) findViewById(R.id.title_layout);
		titleLayout.setTitle("搜索结果");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		// The left title button closes the screen.
		titleLayout.getLeftButton().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// The launching Intent must carry extras with a non-null "type". Both values are read
		// here, before the first refresh below, because loadLogic and the tasks read type and
		// keyword.
		type = getIntent().getExtras().getString("type");
		keyword = getIntent().getExtras().getString("keyword");

		// Only the list for the chosen type is shown. With any other type, all five lists keep
		// their layout visibility and nothing loads.
		if (type.equals("1")) {
			refreshscen_ResultListData();
			scen_ResultList.setVisibility(View.VISIBLE);
			da_foodResultList.setVisibility(View.GONE);
			hotelResultList.setVisibility(View.GONE);
			ent_ResultList.setVisibility(View.GONE);
			sp_gift_ResultList.setVisibility(View.GONE);
		} else if (type.equals("5")) {
			refreshsp_gift_ResultListData();
			scen_ResultList.setVisibility(View.GONE);
			da_foodResultList.setVisibility(View.GONE);
			hotelResultList.setVisibility(View.GONE);
			ent_ResultList.setVisibility(View.GONE);
			sp_gift_ResultList.setVisibility(View.VISIBLE);
		} else if (type.equals("4")) {
			refreshent_ResultListData();
			scen_ResultList.setVisibility(View.GONE);
			da_foodResultList.setVisibility(View.GONE);
			hotelResultList.setVisibility(View.GONE);
			ent_ResultList.setVisibility(View.VISIBLE);
			sp_gift_ResultList.setVisibility(View.GONE);
		} else if (type.equals("2")) {
			refreshda_foodResultListData();
			scen_ResultList.setVisibility(View.GONE);
			da_foodResultList.setVisibility(View.VISIBLE);
			hotelResultList.setVisibility(View.GONE);
			ent_ResultList.setVisibility(View.GONE);
			sp_gift_ResultList.setVisibility(View.GONE);
		} else if (type.equals("3")) {
			refreshhotelResultListData();
			scen_ResultList.setVisibility(View.GONE);
			da_foodResultList.setVisibility(View.GONE);
			hotelResultList.setVisibility(View.VISIBLE);
			ent_ResultList.setVisibility(View.GONE);
			sp_gift_ResultList.setVisibility(View.GONE);
		}

	}

	/**
	 * Starts one location attempt limited to 10 seconds. The request uses the "lbs" provider with
	 * 2000 ms and 10 m thresholds and reports to onLocationChanged(AMapLocation), which ends the
	 * attempt after its first callback. Clearing aMapLocation first lets run tell whether this
	 * attempt produced a fix. Removing pending callbacks before posting keeps only one timeout
	 * pending when attempts overlap.
	 */
	private void loadLaction() {
		// Closed again by onLocationChanged or stopLocation.
		showLoadingDialog(R.string.text_location);
		// 初始化定位
		aMapLocManager = LocationManagerProxy.getInstance(this);
		aMapLocation = null;
		aMapLocManager.requestLocationUpdates("lbs", 2000, 10, this);
		handler.removeCallbacks(this);
		handler.postDelayed(this, 10000);
	}

	@Override
	protected void initData() {
		mRefresh.setAvgpage(10);
	}

	// 美食
	private void refreshda_foodResultListData() {
		// The refresh flag is set before loadLogic, so the task that loadLogic starts, possibly
		// only after a location fix, runs as a refresh and not as a load-more.
		mRefresh.refresh = true;
		loadLogic();
	}

	/**
	 * Load-more skips loadLogic, so it never waits for a location and reuses the current latitude
	 * and longitude.
	 */
	private void getda_foodResultListMore() {
		mRefresh.refresh = false;
		new getda_foodResultListListTask(this, da_foodResultList, mRefresh,
				home_food_listadapter).execute();
	}

	// 景点
	private void refreshscen_ResultListData() {
		// Scenic, hotel, entertainment and gift lists follow the same refresh and load-more pair
		// as the food list above.
		mRefresh.refresh = true;
		loadLogic();
	}

	private void getscen_ResultListMore() {
		mRefresh.refresh = false;
		new getScenListTask(this, scen_ResultList, mRefresh, ticketlistadapter)
				.execute();
	}

	// 酒店
	private void refreshhotelResultListData() {
		mRefresh.refresh = true;
		loadLogic();
	}

	private void gethotelResultListMore() {
		mRefresh.refresh = false;
		new getHotellistTask(this, hotelResultList, mRefresh, hotellistadapter)
				.execute();

	}

	// 娱乐
	private void refreshent_ResultListData() {
		mRefresh.refresh = true;
		loadLogic();
	}

	private void getent_ResultListMore() {
		mRefresh.refresh = false;
		new getEnListTask(this, ent_ResultList, mRefresh, enlistadapter)
				.execute();
	}

	// 特产礼品
	private void refreshsp_gift_ResultListData() {
		mRefresh.refresh = true;
		loadLogic();
	}

	private void getsp_gift_ResultListMore() {
		mRefresh.refresh = false;
		new getSpecail_giftListTask(this, sp_gift_ResultList, mRefresh,
				specail_giftlistadapter).execute();
	}

	/**
	 * Needed for View.OnClickListener; all clicks are handled by the anonymous listeners set in
	 * initView.
	 */
	@Override
	public void onClick(View v) {

	}

	/**
	 * These android.location callbacks are required by the implemented listener interface and do
	 * nothing; only onLocationChanged(AMapLocation) handles fixes.
	 */
	@Override
	public void onLocationChanged(Location arg0) {

	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onProviderEnabled(String arg0) {

	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Ends any running location request and the busy indicators when the screen leaves the
		// foreground.
		stopLocation();
		super.onPause();
	}

	/**
	 * Handles the first callback of a location attempt. With a location, it stores the
	 * coordinates, shows and caches the address on the app, and reruns the refresh for the current
	 * type, which now reaches the search task through loadLogic. A null location only ends the
	 * attempt and leaves aMapLocation null, so the pending timeout in run still reruns the
	 * refresh.
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			aMapLocation = location;
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			String address = location.getAddress();
			txt_location.setText(address);
			zhAPP.setLat(latitude);
			zhAPP.setLng(longitude);
			zhAPP.setAddress(address);
			if (type.equals("1"))
				refreshscen_ResultListData();
			else if (type.equals("5"))
				refreshsp_gift_ResultListData();
			else if (type.equals("4"))
				refreshent_ResultListData();
			else if (type.equals("2"))
				refreshda_foodResultListData();
			else if (type.equals("3"))
				refreshhotelResultListData();
			// Set only after the refresh call. When the returned address is empty, loadLogic takes
			// its no-cache branch, and because this flag is still false it starts the search with
			// the new coordinates instead of another location request.
			isLocationSucces = true;
		}
		dismissLoadingDialog();
		// One callback per attempt: updates are removed right after it.
		stopLocation();
	}

	/**
	 * Timeout posted by loadLaction 10 seconds after a request starts. If no fix has arrived, it
	 * shows a retry message, reruns the refresh for the current type and clears isLocationSucces.
	 * If a fix did arrive, aMapLocation is set and nothing happens.
	 */
	@Override
	public void run() {
		if (aMapLocation == null) {
			txt_location.setText("无法获取到您的位置,请点击刷新重试！");
			if (type.equals("1"))
				refreshscen_ResultListData();
			else if (type.equals("5"))
				refreshsp_gift_ResultListData();
			else if (type.equals("4"))
				refreshent_ResultListData();
			else if (type.equals("2"))
				refreshda_foodResultListData();
			else if (type.equals("3"))
				refreshhotelResultListData();
			isLocationSucces = false;
			stopLocation();
		}

	}

	/**
	 * Runs after a fix, at the timeout, on pause, and after every task result or error, so it may
	 * run several times in a row. A null manager is skipped, while the dialog and button are
	 * stopped on every call.
	 */
	private void stopLocation() {
		// 停止定位
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
		dismissLoadingDialog();
		btn_refresh.stop();
	}

	/**
	 * 娱乐
	 */
	class getEnListTask extends BaseListAsyncTask<ListInfo> {

		public getEnListTask(Context context,
				PullToRefreshListView pullRefreshListView,
				RefreshInfo refreshInfo,
				BaseListAdapter listAdapter) {
			super(context, pullRefreshListView, refreshInfo, listAdapter);

		}

		/**
		 * Runs the type "4" search. Argument order is type code, keyword, longitude before
		 * latitude, page, page size, sort, category, area, free flag and an empty trailing string,
		 * the same in all five tasks.
		 */
		@Override
		public List<ListInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			return ((HttpApi) ZHApplication.getInstance().getApi())
					.getSearchResultList("4", keyword, longitude, latitude,
							mRefresh.page, mRefresh.getAvgpage(), orderBy,
							categoryId, areaID, isFree, "");
		}

		/**
		 * Empties the hotel, entertainment, gift and ticket adapters and notifies all five, then
		 * adds the result to the entertainment adapter, so this list replaces its rows. The food
		 * adapter is notified but not cleared. With a null or empty result, the four cleared lists
		 * stay empty. stopLocation runs before the base hook, so the dialog and button stop
		 * whatever the result.
		 */
		@Override
		protected void onAfterRefresh(List<ListInfo> result) {
			if (result != null && result.size() > 0) {
				hotellistadapter.clear();
				enlistadapter.clear();
				specail_giftlistadapter.clear();
				ticketlistadapter.clear();
				hotellistadapter.notifyDataSetChanged();
				enlistadapter.notifyDataSetChanged();
				specail_giftlistadapter.notifyDataSetChanged();
				ticketlistadapter.notifyDataSetChanged();
				home_food_listadapter.notifyDataSetChanged();
				enlistadapter.addAll(result);

			} else {
				hotellistadapter.clear();
				enlistadapter.clear();
				specail_giftlistadapter.clear();
				ticketlistadapter.clear();
				hotellistadapter.notifyDataSetChanged();
				enlistadapter.notifyDataSetChanged();
				specail_giftlistadapter.notifyDataSetChanged();
				ticketlistadapter.notifyDataSetChanged();
				home_food_listadapter.notifyDataSetChanged();
			}
			stopLocation();
			super.onAfterRefresh(result);

		}

		/**
		 * Each error hook ends the location request and busy indicators before the base class
		 * handles the error.
		 */
		@Override
		protected void onHttpRequestError() {
			stopLocation();
			super.onHttpRequestError();
		}

		@Override
		protected void onNetworkUnavailable() {
			stopLocation();
			super.onNetworkUnavailable();
		}

		@Override
		protected void onParseError() {
			stopLocation();
			super.onParseError();
		}

	}

	/**
	 * 酒店
	 */
	class getHotellistTask extends BaseListAsyncTask<ListInfo> {

		public getHotellistTask(Context context,
				PullToRefreshListView pullRefreshListView,
				RefreshInfo refreshInfo,
				BaseListAdapter listAdapter) {
			super(context, pullRefreshListView, refreshInfo, listAdapter);

		}

		@Override
		public List<ListInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// Same request as the entertainment task, with type code "3".
			return ((HttpApi) ZHApplication.getInstance().getApi())
					.getSearchResultList("3", keyword, longitude, latitude,
							mRefresh.page, mRefresh.getAvgpage(), orderBy,
							categoryId, areaID, isFree, "");
		}

		/**
		 * Same clearing as the entertainment handler, but the result fills the hotel adapter.
		 */
		@Override
		protected void onAfterRefresh(List<ListInfo> result) {
			if (result != null && result.size() > 0) {
				hotellistadapter.clear();
				enlistadapter.clear();
				specail_giftlistadapter.clear();
				ticketlistadapter.clear();
				hotellistadapter.notifyDataSetChanged();
				enlistadapter.notifyDataSetChanged();
				specail_giftlistadapter.notifyDataSetChanged();
				ticketlistadapter.notifyDataSetChanged();
				home_food_listadapter.notifyDataSetChanged();
				hotellistadapter.addAll(result);

			} else {
				hotellistadapter.clear();
				enlistadapter.clear();
				specail_giftlistadapter.clear();
				ticketlistadapter.clear();
				hotellistadapter.notifyDataSetChanged();
				enlistadapter.notifyDataSetChanged();
				specail_giftlistadapter.notifyDataSetChanged();
				ticketlistadapter.notifyDataSetChanged();
				home_food_listadapter.notifyDataSetChanged();
			}
			stopLocation();
			super.onAfterRefresh(result);

		}

		@Override
		protected void onHttpRequestError() {
			stopLocation();
			super.onHttpRequestError();
		}

		@Override
		protected void onNetworkUnavailable() {
			stopLocation();
			super.onNetworkUnavailable();
		}

		@Override
		protected void onParseError() {
			stopLocation();
			super.onParseError();
		}

	}

	// 景点
	class getScenListTask extends BaseListAsyncTask<ListInfo> {

		public getScenListTask(Context context,
				PullToRefreshListView pullRefreshListView,
				RefreshInfo refreshInfo,
				BaseListAdapter listAdapter) {
			super(context, pullRefreshListView, refreshInfo, listAdapter);

		}

		@Override
		public List<ListInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			return ((HttpApi) ZHApplication.getInstance().getApi())
					.getSearchResultList("1", keyword, longitude, latitude,
							mRefresh.page, mRefresh.getAvgpage(), orderBy,
							categoryId, areaID, isFree, "");
		}

		/**
		 * Touches only the ticket adapter: it is cleared, refilled with the result and notified,
		 * and the other four lists keep their rows.
		 */
		@Override
		protected void onAfterRefresh(List<ListInfo> result) {
			if (result != null && result.size() > 0) {
				ticketlistadapter.clear();
				ticketlistadapter.addAll(result);
				ticketlistadapter.notifyDataSetChanged();
			} else {
				ticketlistadapter.clear();
				ticketlistadapter.notifyDataSetChanged();
			}
			stopLocation();
			super.onAfterRefresh(result);

		}

		@Override
		protected void onHttpRequestError() {
			stopLocation();
			super.onHttpRequestError();
		}

		@Override
		protected void onNetworkUnavailable() {
			stopLocation();
			super.onNetworkUnavailable();
		}

		@Override
		protected void onParseError() {
			stopLocation();
			super.onParseError();
		}

	}

	/**
	 * 特产礼品
	 */
	class getSpecail_giftListTask extends BaseListAsyncTask<ListInfo> {

		public getSpecail_giftListTask(Context context,
				PullToRefreshListView pullRefreshListView,
				RefreshInfo refreshInfo,
				BaseListAdapter listAdapter) {
			super(context, pullRefreshListView, refreshInfo, listAdapter);

		}

		@Override
		public List<ListInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			return ((HttpApi) ZHApplication.getInstance().getApi())
					.getSearchResultList("5", keyword, longitude, latitude,
							mRefresh.page, mRefresh.getAvgpage(), orderBy,
							categoryId, areaID, isFree, "");
		}

		/**
		 * Same clearing as the entertainment handler, but the result fills the gift adapter.
		 */
		@Override
		protected void onAfterRefresh(List<ListInfo> result) {
			if (result != null && result.size() > 0) {
				hotellistadapter.clear();
				enlistadapter.clear();
				specail_giftlistadapter.clear();
				ticketlistadapter.clear();
				hotellistadapter.notifyDataSetChanged();
				enlistadapter.notifyDataSetChanged();
				specail_giftlistadapter.notifyDataSetChanged();
				ticketlistadapter.notifyDataSetChanged();
				home_food_listadapter.notifyDataSetChanged();
				specail_giftlistadapter.addAll(result);

			} else {
				hotellistadapter.clear();
				enlistadapter.clear();
				specail_giftlistadapter.clear();
				ticketlistadapter.clear();
				hotellistadapter.notifyDataSetChanged();
				enlistadapter.notifyDataSetChanged();
				specail_giftlistadapter.notifyDataSetChanged();
				ticketlistadapter.notifyDataSetChanged();
				home_food_listadapter.notifyDataSetChanged();
			}
			stopLocation();
			super.onAfterRefresh(result);

		}

		@Override
		protected void onHttpRequestError() {
			stopLocation();
			super.onHttpRequestError();
		}

		@Override
		protected void onNetworkUnavailable() {
			stopLocation();
			super.onNetworkUnavailable();
		}

		@Override
		protected void onParseError() {
			stopLocation();
			super.onParseError();
		}

	}

	/**
	 * Food search task with type code "2"; its error hooks match the other tasks.
	 */
	class getda_foodResultListListTask extends BaseListAsyncTask<ListInfo> {

		public getda_foodResultListListTask(Context context,
				PullToRefreshListView pullRefreshListView,
				RefreshInfo refreshInfo,
				BaseListAdapter listAdapter) {
			super(context, pullRefreshListView, refreshInfo, listAdapter);
		}

		@Override
		public List<ListInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {

			return ((HttpApi) ZHApplication.getInstance().getApi())
					.getSearchResultList("2", keyword, longitude, latitude,
							mRefresh.page, mRefresh.getAvgpage(), orderBy,
							categoryId, areaID, isFree, "");

		}

		/**
		 * Unlike the other handlers, this one also clears the food adapter before adding. On a
		 * non-empty result all five adapters are emptied first and only food receives rows, while
		 * an empty result leaves the food adapter's old rows in place.
		 */
		@Override
		protected void onAfterRefresh(List<ListInfo> result) {
			if (result != null && result.size() > 0) {
				hotellistadapter.clear();
				enlistadapter.clear();
				specail_giftlistadapter.clear();
				ticketlistadapter.clear();
				home_food_listadapter.clear();
				hotellistadapter.notifyDataSetChanged();
				enlistadapter.notifyDataSetChanged();
				specail_giftlistadapter.notifyDataSetChanged();
				ticketlistadapter.notifyDataSetChanged();
				home_food_listadapter.notifyDataSetChanged();
				home_food_listadapter.addAll(result);
			} else {
				hotellistadapter.clear();
				enlistadapter.clear();
				specail_giftlistadapter.clear();
				ticketlistadapter.clear();
				hotellistadapter.notifyDataSetChanged();
				enlistadapter.notifyDataSetChanged();
				specail_giftlistadapter.notifyDataSetChanged();
				ticketlistadapter.notifyDataSetChanged();
				home_food_listadapter.notifyDataSetChanged();
			}
			stopLocation();
			super.onAfterRefresh(result);

		}

		@Override
		protected void onHttpRequestError() {
			stopLocation();
			super.onHttpRequestError();
		}

		@Override
		protected void onNetworkUnavailable() {
			stopLocation();
			super.onNetworkUnavailable();
		}

		@Override
		protected void onParseError() {
			stopLocation();
			super.onParseError();
		}

	}

}
