/*
 * Shows the user's position on a map and looks for public toilets within 2000 metres of it,
 * drawing each hit as a marker whose info window can request walking directions. Startup calls
 * loadLocation, which asks for a network fix and posts a 10-second timeout. The fix places the
 * location marker and starts the toilet search. The search callback clears the map and redraws the
 * result markers and the location marker. Field type carries the category of the last search into
 * that callback, and a "%" prefix on toilet marker titles tells getInfoWindow to build the window
 * with a guide button.
 */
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.overlay.PoiOverlay;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.Cinema;
import com.amap.api.services.poisearch.Dining;
import com.amap.api.services.poisearch.Hotel;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.amap.api.services.poisearch.PoiSearch.SearchBound;
import com.amap.api.services.poisearch.Scenic;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.RouteSearch.FromAndTo;
import com.amap.api.services.route.RouteSearch.OnRouteSearchListener;
import com.amap.api.services.route.RouteSearch.WalkRouteQuery;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.util.AMapUtil;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.view.RefreshView;
import com.lornevik.zhhh.R;

import java.util.List;

public class GD_MapToiletActivity extends BaseCommonActivityWithFragment implements OnMarkerClickListener,
InfoWindowAdapter, OnItemSelectedListener, OnPoiSearchListener, OnMapClickListener, OnInfoWindowClickListener, AMapLocationListener, OnRouteSearchListener,
		Runnable {

	/**
	 * Taken from mapView in initData and null until then; the refresh button, callbacks and marker
	 * helpers all draw on this one map.
	 */
	private AMap aMap;
	private MapView mapView;
	private RelativeLayout relativelayout;
	private RadioGroup roultLayout;
	private ImageView left;
	private TextView top_title;
	private RadioButton radio_more;
	private PopupWindow popupWindow;
	/**
	 * Spinner started when refresh is clicked and stopped in stopLocation, so it runs until the
	 * location request ends or fails.
	 */
	private RefreshView btn_map_refresh;
	View mCustomFlagPopView;
	// 附近搜索
	private List<PoiItem> poiItems;// poi数据

	/**
	 * Marker whose POI detail was last requested; onPoiItemDetailSearched writes the built detail
	 * text into its snippet.
	 */
	private Marker detailMarker = null;
	/**
	 * Overwritten for every result in addNearOverlay, so after a search it refers to the last
	 * marker added.
	 */
	private Marker detail_SearchMarker;
	private PoiSearch poiSearch;
	private PoiOverlay poiOverlay;// poi图层

	private PoiResult poiResult; // poi返回的结果
	/**
	 * Used as the page number by both search methods; nothing in this class changes it, so page 0
	 * is requested each time.
	 */
	private int currentPage = 0;// 当前页面，从0开始计数
	private PoiSearch.Query query;// Poi查询条件

	private Marker locationMarker; // 定位点
	private LocationManagerProxy aMapLocManager = null;
	/**
	 * The same fix as lp, stored as a map LatLng for markers and the camera; lp is the
	 * search-service form used for search bounds.
	 */
	private LatLng lpPoint;
	/**
	 * Null until the first fix arrives, and both search methods send nothing while it is null.
	 */
	private LatLonPoint lp;
	/**
	 * Reset to null by each loadLocation so that the timeout runnable can tell whether a fix came
	 * in afterwards.
	 */
	private AMapLocation aMapLocation;
	private Double latitude, longitude;
	/**
	 * Created with the activity, so the timeout posted here runs run() on the thread that built
	 * the activity.
	 */
	private Handler handler = new Handler();
	private Button btn_poi_parking;
	private Button btn_poi_gas;
	private Button btn_poi_bus;

	/**
	 * Category code from 1 to 6: bank, shop, toilet, parking, gas station, bus. It is set before
	 * the search and read when the results come back.
	 */
	private int type;

	// 步行导航
	private WalkRouteResult walkRouteResult;// 步行路线结果
	/**
	 * Kept so that the route drawn last can be removed before a new walk route is requested.
	 */
	WalkRouteOverlay walkRouteOverlay;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.gd_moreservice_detail_map);
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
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
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	protected void initView() {
		relativelayout = (RelativeLayout) findViewById(R.id.layout);
		btn_map_refresh = (RefreshView) findViewById(R.id.btn_map_refresh);
		left = (ImageView) findViewById(com.beldeto.core.R.id.left);
		left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("找厕所");
		roultLayout = (RadioGroup) findViewById(R.id.roultLayout);
		radio_more = (RadioButton) findViewById(R.id.by_more);
		// Maps each radio id to a category code for searchButtonProcess.
		roultLayout.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup radioButton, int checkedId) {
				switch (checkedId) {
				case R.id.by_bank:
					searchButtonProcess(1);// 银行
					break;
				case R.id.by_shop:
					searchButtonProcess(2); // 商店
					break;
				case R.id.by_toilet:
					searchButtonProcess(3); // 厕所POI搜索
					break;
				case R.id.by_more:
					// Shows the popup only while the button is checked; the popup's dismiss
					// listener unchecks it again.
					if (radio_more.isChecked()) {
						showPopUp(radio_more); // 更多,PopupWindow
					}
					break;
				default:
					break;
				}
			}
		});

		btn_map_refresh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clears all markers and routes, then asks for a new fix. findToilet runs at once
				// with the previous lp, and the new fix triggers another search through
				// onLocationChanged.
				btn_map_refresh.start();
				aMap.clear();
				loadLocation();
				findToilet();
			}
		});

		// The category bar and its more button are hidden, so the refresh path and the first fix
		// start the searches.
		roultLayout.setVisibility(View.GONE);
		radio_more.setVisibility(View.GONE);

	}

	@Override
	protected void initData() {
		// Starts the location request before the popup and map are set up; the map listeners are
		// attached only the first time, while aMap is still null.
		loadLocation();
		initPopuWindow();
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
	}

	private void showPopUp(View v) {
		// Anchored to the bottom of the window and raised by the height of the more button.
		popupWindow.showAtLocation((View) findViewById(R.id.by_more), Gravity.BOTTOM, 0, radio_more.getHeight());
	}

	/**
	 * 初始化PopupWindow
	 */
	private void initPopuWindow() {
		popupWindow = new PopupWindow(this);
		popupWindow.setBackgroundDrawable(null);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		View contentView = LayoutInflater.from(this).inflate(R.layout.gd_popuwindow_choose2, null);
		btn_poi_parking = (Button) contentView.findViewById(R.id.btn_poi_parking);
		btn_poi_gas = (Button) contentView.findViewById(R.id.btn_poi_gas);
		btn_poi_bus = (Button) contentView.findViewById(R.id.btn_poi_bus);
		btn_poi_bus.setOnClickListener(new OnPopupClickedListener());
		btn_poi_gas.setOnClickListener(new OnPopupClickedListener());
		btn_poi_parking.setOnClickListener(new OnPopupClickedListener());

		// Consumes the back key while the popup content has focus, dismissing the popup instead of
		// closing the activity.
		contentView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View arg0, int keyCode, KeyEvent arg2) {
				boolean result = false;
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
					result = true;
					break;
				}
				return result;
			}
		});
		popupWindow.setContentView(contentView);
		// A non-null background is what lets setOutsideTouchable dismiss the popup on a touch
		// outside it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Unchecking radio_more lets the same button be selected again to reopen the
				// popup.
				radio_more.setChecked(false);
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * 初始化地图显示点
	 */
	private void init(String name) {
		// Anchor (0.5, 1) puts the bottom centre of the pin on the point. Each call adds a new
		// marker and keeps only the latest in locationMarker, and lpPoint must already hold a fix.
		locationMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1).icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_location_marker))
				.position(lpPoint).title(name));
		locationMarker.setPosition(lpPoint);
		locationMarker.showInfoWindow();
		// Centres on the fix at zoom 18 with no tilt and no bearing.
		aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(lpPoint, 18, 0, 0)));
	}

	/**
	 * 开始进行POI搜索
	 */
	private void findToilet() {
		type = 3;
		// Uses the application's current city name and 20 results per page; searchButtonProcess
		// uses a fixed city name and 10 per page.
		showProgressDialog("正在搜索周边厕所");
		query = new PoiSearch.Query("", "厕所", ZHApplication.getInstance().getCityName());
		query.setPageSize(20);// 设置每页最多返回多少条poiitem
		query.setPageNum(currentPage);// 设置查第一页

		query.setLimitDiscount(false);
		query.setLimitGroupbuy(false);

		if (lp != null) {
			poiSearch = new PoiSearch(this, query);
			poiSearch.setOnPoiSearchListener(this);
			// Limits results to a 2000-metre radius around lp, sorted by distance (third argument
			// true). Results arrive in onPoiSearched.
			poiSearch.setBound(new SearchBound(lp, 2000, true));
			// 设置搜索区域为以lp点为圆心，其周围2000米范围
			poiSearch.searchPOIAsyn();// 异步搜索
		}
	}

	/**
	 * 开始进行POI搜索
	 */
	public void searchButtonProcess(int txt_deepType) {
		// Example: a code of 4 builds a parking-lot query and sets type to 4, so the result
		// markers get the parking icon and a title with the distance. Codes outside 1 to 6 keep
		// the previous query.
		type = txt_deepType;
		if (txt_deepType == 1) {
			showProgressDialog("正在搜索周边银行");
			query = new PoiSearch.Query("", "银行", "南京市");// 搜索类型和查询城市
		} else if (txt_deepType == 2) {
			showProgressDialog("正在搜索周边商店");
			query = new PoiSearch.Query("", "商店", "南京市");
		} else if (txt_deepType == 3) {
			showProgressDialog("正在搜索周边厕所");
			query = new PoiSearch.Query("", "厕所", "南京市");
		} else if (txt_deepType == 4) {
			showProgressDialog("正在搜索周边停车场");
			query = new PoiSearch.Query("", "停车场", "南京市");
		} else if (txt_deepType == 5) {
			showProgressDialog("正在搜索周边加油站");
			query = new PoiSearch.Query("", "加油站", "南京市");
		} else if (txt_deepType == 6) {
			showProgressDialog("正在搜索周边公交");
			query = new PoiSearch.Query("", "公交", "南京市");
		}
		query.setPageSize(10);// 设置每页最多返回多少条poiitem
		query.setPageNum(currentPage);// 设置查第一页

		query.setLimitDiscount(false);
		query.setLimitGroupbuy(false);

		if (lp != null) {
			poiSearch = new PoiSearch(this, query);
			poiSearch.setOnPoiSearchListener(this);
			poiSearch.setBound(new SearchBound(lp, 2000, true));
			// 设置搜索区域为以lp点为圆心，其周围2000米范围
			poiSearch.searchPOIAsyn();// 异步搜索
		}
	}

	/**
	 * 设置页面监听
	 */
	private void setUpMap() {
		// The activity itself serves as the marker-click listener, the info-window adapter and the
		// info-window-click listener.
		aMap.setOnMarkerClickListener(this);// 添加点击marker监听事件
		aMap.setInfoWindowAdapter(this);// 添加显示infowindow监听事件
		aMap.getUiSettings().setZoomControlsEnabled(false);// 缩放级别按钮
		aMap.setOnInfoWindowClickListener(this);// 点击infowindow监听事件
	}

	/**
	 * 开始POI详细信息查询
	 */
	public void doSearchPoiDetail(String poiid) {
		// Reuses the last poiSearch, whose listener is this activity, so the reply reaches
		// onPoiItemDetailSearched.
		if (poiSearch != null && poiid != null) {
			poiSearch.searchPOIDetailAsyn(poiid);
		}
	}

	/**
	 * 标记点击：查询POI详情，并显示定位点或搜索结果点的InfoWindow
	 */
	@Override
	public boolean onMarkerClick(final Marker marker) {
		if (poiOverlay != null && poiItems != null && poiItems.size() > 0) {
			detailMarker = marker;
			doSearchPoiDetail(poiItems.get(poiOverlay.getPoiIndex(marker)).getPoiId());
		}
		// Returning false below leaves the map's default marker handling in place after these
		// calls.
		if (marker.equals(locationMarker)) { // 定位点
			locationMarker.showInfoWindow();
		}
		if (marker.equals(detail_SearchMarker)) {
			detail_SearchMarker.showInfoWindow();
		}
		
		return false;
	}

	/**
	 * 监听自定义infowindow窗口的infocontents事件回调
	 */
	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	/**
	 * 返回自定义InfoWindow视图，标题以"%"开头的为厕所点
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		String tag = null;
		// Example: title "%Station WC\nnear gate\n..." gives tag "Station WC\nnear gate\n...",
		// which selects the toilet layout. A plain title, or a title made of just "%", gets the
		// plain layout showing the full title.
		if (marker.getTitle() != null && marker.getTitle().length() > 1 && marker.getTitle().substring(0, 1).equals("%"))
			tag = marker.getTitle().substring(1, marker.getTitle().length());

		View view = null;
		if (tag == null) {
			view = getLayoutInflater().inflate(R.layout.find_parking_custom_pop_view, null);

			TextView manual = (TextView) view.findViewById(R.id.find_parking_custom_pop_view_title);
			manual.setText(marker.getTitle());

		} else {
			view = getLayoutInflater().inflate(R.layout.find_toilet_custom_pop_view, null);
			render(marker, view, tag);

		}

		return view;
	}

	/**
	 * 自定义infowinfow窗口
	 */
	public void render(Marker marker, View view, String tag) {

		TextView manual = (TextView) view.findViewById(R.id.find_toilet_custom_pop_view_title);
		manual.setText(tag);
		// The start point is taken from the location marker when the window is built, and the
		// fromAndTo captured below keeps that pair for the button.
		LatLonPoint startPoint = AMapUtil.convertToLatLonPoint(locationMarker.getPosition());
		LatLonPoint endPoint = AMapUtil.convertToLatLonPoint(marker.getPosition());
		final FromAndTo fromAndTo = new FromAndTo(startPoint, endPoint);
		view.findViewById(R.id.find_toilet_custom_pop_view_guide_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Removes the route drawn last, so only one walking route shows at a time; the
				// reply goes to onWalkRouteSearched.
				if (walkRouteOverlay != null) {
					walkRouteOverlay.removeFromMap();
				}

				RouteSearch routeSearch = new RouteSearch(GD_MapToiletActivity.this);
				routeSearch.setRouteSearchListener(GD_MapToiletActivity.this);
				WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, RouteSearch.WalkDefault);
				routeSearch.calculateWalkRouteAsyn(query);
			}
		});

	}

	/**
	 * 返回搜索结果
	 * 
	 * @param result
	 */
	public void addNearOverlay(PoiResult result, int type) {
		// Adds one marker per POI. Only type 3 titles start with "%", which gives them the toilet
		// info window. Types 3 and 4 show name, snippet and distance in metres; the other types
		// show only the snippet.
		for (PoiItem poiinfos : result.getPois()) {
			LatLng latLng = new LatLng(poiinfos.getLatLonPoint().getLatitude(), poiinfos.getLatLonPoint().getLongitude());
			if (type == 1) {
				detail_SearchMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1).icon(BitmapDescriptorFactory.fromResource(R.drawable.poi_bank))
						.position(latLng).title(poiinfos.getSnippet()));
			} else if (type == 2) {
				detail_SearchMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1).icon(BitmapDescriptorFactory.fromResource(R.drawable.poi_shopping))
						.position(latLng).title(poiinfos.getSnippet()));
			} else if (type == 3) {
				detail_SearchMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1).icon(BitmapDescriptorFactory.fromResource(R.drawable.poi_toilet))
						.position(latLng)
						.title("%" + poiinfos.getTitle() + "\n" + poiinfos.getSnippet() + "\n距离您大约:" + poiinfos.getDistance() + "米"));
			} else if (type == 4) {
				detail_SearchMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1).icon(BitmapDescriptorFactory.fromResource(R.drawable.poi_parking))
						.position(latLng).title(poiinfos.getTitle() + "\n" + poiinfos.getSnippet() + "\n距离您:" + poiinfos.getDistance() + "米"));
			} else if (type == 5) {
				detail_SearchMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1).icon(BitmapDescriptorFactory.fromResource(R.drawable.poi_gas))
						.position(latLng).title(poiinfos.getSnippet()));
			} else if (type == 6) {
				detail_SearchMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1).icon(BitmapDescriptorFactory.fromResource(R.drawable.poi_bus))
						.position(latLng).title(poiinfos.getSnippet()));
			}

		}
		// onPoiSearched cleared the map just before, so the location marker is added again with
		// the address as its title.
		if (aMapLocation != null) {
			init(aMapLocation.getAddress());
		}
	}

	/**
	 * poi没有搜索到数据，返回一些推荐城市的信息
	 */
	private void showSuggestCity(List<SuggestionCity> cities) {
		String infomation = "推荐城市\n";
		// Builds one line per suggested city with its name, city code and ad code, shown in a
		// single toast.
		for (int i = 0; i < cities.size(); i++) {
			infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:" + cities.get(i).getCityCode() + "城市编码:" + cities.get(i).getAdCode() + "\n";
		}
		ActivityUtil.showToastView(GD_MapToiletActivity.this, infomation);
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	/**
	 * POI详情查询回调方法
	 */
	@Override
	public void onPoiItemDetailSearched(PoiItemDetail result, int rCode) {
		// A reply code of 0 means success; 27 and 32 are reported as a network error and a key
		// error, and any other code is shown with its number.
		dismissLoadingDialog();
		if (rCode == 0) {
			if (result != null) {// 搜索poi的结果
				if (detailMarker != null) {
					StringBuffer sb = new StringBuffer(result.getSnippet());
					// If there are group-buy or discount entries, the first of each is added after
					// the snippet; otherwise the text becomes address, phone and type.
					if ((result.getGroupbuys() != null && result.getGroupbuys().size() > 0) || (result.getDiscounts() != null && result.getDiscounts().size() > 0)) {
						if (result.getGroupbuys() != null && result.getGroupbuys().size() > 0) {
							sb.append("\n团购：" + result.getGroupbuys().get(0).getDetail());
						}

						if (result.getDiscounts() != null && result.getDiscounts().size() > 0) {
							sb.append("\n优惠：" + result.getDiscounts().get(0).getDetail());
						}
					} else {
						sb = new StringBuffer("地址：" + result.getSnippet() + "\n电话：" + result.getTel() + "\n类型：" + result.getTypeDes());
					}
					// The marker snippet is updated only when the detail has a deep type.
					if (result.getDeepType() != null) {
						sb = getDeepInfo(result, sb);
						detailMarker.setSnippet(sb.toString());
					}
				}
			} else {// 没有搜索结果
				ActivityUtil.showToastView(GD_MapToiletActivity.this, "没有搜索结果");
			}

		} else if (rCode == 27) {
			ActivityUtil.showToastView(GD_MapToiletActivity.this, "网络连接异常");
		} else if (rCode == 32) {
			ActivityUtil.showToastView(GD_MapToiletActivity.this, "地图key值认证错误");
		} else {
			ActivityUtil.showToastView(GD_MapToiletActivity.this, "搜索错误" + rCode);
		}
		// Also ends any location request still running and stops the refresh spinner.
		stopLocation();
	}

	private StringBuffer getDeepInfo(PoiItemDetail result, StringBuffer sbuBuffer) {
		// Adds fields for the dining, hotel, cinema and scenic deep types when that data is
		// present; any other type leaves the buffer as it was. It returns the buffer it was given.
		switch (result.getDeepType()) {
		case DINING:
			if (result.getDining() != null) {
				Dining dining = result.getDining();
				sbuBuffer.append("\n菜系：" + dining.getTag() + "\n特色：" + dining.getRecommend() + "\n来源：" + dining.getDeepsrc());
			}
			break;
		case HOTEL:
			if (result.getHotel() != null) {
				Hotel hotel = result.getHotel();
				sbuBuffer.append("\n价位：" + hotel.getLowestPrice() + "\n卫生：" + hotel.getHealthRating() + "\n来源：" + hotel.getDeepsrc());
			}
			break;
		case CINEMA:
			if (result.getCinema() != null) {
				Cinema cinema = result.getCinema();
				sbuBuffer.append("\n停车：" + cinema.getParking() + "\n简介：" + cinema.getIntro() + "\n来源：" + cinema.getDeepsrc());
			}
			break;
		case SCENIC:
			if (result.getScenic() != null) {
				Scenic scenic = result.getScenic();
				sbuBuffer.append("\n价钱：" + scenic.getPrice() + "\n推荐：" + scenic.getRecommend() + "\n来源：" + scenic.getDeepsrc());
			}
			break;

		default:
			break;

		}
		return sbuBuffer;
	}

	/**
	 * POI搜索回调方法
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		removeProgressDialog();
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// Drops replies for a query that a later search replaced. Example: tapping bank
				// and then shop makes the bank reply carry the old query, which no longer equals
				// query.
				if (result.getQuery().equals(query)) {// 是否是同一条
					poiResult = result;
					poiItems = poiResult.getPois();
					List<SuggestionCity> suggestionCities = poiResult.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息
					if (poiItems != null && poiItems.size() > 0) {
						// Clearing removes the old result markers, the location marker and any
						// route before the new set is drawn.
						aMap.clear();
						addNearOverlay(result, type);
					} else if (suggestionCities != null && suggestionCities.size() > 0) {
						showSuggestCity(suggestionCities);
					} else {
						ActivityUtil.showToastView(GD_MapToiletActivity.this, "没有搜索结果");
					}
				}
			} else {
				ActivityUtil.showToastView(GD_MapToiletActivity.this, "没有搜索结果");
			}
		} else if (rCode == 27) {
			ActivityUtil.showToastView(GD_MapToiletActivity.this, "网络连接异常");
		} else if (rCode == 32) {
			ActivityUtil.showToastView(GD_MapToiletActivity.this, "地图key值认证错误");
		} else {
			ActivityUtil.showToastView(GD_MapToiletActivity.this, "搜索错误" + rCode);
		}

	}

	/**
	 * 地图点击事件回调
	 */
	@Override
	public void onMapClick(LatLng arg0) {
	}

	/**
	 * 监听点击infowindow窗口事件回调
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
	}

	/**
	 * 启动定位
	 */

	private void loadLocation() {
		// The network provider reports at most every 2000 ms or after 10 metres of movement. The
		// runnable posted 10 seconds later reports failure if no fix has arrived by then.
		showLoadingDialog(R.string.text_getlocation);
		aMapLocation = null;
		aMapLocManager = LocationManagerProxy.getInstance(this);
		aMapLocManager.requestLocationData(LocationProviderProxy.AMapNetwork, 2000, 10, this);
		handler.postDelayed(this, 10000);// 设置超过10秒还没有定位到就停止定位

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
	 * The first callback ends the request through stopLocation, so each loadLocation uses a single
	 * fix. A null location also ends it, without searching.
	 */
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			this.aMapLocation = amapLocation;// 判断超时机制
			latitude = amapLocation.getLatitude();
			longitude = amapLocation.getLongitude();
			lp = new LatLonPoint(latitude, longitude);
			lpPoint = new LatLng(latitude, longitude);
			init(amapLocation.getAddress());
			findToilet();
		}
		dismissLoadingDialog();
		stopLocation();
	}

	@Override
	public void run() {
		// The posted runnable is not cancelled when a fix arrives; this null check makes a late
		// run do nothing in that case.
		if (aMapLocation == null) {
			ActivityUtil.showToastView(GD_MapToiletActivity.this, "定位失败，请重试！");
			stopLocation();// 销毁掉定位
		}
	}

	private void stopLocation() {
		// Can be reached several times: from the fix, the timeout, and the detail callback.
		// Nulling the manager makes the later calls skip the release.
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
		dismissLoadingDialog();
		btn_map_refresh.stop();
	}

	@Override
	public void onBusRouteSearched(BusRouteResult arg0, int arg1) {

	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult arg0, int arg1) {

	}

	/**
	 * 步行路线查询回调
	 */
	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		removeProgressDialog();
		if (rCode == 0) {
			// Draws only the first path; addToMap draws it and zoomToSpan fits the camera to the
			// route.
			if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
				walkRouteResult = result;
				WalkPath walkPath = walkRouteResult.getPaths().get(0);
				walkRouteOverlay = new WalkRouteOverlay(this, aMap, walkPath, walkRouteResult.getStartPos(), walkRouteResult.getTargetPos());
				walkRouteOverlay.removeFromMap();
				walkRouteOverlay.addToMap();
				walkRouteOverlay.zoomToSpan();
			} else {
				ToastShow("no_result");
			}
		} else if (rCode == 27) {
			ToastShow("error_network");
		} else if (rCode == 32) {
			ToastShow("error_key");
		} else {
			ToastShow("error_other" + rCode);
		}
	}

	/**
	 * Shows the given text as is, in a short toast.
	 */
	void ToastShow(String s) {
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}

	// 监听
	class OnPopupClickedListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_poi_parking: // 停车场
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				searchButtonProcess(4);
				break;
			case R.id.btn_poi_gas: // 加油站
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				searchButtonProcess(5);
				break;
			case R.id.btn_poi_bus: // 公交
				searchButtonProcess(6);
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				break;
			default:
				break;
			}
		}
	}

}
