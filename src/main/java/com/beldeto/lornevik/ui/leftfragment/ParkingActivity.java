package com.beldeto.lornevik.ui.leftfragment;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.lornevik.adapter.ParkAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.ParkingInfo;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 找停车场：定位后按距离列出停车场和空余车位，点击在地图上查看（ShowAllParkingActivity）
 */
public class ParkingActivity extends BaseCommonActivityWithFragment implements AMapLocationListener, Runnable {

	/** 当前列出的停车场，地图页（ShowAllParkingActivity）按下标取用 */
	public static List<ParkingInfo> parkingAddress = new ArrayList<ParkingInfo>();

	private TopTitleLayout titleLayout;
	private ListView listView;
	private TextView emptyView;
	private ParkAdapter adapter;

	private LocationManagerProxy aMapLocManager = null;
	private AMapLocation aMapLocation;// 用于判断定位超时
	private Handler handler = new Handler();
	/** 当前位置，未定位到时为"0" */
	private String longitude = "0";
	private String latitude = "0";

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_parking);
	}

	@Override
	protected void initView() {
		titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.setTitle("找停车场");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		listView = (ListView) findViewById(R.id.parking_list);
		emptyView = (TextView) findViewById(R.id.parking_empty);
		adapter = new ParkAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ParkingInfo info = adapter.getItem(position);
				Intent intent = new Intent(ParkingActivity.this, ShowAllParkingActivity.class);
				// 停车场的位置
				intent.putExtra("lat", info.getLatitude());
				intent.putExtra("lon", info.getLongitude());
				intent.putExtra("name", info.getName());
				intent.putExtra("num", info.getNum());
				intent.putExtra("dayParkCharge", info.getDayParkCharge());
				intent.putExtra("nightParkCharge", info.getNightParkCharge());
				// 21：在地图上标出全部停车场
				intent.putExtra("fromtype", "21");
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		loadLocation();
	}

	/**
	 * 定位
	 */
	private void loadLocation() {
		showLoadingDialog(R.string.text_location);
		aMapLocManager = LocationManagerProxy.getInstance(this);
		// 最小时间 2000毫秒；最小距离 10米
		aMapLocManager.requestLocationData("lbs", 2000, 10, this);
		handler.postDelayed(this, 10 * 1000);// 设置超过10秒还没有定位到就停止定位
	}

	/**
	 * 停止定位
	 */
	private void stopLocation() {
		handler.removeCallbacks(this);
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
		dismissLoadingDialog();
	}

	/**
	 * 定位超时：不按距离，直接列出停车场
	 */
	@Override
	public void run() {
		if (aMapLocation == null) {
			stopLocation();
			new GetParkingTask(this).execute();
		}
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			aMapLocation = location;
			latitude = String.valueOf(location.getLatitude());
			longitude = String.valueOf(location.getLongitude());
			stopLocation();
			new GetParkingTask(this).execute();
		}
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	protected void onDestroy() {
		stopLocation();
		super.onDestroy();
	}

	/**
	 * 获取停车场列表
	 */
	class GetParkingTask extends CommonAsyncTask<List<ParkingInfo>> {

		public GetParkingTask(Context context) {
			super(context);
		}

		@Override
		public void onAfterDoInBackgroup(List<ParkingInfo> list) {
			adapter.clear();
			parkingAddress = new ArrayList<ParkingInfo>();
			if (list != null) {
				parkingAddress.addAll(list);
				adapter.addAll(list);
			}
			adapter.notifyDataSetChanged();
			emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
		}

		@Override
		public List<ParkingInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			return ((HttpApi) ZHApplication.getInstance().getApi()).getParkingInfo(30, 1, longitude, latitude);
		}
	}
}
