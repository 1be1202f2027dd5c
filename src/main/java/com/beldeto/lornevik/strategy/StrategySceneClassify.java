/*
 * Shows a pull-to-refresh list of strategy activities for one category, with an adapter that is
 * given the user's coordinates. A refresh does not fetch directly. It first asks the AMap location
 * service for a fix and posts this activity on the handler as a 20-second timeout. The first
 * location callback cancels that timeout, builds a new adapter from the fix, starts the fetch task
 * and stops location. If the timeout fires first, run() stops location and fetches anyway with
 * whatever adapter and coordinates exist. Loading more pages skips location and reuses the shared
 * RefreshInfo and adapter.
 */
package com.beldeto.lornevik.strategy;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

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
import com.beldeto.lornevik.adapter.StrategyListAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.StrategyListInfo;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.List;

/**
 * Implements Runnable so the activity itself can be posted as the location timeout.
 */
public class StrategySceneClassify extends BaseCommonActivityWithFragment implements AMapLocationListener,Runnable{
	PullToRefreshListView listView;
	StrategyListAdapter adapter;
	/**
	 * Paging state shared by every fetch task; its refresh flag is set just before each fetch to
	 * tell BaseListAsyncTask whether this is a reload or an append.
	 */
	RefreshInfo info = new RefreshInfo();
	TopTitleLayout titleLayout;
	String title;
	String categoryId;
	View headview ;
	private AMapLocation aMapLocation;// 用于判断定位超时
	private LocationManagerProxy aMapLocManager = null;
	private Handler handler = new Handler();
	/**
	 * Boxed so they stay null until a fix arrives; a timeout before any fix hands null coordinates
	 * to the adapter.
	 */
	private Double latitude;
	private Double longitude;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_scene_strategy);
	}

	/**
	 * Each call must end in stopLocation, which dismisses the dialog shown here; both the location
	 * callback and the timeout lead there.
	 */
	public void loadLocation(){
		showLoadingDialog(com.beldeto.core.R.string.loading_location);
		aMapLocManager = LocationManagerProxy.getInstance(this);
		aMapLocManager
				.requestLocationData(
						"lbs", 2000, 10, this);
		// 超时后停止定位
		handler.postDelayed(this,20000);
	}
	
	@Override
	protected void initView() {
		titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		listView = (PullToRefreshListView) findViewById(R.id.list);
	}

	@Override
	protected void initData() {
		categoryId = getIntent().getStringExtra("categoryId");
		title = getIntent().getStringExtra("title");
		titleLayout.setTitle(title);
		// Five items per page request.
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
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("activityId", adapter.getItem(position).getActivityId());
				intent.putExtra("title", adapter.getItem(position).getActivityName());
				intent.putExtra("dec", adapter.getItem(position).getActivityDesc());
				intent.putExtra("from", adapter.getItem(position).getActivitySource());
				intent.setClass(StrategySceneClassify.this,StrategyDetailsActivity.class);
				startActivity(intent);
			}
		});
		// The first load goes through refresh, so it also waits for a location or the timeout.
		refresh();
	}
	
	void refresh(){
		info.refresh = true;
		// The fetch for a refresh starts later, from onLocationChanged or run().
		loadLocation();
	}
	
	void getmore(){
		info.refresh = false;
		// Reuses the adapter and coordinates from the last refresh; no location request is made.
		new getStrategyInfo(this,listView,info,adapter).execute();
	}
	
	class getStrategyInfo extends BaseListAsyncTask<StrategyListInfo>{

		public getStrategyInfo(Context context,
				PullToRefreshListView listView, RefreshInfo listRefresh,
				BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		public List<StrategyListInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// Runs off the main thread and reads the outer activity's info and categoryId.
			return ((HttpApi)ZHApplication.getInstance().getApi()).getStrategyActivity(info.getPage(), info.getAvgpage(), categoryId);
		}

		@Override
		protected void onAfterRefresh(List<StrategyListInfo> result) {
			super.onAfterRefresh(result);
			// A null or empty result leaves the current rows in place rather than clearing the
			// list.
			if(result!=null&&result.size()>0){
				adapter.clear();
				adapter.addAll(result);
				adapter.notifyDataSetChanged();
			}
		}	
	}
	
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		if(aLocation!=null){
			latitude = aLocation.getLatitude();
	        longitude = aLocation.getLongitude();
	        // Cancels the pending timeout so run() cannot start a second fetch for the same
	        // refresh.
	        handler.removeCallbacks(this);
	        // A new adapter is built for each fix so it carries the latest coordinates.
	        adapter = new StrategyListAdapter(this,latitude,longitude);
			listView.setAdapter(adapter);
	        new getStrategyInfo(this,listView,info,adapter).execute();
		}
		// Runs even for a null location, so a single callback ends the request and closes the
		// dialog.
		stopLocation();
	}

	/**
	 * Empty because the listener interface requires it and these events are not used.
	 */
	@Override
	public void onProviderDisabled(String arg0) {
		
	}

	@Override
	public void onProviderEnabled(String arg0) {
		
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
		
	}

	/**
	 * The platform Location overload is unused; only the AMapLocation overload does work.
	 */
	@Override
	public void onLocationChanged(Location arg0) {
		
	}
	
	@Override
	public void run() {
		if(aMapLocation==null){
			stopLocation();
			// An adapter from an earlier refresh is reused as is and keeps its older coordinates.
			if(adapter==null){
				adapter = new StrategyListAdapter(this,latitude,longitude);
				listView.setAdapter(adapter);
			}
			new getStrategyInfo(this,listView,info,adapter).execute();
		}
	}
	
	/**
	 * Nulling the manager means a repeated call skips removeUpdates, but it still dismisses the
	 * loading dialog.
	 */
	private void stopLocation(){
		if(aMapLocManager!=null){
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager=null;
		dismissLoadingDialog();
	}
}
