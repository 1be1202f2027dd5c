/*
 * Shows a pull-to-refresh list of strategy entries for category "4", five per page, and opens
 * StrategyDetailsActivity when a row is tapped. A pull-down refresh first asks the AMap location
 * service for a fix. Whichever comes first, the fix in onLocationChanged or the 20-second timeout
 * in run, builds the adapter and starts a getStrategyInfo load. A pull-up reuses the existing
 * adapter and loads the next page without asking for a location again. The fields info, adapter,
 * latitude and longitude are shared by these callbacks and the background task.
 */
package com.beldeto.lornevik.strategy;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.beldeto.core.activity.BaseFragment;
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
import com.lornevik.zhhh.R;

import java.util.List;

public class NiceSceneFragment extends BaseFragment implements
		AMapLocationListener, Runnable {

	StrategyListAdapter adapter;
	View headview;
	/**
	 * Paging state shared by every getStrategyInfo task; initData sets its page size to 5.
	 */
	RefreshInfo info = new RefreshInfo();
	private Handler handler = new Handler();

	/**
	 * Category sent both to the list request and, as an extra, to the details screen.
	 */
	String categoryId = "4";

	PullToRefreshListView listView;

	private LocationManagerProxy aMapLocManager;
	private AMapLocation aMapLocation;
	private Double latitude;
	private Double longitude;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return setRootView(inflater, R.layout.nice_scene_fragment);
	}

	@Override
	protected void initView(View rootView) {
		listView = (PullToRefreshListView) rootView.findViewById(R.id.list);
	}

	@Override
	protected void initData() {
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Each extra is read back by StrategyDetailsActivity under the same key, and the
				// row is looked up in adapter by its position.
				intent.putExtra("activityId", adapter.getItem(position)
						.getStrategyId()); // id
				intent.putExtra("title", adapter.getItem(position)
						.getStrategyName()); // 标题
				intent.putExtra("categoryId", categoryId); // 分类
				intent.putExtra("dec", adapter.getItem(position).getStrategyDesc());
				intent.putExtra("from", adapter.getItem(position).getStrategySource());
				intent.setClass(getActivity(), StrategyDetailsActivity.class);
				startActivity(intent);
			}
		});
		// The first load goes through location first, so the list stays empty until a fix arrives
		// or the timeout fires.
		refresh();
	}

	void refresh() {
		info.refresh = true;
		// No task starts here; the load is left to onLocationChanged or run.
		loadLocation();
	}

	void getmore() {
		info.refresh = false;
		// Uses the adapter built by the last location callback or timeout.
		new getStrategyInfo(getActivity(), listView, info, adapter).execute();
	}

	class getStrategyInfo extends BaseListAsyncTask<StrategyListInfo> {

		public getStrategyInfo(Context context,
				PullToRefreshListView listView, RefreshInfo listRefresh,
				BaseListAdapter adapter) {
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

		@Override
		protected void onAfterRefresh(List<StrategyListInfo> result) {
			super.onAfterRefresh(result);
			// A null or empty page leaves the rows already shown in place instead of clearing
			// them.
			if (result != null && result.size() > 0) {
				adapter.clear();
				adapter.addAll(result);
				adapter.notifyDataSetChanged();
			}
		}
	}

	public void loadLocation() {
		showLoadingDialog(com.beldeto.core.R.string.loading_location);
		aMapLocManager = LocationManagerProxy.getInstance(getActivity());
		// Asks for network-based fixes at most every 2000 ms or every 10 m, delivered to
		// onLocationChanged(AMapLocation).
		aMapLocManager.requestLocationData("lbs",
				2000, 10, this);
		// Posts this fragment's run() as the fallback when no fix arrives in time.
		handler.postDelayed(this, 20000);// 设置超过20秒还没有定位到就停止定位
	}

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
	public void run() {
		// Reached only from the delayed post. If no adapter exists yet, one is made with the
		// latitude and longitude held now, which are null when no fix has ever arrived.
		if (aMapLocation == null) {
			stopLocation();// 销毁掉定位
			if (adapter == null) {
				adapter = new StrategyListAdapter(getActivity(), latitude, longitude);
				listView.setAdapter(adapter);
			}
			new getStrategyInfo(getActivity(), listView, info, adapter).execute();
		}
	}

	/**
	 * 销毁定位
	 */
	private void stopLocation() {
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
		dismissLoadingDialog();
	}

	@Override
	public void onDestroy() {
		// The pending timeout is removed first so run() cannot touch the list after the fragment
		// is gone.
		handler.removeCallbacks(this);
		stopLocation();
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			// Cancels the timeout so run() does not load the list a second time.
			handler.removeCallbacks(this);
			// A fresh adapter replaces any earlier one, so the rows are built with the latest
			// coordinates.
			adapter = new StrategyListAdapter(getActivity(), latitude, longitude);
			listView.setAdapter(adapter);

			new getStrategyInfo(getActivity(), listView, info, adapter)
					.execute();
		}
		// Runs whether or not a fix came, so the first callback ends the location session and
		// hides the loading dialog.
		stopLocation();
	}

}
