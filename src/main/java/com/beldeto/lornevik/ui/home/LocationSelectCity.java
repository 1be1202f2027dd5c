/*
 * Lets the user pick a city while showing the city found by AMap network location. initView starts
 * a one-shot location request with a 20-second timeout, and loadLocation also looks up the
 * province list and city grid that initData then fills. Tapping a province runs getCityTask to
 * reload the city grid for that province. Tapping an open city stores its id and name in the
 * application, broadcasts a main-data refresh and closes the screen. stopLocation is shared by the
 * location callback, the timeout and onDestroy.
 */
package com.beldeto.lornevik.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.core.view.NoScrollGridView;
import com.beldeto.lornevik.adapter.CityGridAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.constant.ActionCode;
import com.beldeto.lornevik.constant.AppArrays;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.AreaInfo;
import com.beldeto.lornevik.view.RefreshView;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.List;

public class LocationSelectCity extends BaseCommonActivityWithFragment implements OnClickListener,
		AMapLocationListener, Runnable {

	/**
	 * Assigned in initData; getCityTask reads it on its background thread to reach the API.
	 */
	private ZHApplication mAPP;
	public static final String SELECT_RESULT = "city";
	private List<String> provinces;
	private ProvinceAdapter adapter;
	private CityGridAdapter citygridadapter;
	private TextView locCityView;
	private RefreshView refreshView;
	private LocationManagerProxy aMapLocManager = null;
	private AMapLocation aMapLocation;// 用于判断定位超时
	/**
	 * Main-thread handler that runs this activity's run() as the location timeout.
	 */
	private Handler handler = new Handler();
	private ListView listView;
	private TopTitleLayout topbar;
	private NoScrollGridView cityGridView;
	/**
	 * Id of the tapped province, looked up by name; it is null until the user taps a row.
	 */
	private String areaId;
	protected String locCityName;
	
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.select_city_layout);
	}

	/**
	 * Also finds listView and cityGridView, so initData works only after initView has called this
	 * method.
	 */
	private void loadLocation() {
		locCityView.setText("正在为您定位...");
		listView = (ListView) findViewById(R.id.hot_province_list);
		cityGridView = (NoScrollGridView) findViewById(R.id.gridview_city);

		aMapLocManager = LocationManagerProxy.getInstance(this);
		// 网络定位，间隔2000毫秒、10米
		aMapLocManager.requestLocationData("lbs", 2000, 10,
				this);

		// Cancels any pending timeout first, so repeated refresh taps keep a single 20-second
		// timer instead of stacking them.
		handler.removeCallbacks(this);
		handler.postDelayed(this, 20000);// 设置超过20秒还没有定位到就停止定位
		refreshView.start();
	}

	@Override
	protected void initView() {
		topbar = (TopTitleLayout) findViewById(R.id.topbar);
		topbar.setTitle("选择城市");
		topbar.getLeftButton().setVisibility(View.VISIBLE);
		topbar.getLeftButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 设置视图
		locCityView = (TextView) findViewById(R.id.loc_city);
		
		refreshView = (RefreshView) findViewById(R.id.refresh);

		locCityView.setOnClickListener(this);
		refreshView.setOnClickListener(this);

		loadLocation();
	}

	@Override
	protected void initData() {
		// 初始化应用程序信息
		mAPP = (ZHApplication) mApplication;

		// Province display names from AppArrays; both the list rows and ProvinceAdapter.getCount
		// read this list.
		provinces = AppArrays.mapValueTolist(AppArrays.getProvinces());

		adapter = new ProvinceAdapter(this);
		listView.setAdapter(adapter);
		// Highlights the first province row before any tap.
		adapter.setSelectedPosition(0);
		adapter.addAll(provinces);
		adapter.notifyDataSetChanged();

		// The first city load runs before any province is tapped, so it passes areaId while it is
		// still null.
		new getCityTask(LocationSelectCity.this, R.string.loading,areaId).execute();

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 点击Item修改背景
				adapter.setSelectedPosition(position);
				// Invalidating redraws the rows, so the white highlight moves to the tapped row.
				adapter.notifyDataSetInvalidated();
				
				// Converts the row's display name back to a province id through AppArrays, then
				// reloads the grid for that province.
				areaId = AppArrays.getprovinceId(adapter.getItem(position).toString());
				new getCityTask(LocationSelectCity.this, R.string.loading,areaId).execute();
			}

		});

		// 城市列表点击事件
		cityGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// isOpen 为空或为"0"时表示未开通
				if (!StringUtil.isEmpty(((AreaInfo) citygridadapter.getItem(position)).getIsOpen())) {
					if (((AreaInfo) citygridadapter.getItem(position)).getIsOpen().equals("0")) {
						ActivityUtil.showToastView(LocationSelectCity.this, "伙伴们正在加班加点建设此城市哦");
					}else {
						citygridadapter.setSeclection(position);
						citygridadapter.notifyDataSetChanged();

						// The chosen city is stored in the application singleton, and the
						// broadcast tells listeners of INTENT_REFRESH_MAINDATA to reload for it.
						ZHApplication.getInstance().setCityID(((AreaInfo) citygridadapter.getItem(position)).getAreaId());
						ZHApplication.getInstance().setCityName(((AreaInfo) citygridadapter.getItem(position)).getAreaName());
						sendBroadcast(new Intent(ActionCode.INTENT_REFRESH_MAINDATA));
						finish();
					}
				}else {
					ActivityUtil.showToastView(LocationSelectCity.this, "伙伴们正在加班加点建设此城市哦");
				}
				

			}
		});

		// Created after the grid listener is set; taps can only arrive once the adapter is
		// attached, so the listener never sees it unassigned.
		citygridadapter = new CityGridAdapter(this);
		cityGridView.setAdapter(citygridadapter);

	}

	@Override
	protected void onDestroy() {
		// Removes the timeout before stopping location, so run() cannot fire after the activity is
		// gone.
		handler.removeCallbacks(this);
		stopLocation();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the refresh view starts a new location fix; any other id, including the
		// located-city text that also has this listener, falls to default and does nothing.
		case R.id.refresh:
			loadLocation();
			break;
		default:
			break;
		}
	}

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

	/**
	 * 定位结果回调，显示所在城市
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {

		// A null result shows a retry hint instead of a city name.
		if (location != null) {
			locCityView.setText(location.getCity());
		} else {
			locCityView.setText("未获取您的城市,刷新重试");
		}

		// Stops after the first callback, making each request a single fix rather than continuous
		// updates every 2000 ms.
		stopLocation();
	}

	/**
	 * 若在指定时间无法定位到，则停止定位
	 */
	@Override
	public void run() {
		// Runs 20 seconds after loadLocation; with no stored location it stops the request and the
		// refresh animation.
		if (aMapLocation == null) {
			stopLocation();
		}
	}

	/**
	 * 停止定位
	 */
	private void stopLocation() {
		// The null check and the reset below make repeat calls harmless: after the first call only
		// the refresh animation is stopped again.
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
		refreshView.stop();
	}

	class ProvinceAdapter extends BaseCacheListAdapter<String> {
		/**
		 * -1 means no row is highlighted; initData sets it to 0 and each tap sets it to the tapped
		 * row.
		 */
		private int selectedPosition = -1;

		public ProvinceAdapter(Context context) {
			super(context);
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		@Override
		public int getCount() {
			// Counts the outer provinces list rather than the adapter's own items, so the two must
			// hold the same entries.
			return provinces.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Recycles row views; the holder caches the title and background views so findViewById
			// runs only when a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.select_city_item, parent, false);
				holder.title = (TextView) convertView.findViewById(R.id.city);
				holder.city_layout = (View) convertView.findViewById(R.id.city_layout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String txtProvince = (String) getItem(position);
			holder.title.setText(txtProvince);
			
			// 选中项白色背景，其余透明
			if (selectedPosition == position)
				holder.city_layout.setBackgroundColor(Color.WHITE);
			else
				holder.city_layout.setBackgroundColor(Color.TRANSPARENT);
			
			return convertView;
		}

		class ViewHolder {
			TextView title;
			View city_layout;
		}

	}
	
	/**
	 * Fetches the cities of one province through HttpApi on a background thread and refills the
	 * city grid with them.
	 */
	class getCityTask extends CommonAsyncTask<List<AreaInfo>> {
		private String area_Id;
		public getCityTask(Context context, int resid,String area_Id) {
			super(context, resid);
			this.area_Id = area_Id;
		}

		@Override
		public void onAfterDoInBackgroup(List<AreaInfo> result) {
			// Clears the grid before adding, so a null or empty result leaves the grid empty
			// rather than showing the previous province's cities.
			citygridadapter.clear();

			if (result != null && result.size() > 0) {
				citygridadapter.addAll(result);

			}

			citygridadapter.notifyDataSetChanged();
		}

		@Override
		public List<AreaInfo> onDoInBackgroup() throws NetworkUnavailableException,
				HttpApiException, HttpParseException {
			return ((HttpApi) mAPP.getApi()).getCityInfo(area_Id);
		}
	}
	

}
