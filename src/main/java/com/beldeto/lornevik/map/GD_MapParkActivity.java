package com.beldeto.lornevik.map;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.amap.api.services.poisearch.PoiSearch.SearchBound;
import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.view.RefreshView;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

/**
 * 找停车场：定位后在地图上标出周边2公里内的停车场
 */
public class GD_MapParkActivity extends BaseCommonActivityWithFragment implements
		AMapLocationListener, OnPoiSearchListener, Runnable {

	private AMap aMap;
	private MapView mapView;
	private TopTitleLayout titleLayout;
	private RefreshView btn_map_refresh;
	private Marker locationMarker; // 定位点
	private LocationManagerProxy aMapLocManager = null;
	private AMapLocation aMapLocation; // 用于判断定位超时
	private Handler handler = new Handler();
	private LatLonPoint lp;
	private LatLng lpPoint;
	private PoiSearch.Query query; // Poi查询条件

	/**
	 * 搜索的POI类型
	 */
	protected String getPoiType() {
		return "停车场";
	}

	/**
	 * 页面标题
	 */
	protected String getMapTitle() {
		return "找停车场";
	}

	/**
	 * 搜索结果点的图标
	 */
	protected int getPoiIcon() {
		return R.drawable.poi_parking;
	}

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.gd_map_nearby);
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		titleLayout = (TopTitleLayout) findViewById(R.id.title_layout);
		titleLayout.setTitle(getMapTitle());
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		btn_map_refresh = (RefreshView) findViewById(R.id.btn_map_refresh);
		btn_map_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aMap.clear();
				loadLocation();
			}
		});
	}

	@Override
	protected void initData() {
		aMap = mapView.getMap();
		loadLocation();
	}

	/**
	 * 启动单次定位
	 */
	private void loadLocation() {
		btn_map_refresh.start();
		aMapLocation = null;
		aMapLocManager = LocationManagerProxy.getInstance(this);
		aMapLocManager.requestLocationData(LocationProviderProxy.AMapNetwork, 2000, 10, this);
		handler.postDelayed(this, 10000);// 设置超过10秒还没有定位到就停止定位
	}

	/**
	 * 在定位点周边搜索
	 */
	private void searchNearby() {
		showProgressDialog("正在搜索周边" + getPoiType());
		query = new PoiSearch.Query("", getPoiType(), ZHApplication.getInstance().getCityName());
		query.setPageSize(20);// 设置每页最多返回多少条poiitem
		query.setPageNum(0);// 设置查第一页
		PoiSearch poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.setBound(new SearchBound(lp, 2000, true));// 以lp点为圆心，其周围2000米范围
		poiSearch.searchPOIAsyn();// 异步搜索
	}

	/**
	 * 标出定位点
	 */
	private void showLocation(String name) {
		locationMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_location_marker))
				.position(lpPoint).title(name));
		locationMarker.showInfoWindow();
		aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(lpPoint, 16, 0, 0)));
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			aMapLocation = amapLocation;
			lp = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
			lpPoint = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
			showLocation(amapLocation.getAddress());
			searchNearby();
		}
		stopLocation();
	}

	/**
	 * POI搜索回调
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		removeProgressDialog();
		if (rCode != 0) {
			ActivityUtil.showToastView(this, "搜索错误" + rCode);
		} else if (result == null || !query.equals(result.getQuery())
				|| result.getPois() == null || result.getPois().size() == 0) {
			ActivityUtil.showToastView(this, "周边没有找到" + getPoiType());
		} else {
			for (PoiItem poi : result.getPois()) {
				LatLng latLng = new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude());
				aMap.addMarker(new MarkerOptions().anchor(0.5f, 1)
						.icon(BitmapDescriptorFactory.fromResource(getPoiIcon()))
						.position(latLng)
						.title(poi.getTitle() + "\n" + poi.getSnippet() + "\n距离您:" + poi.getDistance() + "米"));
			}
		}
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail result, int rCode) {
	}

	/**
	 * 定位超时
	 */
	@Override
	public void run() {
		if (aMapLocation == null) {
			ActivityUtil.showToastView(this, "定位失败，请重试！");
			stopLocation();
		}
	}

	private void stopLocation() {
		handler.removeCallbacks(this);
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
		btn_map_refresh.stop();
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
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		stopLocation();
		mapView.onDestroy();
		super.onDestroy();
	}
}
