/*
 * Shows a pull-to-refresh list of nearby friends, fetched by the device's position. A header pull,
 * and the first initView, marks a refresh and starts an AMap location request. The first non-null
 * fix stores latitude and longitude and launches getNearFriendsListTask, whose result replaces the
 * adapter contents and then stops location updates. A footer pull reuses the stored coordinates
 * and the shared RefreshInfo without locating again. The activity itself is the Runnable posted
 * ten seconds after each request; if no fix has arrived by then, it shows a failure toast and
 * stops location.
 */
package com.beldeto.lornevik.friends;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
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
import com.beldeto.lornevik.adapter.NearFriendsListAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.map.GD_mapActivity;
import com.beldeto.lornevik.model.FriendsInfo;
import com.beldeto.lornevik.ui.search.SearchActivity;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.List;

/**
 * 附近的朋友
 * 
 * */
public class FriendListActivity extends BaseCommonActivityWithFragment implements View.OnClickListener, AMapLocationListener, Runnable{

	private PullToRefreshListView nearFriendList;
	private NearFriendsListAdapter nearfriendslistadapter;
	/**
	 * Shared by every list task launched here; refreshData and getMore set its refresh flag before
	 * a load, and its page and getAvgpage values are sent with each request.
	 */
	private RefreshInfo mRefresh = new RefreshInfo();
	private TopTitleLayout titleLayout;
	private LayoutInflater layoutInflater;
	
	/**
	 * Boxed and null until the first fix; onDoInBackgroup passes them straight to getFriendsList.
	 */
	private Double latitude;
	private Double longitude;
	
	/**
	 * loadLocation resets this to null and onLocationChanged(AMapLocation) sets it, so run() reads
	 * null as no fix within the timeout.
	 */
	private AMapLocation aMapLocation;// 用于判断定位超时
	/**
	 * Null whenever no request is active; stopLocation removes updates, destroys and nulls it, so
	 * a second stopLocation call skips the cleanup.
	 */
	private LocationManagerProxy aMapLocManager = null;
	/**
	 * Created during construction on the main thread, so the delayed timeout check in run()
	 * executes on the main thread.
	 */
	private Handler handler = new Handler();
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.near_friend_list_layout);
	}

	@Override
	protected void initView() {
		
		ZHApplication.getInstance().setCurrentActivity(this);
		nearFriendList = (PullToRefreshListView) findViewById(R.id.nearFriendList);
		nearfriendslistadapter = new NearFriendsListAdapter(this);
		nearFriendList.setAdapter(nearfriendslistadapter);
		
		titleLayout = (TopTitleLayout) findViewById(R.id.title_layout);
		titleLayout.setTitle("寻觅交友");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.getRight_first_image().setVisibility(View.VISIBLE);
		titleLayout.getRight_first_image().setBackgroundResource(
				R.drawable.scenery_map);
		
		titleLayout.getRightButton().setVisibility(View.VISIBLE);
		titleLayout.getRightButton().setBackgroundResource(R.drawable.home_find);
		
		titleLayout.getLeftButton().setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				finish();
			}
			
		});
		
		titleLayout.getRightButton().setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(FriendListActivity.this, 
						SearchActivity.class);
				intent.putExtra("type", "1");
				startActivity(intent);
			}
			
		});
		
		titleLayout.getRight_first_image().setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				
				Intent intent = new Intent();
                intent.setClass(FriendListActivity.this, GD_mapActivity.class);
                startActivity(intent);
			}
			
		});
		
		nearFriendList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, 
					int arg2, long arg3) {
				
				Intent intent = new Intent();
				intent.setClass(FriendListActivity.this, FriendsDetailActivity.class);
				startActivity(intent);
			}
			
		});
		
		// A header pull locates the device before fetching, while a footer pull fetches at once
		// with the coordinates already stored.
		nearFriendList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onHeaderRefresh() {
				
				refreshData();
			}

			@Override
			public void onFooterRefresh() {
				
				getMore();
			}
		});
		
		// The first load starts here, because initData is empty.
		refreshData();
	}

	@Override
	protected void initData() {
		
		
	}
	
	private void refreshData() {
		
		// Marks this load as a refresh; the fetch itself waits for a location fix and is launched
		// from onLocationChanged.
		mRefresh.refresh = true;
		loadLocation();
	}
	
	private void getMore() {
		
		// Skips locating: the task reads the latitude and longitude saved by the last fix.
		mRefresh.refresh = false;
		new getNearFriendsListTask(this, nearFriendList, mRefresh, nearfriendslistadapter)
		.execute();
	}

	/**
	 * Reads the activity's latitude, longitude and mRefresh fields when onDoInBackgroup runs
	 * rather than copying them at construction, so it sends whatever values those fields hold at
	 * that moment.
	 */
	class getNearFriendsListTask extends BaseListAsyncTask<FriendsInfo> {

		public getNearFriendsListTask(Context context,
				PullToRefreshListView listView, RefreshInfo listRefresh,
				BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		public List<FriendsInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {

		    // getApi() is cast to HttpApi to reach getFriendsList; the page values come from the
		    // shared mRefresh.
		    return	((HttpApi) ZHApplication.getInstance().getApi())
					.getFriendsList(latitude, 
							longitude, 
							mRefresh.page, 
							mRefresh.getAvgpage());
		    			
		}

		@Override
		protected void onAfterRefresh(List<FriendsInfo> friends) {
			
			// Both branches clear the adapter, so the list shows only this result; a null or empty
			// result leaves it empty rather than keeping the old rows.
			if(friends!=null && friends.size()>0){
				
				nearfriendslistadapter.clear();
				nearfriendslistadapter.addAll(friends);
				nearfriendslistadapter.notifyDataSetChanged();
			
			}else{
				
				nearfriendslistadapter.clear();
				nearfriendslistadapter.notifyDataSetChanged();
				
			}
			
			// Location updates stay active until a list result arrives; this ends the request
			// started by loadLocation, and a pending timeout then does nothing because
			// aMapLocation is already set.
			stopLocation();
			super.onAfterRefresh(friends);
		}
	}
	
	/**
	 * 开启定位
	 */
	private void loadLocation() {
		
		// Clearing the last fix first makes the timeout check in run() judge only this request.
		aMapLocation = null;
		// A fresh proxy is fetched each time because stopLocation destroys and nulls the previous
		// one.
		aMapLocManager = LocationManagerProxy.getInstance(this);
		// 第一个参数是定位provider，第二个参数是时间间隔（毫秒），第三个参数距离间隔单位是米，第四个参数是定位监听者
		aMapLocManager.requestLocationUpdates(
				"lbs", 2000, 10, this);
		handler.postDelayed(this, 10000);// 设置超过10秒还没有定位到就停止定位
	}
	
	@Override
	public void onClick(View v) {
		
		
	}
	
	
	@Override
	public void run() {
		
		if(aMapLocation==null){
			
			
			showToast(this, "定位失败，请重新定位！");
			
			stopLocation();
		}
	}
	
	private void stopLocation(){
		
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);  
			aMapLocManager.destory();  
		}
		
		aMapLocManager = null;
	}

	/**
	 * Only the AMapLocation overload below acts on fixes; these four callbacks come in through
	 * AMapLocationListener and are left empty.
	 */
	@Override
	public void onLocationChanged(Location location) {
		
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
		
	}

	@Override
	protected void onDestroy() {
		// Removes a pending timeout so run() cannot show its toast after the activity is gone,
		// then releases the location manager.
		handler.removeCallbacks(this);
		stopLocation();
		super.onDestroy();
	}

	/**
	 * 定位成功后会调用此函数
	 * @param location
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		
		// A null fix is ignored, so the timeout still reports failure if no real fix follows.
		if(location!=null){
			
			aMapLocation = location;
			
			latitude=location.getLatitude();
			longitude=location.getLongitude();
		    
			// Each non-null fix starts its own list task, using the mRefresh state set by the last
			// refreshData or getMore call.
			new getNearFriendsListTask(this, nearFriendList, mRefresh, nearfriendslistadapter)
			.execute();
		}
		
	}
	
}
