package com.beldeto.lornevik.map;

import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnMarkerClickListener;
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
import com.lornevik.zhhh.R;

/**
 * 周边信息：定位后按所选类型（银行、商店、厕所，更多里的停车场、加油站、公交）在地图上标出周边2公里内的地点
 */
public class GDMoreServiceLocationMapActivity extends BaseCommonActivityWithFragment implements OnMarkerClickListener,
		InfoWindowAdapter, OnPoiSearchListener, AMapLocationListener, Runnable {

	/** 周边类型：银行、商店、厕所、停车场、加油站、公交 */
	private static final String[] POI_TYPES = { "银行", "商店", "厕所", "停车场", "加油站", "公交" };

	/** 各类型在地图上的图标 */
	private static final int[] POI_ICONS = { R.drawable.poi_bank, R.drawable.poi_shopping, R.drawable.poi_toilet,
			R.drawable.poi_parking, R.drawable.poi_gas, R.drawable.poi_bus };

	private AMap aMap;
	private MapView mapView;
	private ImageView left;
	private TextView top_title;
	private RadioGroup roultLayout;
	private RadioButton radio_more;
	private PopupWindow popupWindow;
	private RefreshView btn_map_refresh;

	private PoiSearch.Query query;// Poi查询条件
	/** 当前搜索的类型（POI_TYPES的下标），未选时为-1 */
	private int type = -1;

	private Marker locationMarker; // 定位点
	private LocationManagerProxy aMapLocManager = null;
	private AMapLocation aMapLocation;// 用于判断定位超时
	private LatLng lpPoint;
	private LatLonPoint lp;
	private Handler handler = new Handler();

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.gd_moreservice_detail_map);
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);// 此方法必须重写
	}

	@Override
	protected void initView() {
		left = (ImageView) findViewById(com.beldeto.core.R.id.left);
		left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("周边信息");
		btn_map_refresh = (RefreshView) findViewById(R.id.btn_map_refresh);
		btn_map_refresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				aMap.clear();
				loadLocation();
			}
		});
		roultLayout = (RadioGroup) findViewById(R.id.roultLayout);
		radio_more = (RadioButton) findViewById(R.id.by_more);
		roultLayout.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.by_bank:
					searchNearby(0);// 银行
					break;
				case R.id.by_shop:
					searchNearby(1);// 商店
					break;
				case R.id.by_toilet:
					searchNearby(2);// 厕所
					break;
				case R.id.by_more:
					if (radio_more.isChecked()) {
						showPopUp();// 更多
					}
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	protected void initData() {
		aMap = mapView.getMap();
		aMap.setOnMarkerClickListener(this);// 点击marker
		aMap.setInfoWindowAdapter(this);// 自定义infowindow
		aMap.getUiSettings().setZoomControlsEnabled(false);
		initPopuWindow();
		loadLocation();
	}

	/**
	 * 初始化"更多"弹出层：停车场、加油站、公交
	 */
	private void initPopuWindow() {
		popupWindow = new PopupWindow(this);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		View contentView = LayoutInflater.from(this).inflate(R.layout.gd_popuwindow_choose2, null);
		contentView.findViewById(R.id.btn_poi_parking).setOnClickListener(new OnPopupClickedListener(3));
		contentView.findViewById(R.id.btn_poi_gas).setOnClickListener(new OnPopupClickedListener(4));
		contentView.findViewById(R.id.btn_poi_bus).setOnClickListener(new OnPopupClickedListener(5));
		contentView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
					return true;
				}
				return false;
			}
		});
		popupWindow.setContentView(contentView);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				radio_more.setChecked(false);
			}
		});
	}

	private void showPopUp() {
		popupWindow.showAtLocation(roultLayout, Gravity.BOTTOM, 0, roultLayout.getHeight());
	}

	/**
	 * 启动定位
	 */
	private void loadLocation() {
		btn_map_refresh.start();
		showLoadingDialog(R.string.text_getlocation);
		aMapLocation = null;
		aMapLocManager = LocationManagerProxy.getInstance(this);
		aMapLocManager.requestLocationData(LocationProviderProxy.AMapNetwork, 2000, 10, this);
		handler.postDelayed(this, 10000);// 设置超过10秒还没有定位到就停止定位
	}

	private void stopLocation() {
		handler.removeCallbacks(this);
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
		dismissLoadingDialog();
		btn_map_refresh.stop();
	}

	/**
	 * 标出定位点并移到定位点
	 */
	private void showLocation() {
		locationMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_location_marker)).position(lpPoint)
				.title(aMapLocation.getAddress()));
		locationMarker.showInfoWindow();
	}

	/**
	 * 以定位点为圆心搜索周边2公里内的某类地点
	 * 
	 * @param poiType
	 *            POI_TYPES的下标
	 */
	private void searchNearby(int poiType) {
		type = poiType;
		if (lp == null) {
			ActivityUtil.showToastView(this, "暂未获取您的位置！");
			return;
		}
		showProgressDialog("正在搜索周边" + POI_TYPES[type]);
		query = new PoiSearch.Query("", POI_TYPES[type], ZHApplication.getInstance().getCityName());
		query.setPageSize(20);// 设置每页最多返回多少条poiitem
		query.setPageNum(0);// 设置查第一页
		PoiSearch poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.setBound(new SearchBound(lp, 2000, true));
		poiSearch.searchPOIAsyn();// 异步搜索
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			aMapLocation = amapLocation;// 判断超时机制
			lp = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
			lpPoint = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
			showLocation();
			aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(lpPoint, 16, 0, 0)));
			stopLocation();
			// 刷新位置后重新搜索已选的类型
			if (type >= 0) {
				searchNearby(type);
			}
		}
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

	/**
	 * POI搜索回调
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		removeProgressDialog();
		if (rCode == 27) {
			ActivityUtil.showToastView(this, "网络连接异常");
		} else if (rCode != 0) {
			ActivityUtil.showToastView(this, "搜索错误" + rCode);
		} else if (result != null && query.equals(result.getQuery())) {// 是否是同一条
			aMap.clear();// 清理之前的图标
			if (result.getPois() == null || result.getPois().size() == 0) {
				ActivityUtil.showToastView(this, "周边没有找到" + POI_TYPES[type]);
			} else {
				for (PoiItem poi : result.getPois()) {
					LatLng latLng = new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude());
					aMap.addMarker(new MarkerOptions().anchor(0.5f, 1)
							.icon(BitmapDescriptorFactory.fromResource(POI_ICONS[type])).position(latLng)
							.title(poi.getTitle() + "\n" + poi.getSnippet() + "\n距离您:" + poi.getDistance() + "米"));
				}
			}
			showLocation();
		}
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail result, int rCode) {
	}

	/**
	 * 点击marker显示它的infowindow
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		marker.showInfoWindow();
		return true;
	}

	/**
	 * 自定义infowindow：显示marker的标题
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		View view = getLayoutInflater().inflate(R.layout.find_parking_custom_pop_view, null);
		TextView title = (TextView) view.findViewById(R.id.find_parking_custom_pop_view_title);
		title.setText(marker.getTitle());
		return view;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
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

	/**
	 * "更多"弹出层按钮：搜索对应类型并收起
	 */
	class OnPopupClickedListener implements OnClickListener {
		private int poiType;

		OnPopupClickedListener(int poiType) {
			this.poiType = poiType;
		}

		@Override
		public void onClick(View v) {
			popupWindow.dismiss();
			searchNearby(poiType);
		}
	}
}
