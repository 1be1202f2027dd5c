/*
 * Shows one target place, read from the launching Intent, on an AMap map together with the
 * device's own position, and lets the user plan a bus, driving or walking route to it or search
 * nearby places of a chosen category. initData reads the target and parking details and sets up
 * the map, and initView starts a one-shot location request whose first fix becomes the route start
 * point. The route radio group stores a mode in routeType and calls searchRouteResult; the
 * asynchronous answer arrives in the matching route callback, which clears the map and draws the
 * first path with its distance and time. The more radio opens a popup whose buttons set type and
 * start a POI search, and onPoiSearched redraws category markers, the target marker and the user
 * marker. routeType, type, refresh and the three markers are state shared by all these callbacks.
 */
package com.beldeto.lornevik.map;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.overlay.BusRouteOverlay;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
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
import com.amap.api.services.poisearch.Scenic;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.view.RefreshView;
import com.lornevik.zhhh.R;

import java.util.List;

/**
 * The activity is its own listener for marker clicks, info windows, POI and route searches, map
 * clicks and location, and it is also the Runnable used as the location timeout, so all of these
 * callbacks read and write the same fields below.
 */
public class GDAddressLocationMapActivity extends BaseCommonActivityWithFragment implements
        AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, AdapterView.OnItemSelectedListener, PoiSearch.OnPoiSearchListener,
        AMap.OnMapClickListener, AMap.OnInfoWindowClickListener, AMapLocationListener, Runnable, RouteSearch.OnRouteSearchListener {
    private AMap aMap;
    private MapView mapView;
    /**
     * Target coordinates from the Intent extras "lat" and "lon"; either becomes 0 when its extra
     * is missing.
     */
    private Double lat, lng;
    private String name;
    private View info_layout;
    /**
     * myPosition is the latest device fix in map coordinates; lpPoint is the target in map
     * coordinates, used for the first camera position, the target marker and the end of the jump
     * animation.
     */
    private LatLng myPosition, lpPoint;
    /**
     * The same target as lpPoint, in the search services' point type; it is the route end point
     * and the centre of the POI search circle.
     */
    private LatLonPoint lp;
    /**
     * locationMarker marks the target, detailMarker holds the last POI marker added or clicked,
     * and mylocationMarker marks the device; each must be added again after aMap.clear().
     */
    private Marker locationMarker , detailMarker, mylocationMarker;
    private List<PoiItem> poiItems;
    private PoiResult poiResult;
    /**
     * Page index sent with each POI query; pages count from 0.
     */
    private int currentPage = 0;
    private PoiSearch poiSearch;
    /**
     * The latest POI query; onPoiSearched compares each result against it, so answers to older
     * searches are ignored.
     */
    private PoiSearch.Query query;
    private ZHApplication zhAPP = ZHApplication.getInstance();
    private LocationManagerProxy aMapLocManager = null;
    /**
     * Reset to null when location starts and set on the first fix, so the 20 s timeout in run()
     * can tell whether any fix arrived.
     */
    private AMapLocation aMapLocation;// 用于判断定位超时
    /**
     * Posts this activity's run() 20 s after each location start.
     */
    private Handler handler = new Handler();
    private ImageView left;
    private ImageView go_my_location,go_event_location;
    private RefreshView btn_map_refresh;
    private PopupWindow popupWindow;
    private RadioGroup rout_layout;
    private DriveRouteResult driveRouteResult;
    private BusRouteResult busRouteResult;
    
    private RadioButton by_more_radio,by_car_radio,by_bus_radio,by_foot_radio;
    private RouteSearch routeSearch;
    /**
     * Route start, set from the same fix as myPosition; route searches are refused while it is
     * null.
     */
    private LatLonPoint startPoint;
    private PoiOverlay poiOverlay;// poi图层

    private TextView gonglishu_txt, haoshi_txt;
    private Button btn_poi_bank,btn_poi_bus,btn_poi_gas,btn_poi_parking,btn_poi_shopping,btn_poi_toilet;

    private String fromtype;
    private String cityName;
    /**
     * POI category chosen in the popup, 1 to 6; addNearSubInfosOverlay picks the marker icon from
     * it when results arrive, so it must be set before the search starts.
     */
    private int type;
    /**
     * routeType is 0 for none, 1 for bus, 2 for driving and 3 for walking; it decides which query
     * searchRouteResult sends and what a refresh redraws. The mode fields are passed into those
     * queries.
     */
    private int busMode = 0, drivingMode = 0, walkMode = 0, routeType = 0;
    /**
     * True while a refresh-triggered location request is pending; the next fix then redraws the
     * current view instead of only adding the user marker, and the flag is cleared.
     */
    private boolean refresh = false;
    
	/**
	 * Parking details from the Intent, shown only in the custom info window of a marker with an
	 * empty title.
	 */
	String surplusNum;        //剩余停车位等 参数
	String num;
	String dayParkCharge;
	String nightParkCharge;
	
	private WalkRouteResult walkRouteResult;
	
    @Override
    protected void preparedCreate(Bundle arg0) {
        setContentView(R.layout.gd_address_detail_map);
        mapView = (MapView) findViewById(R.id.map);
        // MapView must receive the saved state through onCreate before the map is used, so this
        // follows directly after the layout is set.
        mapView.onCreate(arg0);// 此方法必须重写
        // fromtype selects the target marker icon in addLocationMark; absent or empty means the
        // default untitled marker that opens the parking info window.
        fromtype = getIntent().getStringExtra("fromtype");
        initPopuWindow();
    }
    
    /*
     * 实现popWIndow的初始化
     */
    private void initPopuWindow() {
        // Builds the category popup once; each button gets its own OnPopupClickedListener, which
        // dispatches on the clicked view's id.
        popupWindow = new PopupWindow(this);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        View view = LayoutInflater.from(this).inflate(
                R.layout.gd_popuwindow_choose, null);
        btn_poi_bank = (Button) view.findViewById(R.id.btn_poi_bank);
        btn_poi_shopping = (Button) view.findViewById(R.id.btn_poi_shop);
        btn_poi_gas = (Button) view.findViewById(R.id.btn_poi_gas);
        btn_poi_parking = (Button) view
                .findViewById(R.id.btn_poi_parking);
        btn_poi_toilet = (Button) view.findViewById(R.id.btn_poi_toilet);
        btn_poi_shopping = (Button) view.findViewById(R.id.btn_poi_shop);
        btn_poi_bus = (Button) view.findViewById(R.id.btn_poi_bus);
        
        btn_poi_bus.setOnClickListener(new OnPopupClickedListener());
        btn_poi_gas.setOnClickListener(new OnPopupClickedListener());
        btn_poi_parking.setOnClickListener(new OnPopupClickedListener());
        btn_poi_toilet.setOnClickListener(new OnPopupClickedListener());
        btn_poi_bank.setOnClickListener(new OnPopupClickedListener());
        btn_poi_shopping.setOnClickListener(new OnPopupClickedListener());
        // Consumes only the back key, closing the popup if it is open; every other key returns
        // false and passes on.
        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = false;
                switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    flag = true;
                    break;
                }
                return flag;
            }
        });
        popupWindow.setContentView(view);
        // A non-null background together with outside touchability lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // The popup spans the full width and is as tall as its content.
        popupWindow.setWidth(LayoutParams.FILL_PARENT);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Unchecking the more radio lets a later tap check it again, which fires
                // onCheckedChanged and reopens the popup.
                by_more_radio.setChecked(false);
                popupWindow.dismiss();
            }
        });
    }
	
    /*
     * 准备公交路线查询
     */
    private void busRoute() {
        // Only records the bus mode and shows the loading dialog; searchRouteResult sends the
        // query, and the dialog is closed by onBusRouteSearched or by the caller when an end point
        // is missing.
        routeType = 1;
        busMode = RouteSearch.BusDefault;
        showLoadingDialog(R.string.bus_search);

    }
    
    /**
     * 准备驾车路线查询
     */
    private void drivingRoute() {
        // Same preparation for driving; the dialog is closed by onDriveRouteSearched or by the
        // caller.
        routeType = 2;
        drivingMode = RouteSearch.DrivingDefault;
        showLoadingDialog(R.string.car_search);
    }
    
    /**
     * 准备步行路线查询
     */
    private void walkRoute() {
        // Same preparation for walking; the dialog is closed by onWalkRouteSearched or by the
        // caller.
        routeType = 3;
        walkMode = 1;
        showLoadingDialog(R.string.foot_search);
    }
    
    public void searchRouteResult(LatLonPoint startPoint,
            LatLonPoint endPoint) {
        // Sends one asynchronous query chosen by routeType; with routeType 0 nothing is sent.
        // Results return on the listener registered in initView, so routeSearch must already exist
        // when this runs.
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                startPoint,endPoint );

        if (routeType == 1) {// 公交路径规划
            // The bus query also needs the city, taken from cityName set in initData.
            RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(
                    fromAndTo, busMode, cityName, 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车，0表示不计算
            routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
        } else if (routeType == 2) {// 驾车路径规划
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
                    fromAndTo, drivingMode, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        } else if (routeType == 3) {// 步行路径规划
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(
                    fromAndTo, walkMode);
            routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
        }
    }
    
    public void addNearSubInfosOverlay(PoiResult result) {
        // Adds one marker per POI in the result, with the icon chosen by type and the snippet and
        // title on two lines as the marker title. A type outside 1 to 6 adds nothing, and
        // detailMarker ends up holding the last marker added.
        for (PoiItem poiinfos : result.getPois()) {
            LatLng latLng = new LatLng(poiinfos.getLatLonPoint()
                    .getLatitude(), poiinfos.getLatLonPoint().getLongitude());
            
            if (type == 1) {
                // Anchor (0.5, 1) places the bottom centre of the icon on the point, so the pin
                // tip marks the place.
                detailMarker = aMap.addMarker(new MarkerOptions()
                        .anchor(0.5f, 1)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.poi_parking))
                        .position(latLng)
                        .title(poiinfos.getSnippet() + "\n" + poiinfos.getTitle()));

            } else if (type == 2) {
                detailMarker = aMap.addMarker(new MarkerOptions()
                        .anchor(0.5f, 1)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.poi_gas)).position(latLng)
                        .title(poiinfos.getSnippet() + "\n" + poiinfos.getTitle()));
            } else if (type == 3) {
                detailMarker = aMap.addMarker(new MarkerOptions()
                        .anchor(0.5f, 1)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.poi_toilet))
                        .position(latLng)
                        .title(poiinfos.getSnippet() + "\n" + poiinfos.getTitle()));
            } else if (type == 4) {
                detailMarker = aMap.addMarker(new MarkerOptions()
                        .anchor(0.5f, 1)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.poi_bus))
                        .position(latLng)
                        .title(poiinfos.getSnippet() + "\n" + poiinfos.getTitle()));
            } else if (type == 5) {
                detailMarker = aMap.addMarker(new MarkerOptions()
                        .anchor(0.5f, 1)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.poi_bank))
                        .position(latLng)
                        .title(poiinfos.getSnippet() + "\n" + poiinfos.getTitle()));
            } else if (type == 6) {
                detailMarker = aMap.addMarker(new MarkerOptions()
                        .anchor(0.5f, 1)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.poi_shopping))
                        .position(latLng)
                        .title(poiinfos.getSnippet() + "\n" + poiinfos.getTitle()));
            }

        }
        
    }
    @Override
    protected void initView() { 
    	// Starts the first location request; because refresh is still false, its fix only adds the
    	// user marker.
    	loadLocation();
        
        info_layout = findViewById(R.id.info_layout);
        gonglishu_txt = (TextView) findViewById(R.id.gonglishu_txt);
        haoshi_txt = (TextView) findViewById(R.id.haoshi_txt);
        btn_map_refresh = (RefreshView) findViewById(R.id.btn_map_refresh);
        
        by_more_radio = (RadioButton) findViewById(R.id.by_more);
        by_foot_radio = (RadioButton) findViewById(R.id.by_foot);
        by_car_radio = (RadioButton) findViewById(R.id.by_car);
        by_bus_radio = (RadioButton) findViewById(R.id.by_bus);
        
        // routeSearch is created here and must exist before any route radio is used.
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        
        left = (ImageView) findViewById(com.beldeto.core.R.id.left);
        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	finish();
            }
        });
        
        // Refresh spins the button, sets refresh so the next fix redraws the current view, and
        // starts a new request; stopLocation stops the spinner again.
        btn_map_refresh.setOnClickListener(new View.OnClickListener() {   //刷新
			
			@Override
			public void onClick(View v) {
				btn_map_refresh.start();
				refresh = true;  //刷新  true
				loadLocation();  //刷新 
			}
		});
        
        go_my_location = (ImageView)findViewById(R.id.go_my_location);
        go_event_location = (ImageView) findViewById(R.id.go_event_location);
        go_event_location.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Needs both the target point and its marker; locationMarker stays null when
				// fromtype holds a value addLocationMark does not match.
				if (lpPoint != null && locationMarker != null) {
					// Zoom 18 with tilt and bearing 0, the same camera used for the first view in
					// setUpMap.
					aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(lpPoint, 18, 0, 0)));
					locationMarker.showInfoWindow();
				} else {
					ActivityUtil.showToastView(GDAddressLocationMapActivity.this, "暂未获取到景点的位置！");
				}
			}
		});
        go_my_location.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// myPosition exists only after a fix, so before that a toast is shown instead of
				// moving the camera.
				if (myPosition != null) {
					aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(myPosition, 18, 0, 0)));
					mylocationMarker.showInfoWindow();
				} else {
					ActivityUtil.showToastView(GDAddressLocationMapActivity.this, "暂未获取您的位置！");
				}
                // Every press also stops location updates and the refresh spinner.
                stopLocation();
			}
		});
    }
    
    /**
     * 开启GPS设置
     */
    public void turnGPSOn() {
        // Sends a broadcast to the settings widget provider through a PendingIntent; a cancelled
        // PendingIntent only prints its stack trace.
        final Intent poke = new Intent(); 
        poke.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider"); 
        poke.addCategory(Intent.CATEGORY_ALTERNATIVE); 
        poke.setData(Uri.parse("custom:3")); 
        try { 
            PendingIntent.getBroadcast(this, 0, poke, 0).send(); 
        } catch (PendingIntent.CanceledException e) { 
            e.printStackTrace(); 
        }
    }
    
    private void StartLocation() {
        LogUtil.DEBUG("StartLocationStartLocationStartLocation");
        // Cleared first so the timeout counts only fixes from this request.
        aMapLocation = null;
        aMapLocManager = LocationManagerProxy.getInstance(this);
        aMapLocManager.setGpsEnable(true);
        // Asks for updates with a 2000 ms interval and a 10 m distance; onLocationChanged stops
        // them after the first non-null fix.
        aMapLocManager.requestLocationData("lbs",
                2000, 10, this);// 此方法为每2秒进行一次定位 之后每10米取一次定位
        // run() fires after 20000 ms and stops location only if aMapLocation is still null; the
        // post is not removed when a fix comes, so in that case run() does nothing.
        handler.postDelayed(this, 20000);// 设置超过20秒还没有定位到就停止定位
    }
    
    
    private void loadLocation() {
        StartLocation();
    }

    @Override
    protected void initData() {
        // Missing extras default to 0, which puts the target at (0, 0).
        lat = getIntent().getDoubleExtra("lat", 0);
        lng = getIntent().getDoubleExtra("lon", 0);
        LogUtil.DEBUG("******lat***********" + lat 
        		+ "   ******lng***********"
        		+ lng);
        name = getIntent().getStringExtra("name");
        lp = new LatLonPoint(lat, lng);
        lpPoint = new LatLng(lat, lng);
        
        surplusNum = getIntent().getStringExtra("surplusNum");
        num = getIntent().getStringExtra("num");
        
        dayParkCharge = getIntent().getStringExtra("dayParkCharge");
        nightParkCharge = getIntent().getStringExtra("nightParkCharge");
        // Empty charges keep the parking info window from printing null in place of a charge.
        if(dayParkCharge == null){
        	dayParkCharge = "";
        }
        if(nightParkCharge == null){
        	nightParkCharge = "";
        }
        
        // init reads lpPoint, set just above, for the first camera position and the target marker.
        init();
        
        //获取cityName
        if (zhAPP.getCityName().equals("区")){
        	cityName = zhAPP.getCityName();
        }
        else if(zhAPP.getCityName().contains("市")){
        	cityName = zhAPP.getCityName().replaceAll("市", "");   
        }else{
        	cityName = zhAPP.getCityName();
        }
    }
  
    /**
     * 初始化AMap对象
     */
    private void init() {
        // Map setup runs only while aMap is unset, so listeners and the target marker are added
        // once.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        
        // 路线选择
        rout_layout = (RadioGroup) findViewById(R.id.roultLayout);
        rout_layout
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup rout_layout,
                            int checkedId) {
                        // Each route case closes the popup, records the mode, and searches only
                        // when both ends exist; otherwise it closes the dialog, unchecks its radio
                        // so it can be chosen again and shows a toast.
                        switch (checkedId) {
                        case R.id.by_foot:
                            if(popupWindow!=null){
                                popupWindow.dismiss();
                            }

                            walkRoute();
                            if (lp != null && startPoint != null) {
                                searchRouteResult(startPoint, lp);
                            } else {
                                dismissLoadingDialog();
                                by_foot_radio.setChecked(false);
                                ActivityUtil.showToastView(GDAddressLocationMapActivity.this, "搜索失败,起点或终点位置为空");
                            }

                            break;
                        case R.id.by_car:
                            if(popupWindow!=null){
                                popupWindow.dismiss();
                            }

                            drivingRoute();
                            if (lp != null && startPoint != null) {
                                searchRouteResult(startPoint, lp);
                            } else {
                            	dismissLoadingDialog();
                                by_car_radio.setChecked(false);
                                ActivityUtil.showToastView(GDAddressLocationMapActivity.this, "搜索失败,起点或终点位置为空");
                            }
                            break;
                        case R.id.by_bus:
                            if(popupWindow!=null){
                                popupWindow.dismiss();
                            }

                            busRoute();
                            if (lp != null && startPoint != null) {
                                searchRouteResult(startPoint, lp);
                            } else {
                                dismissLoadingDialog();
                                by_bus_radio.setChecked(false);
                                ActivityUtil.showToastView(GDAddressLocationMapActivity.this, "搜索失败,起点或终点位置为空");
                            }
                            break;
                        case R.id.by_more:
                            // The isChecked test keeps the popup from reopening when this radio is
                            // unchecked on dismiss, since the group can report this id then as
                            // well.
                            if (by_more_radio.isChecked()) {
                                info_layout.setVisibility(View.GONE);
                                // routeType 0 makes a later refresh redraw markers instead of a
                                // route, and hiding info_layout removes the route summary.
                                routeType = 0;
                                showPopUp(rout_layout);
                            }
                            break;
                        }
                    }
                });
    }
    
    /*
    *PopWindow
    */
    private void showPopUp(View v) {
        
       // Shown at x equal to the width of the route bar and y equal to half of getDesH() minus 50.
       popupWindow.showAtLocation(v, Gravity.NO_GRAVITY,rout_layout.getWidth(), (getDesH()/2) - 50);
        
    }


    /**
    * 链接服务器
    * @param txt_deepType
    */
    public void searchButtonProcess(String txt_deepType) {
       // An empty keyword with the category as the type limits the search to that category in
       // cityName; each call replaces query, so only the newest search's result is accepted.
       showProgressDialog("正在搜索");
       query = new PoiSearch.Query("", txt_deepType, cityName);
       query.setPageSize(15);// 设置每页最多返回多少条poiitem
       query.setPageNum(currentPage);// 设置查第一页
       query.setLimitDiscount(false);
       query.setLimitGroupbuy(false);
       if (lp != null) {
           poiSearch = new PoiSearch(this, query);
           poiSearch.setOnPoiSearchListener(this);
           poiSearch.setBound(new PoiSearch.SearchBound(lp, 2000, true));// 设置搜索区域为以lp点为圆心，其周围2000米范围
           poiSearch.searchPOIAsyn();// 异步搜索
       }
    }
    
    /**
     * 设置一些amap的属性
     */
	private void setUpMap() {

		// Registers this activity for marker clicks, info windows and info window clicks, hides
		// the zoom buttons, centres on the target at zoom 18 and adds the target marker.
		aMap.setOnMarkerClickListener(this);
		aMap.setInfoWindowAdapter(this);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.setOnInfoWindowClickListener(this);
		
		aMap.moveCamera(CameraUpdateFactory
				.newCameraPosition(new CameraPosition(lpPoint, 18, 0, 0)));
		// With a non-empty fromtype, addLocationMark changes go_event_location, which initView
		// assigns, so that view must be found first.
		addLocationMark();
	
		if(locationMarker != null){
			locationMarker.showInfoWindow();
		}
	

	}
    
    private void addLocationMark() {
        // Adds the target marker with an icon chosen by fromtype and sets the matching image on
        // the go-to-target button; a non-empty value other than 10 to 14 adds no marker. Without
        // fromtype the marker gets an empty title, which is what getInfoWindow keys on to show
        // parking details. It is called again after each clear so the target stays visible.
        if (!StringUtil.isEmpty(fromtype)) {
            // 标记目标位置
            if (fromtype.equals("11")) {
                locationMarker = aMap.addMarker(new MarkerOptions()
                        .anchor(0.5f, 1)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.map_lication_hotel_1))
                        .position(lpPoint).title(name));
                go_event_location.setBackgroundResource(R.drawable.map_lication_hotel);
                locationMarker.showInfoWindow();
            } else if (fromtype.equals("13")) {
                locationMarker = aMap.addMarker(new MarkerOptions()
                        .anchor(0.5f, 1)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.map_lication_leisure_1))
                        .position(lpPoint).title(name));
                go_event_location.setBackgroundResource(R.drawable.map_lication_leisure);
                locationMarker.showInfoWindow();
            } else if (fromtype.equals("12")) {
                locationMarker = aMap.addMarker(new MarkerOptions()
                        .anchor(0.5f, 1)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.map_lication_food_1))
                        .position(lpPoint).title(name));
                go_event_location.setBackgroundResource(R.drawable.map_lication_food);
                locationMarker.showInfoWindow();
            } else if (fromtype.equals("14")) {
                locationMarker = aMap.addMarker(new MarkerOptions()
                        .anchor(0.5f, 1)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.map_lication_gift_1))
                        .position(lpPoint).title(name));
                go_event_location.setBackgroundResource(R.drawable.map_lication_gift);
                locationMarker.showInfoWindow();
            } else if (fromtype.equals("10")) {
                locationMarker = aMap.addMarker(new MarkerOptions()
                        .anchor(0.5f, 1)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.map_lication_scenic_1))
                        .position(lpPoint).title(name));
                go_event_location.setBackgroundResource(R.drawable.map_lication_scenic);
                locationMarker.showInfoWindow();
            }
        } else {
            // 标记目标位置
        	locationMarker = aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 1)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.ico_location_marker))
                    .position(lpPoint).title(""));
        	locationMarker.showInfoWindow();
        }
    }
    
    // 显示POI详情
    public void doSearchPoiDetail(String poiId) {
        // Needs an earlier POI search to have created poiSearch; the answer arrives in
        // onPoiItemDetailSearched.
        if (poiSearch != null && poiId != null) {
            poiSearch.searchPOIDetailAsyn(poiId);
            // 异步处理
        }
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        // A click on the target marker or the detail marker opens the target marker's info window.
        if (marker.equals(locationMarker) || marker.equals(detailMarker)) {
            if (aMap != null) {
                locationMarker.showInfoWindow();
            }
        }

        if (poiOverlay != null && poiItems != null && poiItems.size() > 0) {
        	detailMarker =marker;
            doSearchPoiDetail(poiItems.get(poiOverlay.getPoiIndex(marker))
                    .getPoiId());
        }
        if (marker.equals(mylocationMarker)) {
            if (aMap != null) {
            	mylocationMarker.showInfoWindow();
            }
        }
        
        if(popupWindow!=null){
            popupWindow.dismiss();
        }
        
        // Returning false leaves the click unconsumed, so the map's default marker handling still
        // runs.
        return false;
    }
    
    /**
     * 监听跳动animation
     * 
     * @param marker
     */
    public void jumpPoint(final Marker marker) {
        // Drops the marker from 100 screen pixels above the target back onto it over 1500 ms with
        // a bounce, one step every 16 ms on this handler.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = aMap.getProjection();
        Point startPoint = proj.toScreenLocation(lpPoint);
        // A negative y offset moves up on screen; the projection then turns that pixel point back
        // into the LatLng the animation starts from.
        startPoint.offset(0, -100);
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final long duration = 1500;

        final Interpolator interpolator = new BounceInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // Elapsed time over 1500 ms gives the input, for example 750 ms gives 0.5; the
                // bounce curve maps it to t, where 0 is the raised start and 1 is the target.
                float t = interpolator.getInterpolation((float) elapsed
                        / duration);
                // Linear blend of the two points: t = 0 gives startLatLng, t = 1 gives lpPoint,
                // and values between lie on the line joining them.
                double lng = t * lpPoint.longitude + (1 - t)
                        * startLatLng.longitude;
                double lat = t * lpPoint.latitude + (1 - t)
                        * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                // Steps repeat until t reaches 1, which happens at or just after the full
                // duration.
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                }
            }
        });
    }

    @Override
    public View getInfoContents(Marker marker) {

        // Returning null here, and from getInfoWindow for titled markers, leaves the map's default
        // info window in use.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View view = null;
        // Only markers with an empty title, which addLocationMark gives the target when fromtype
        // is empty, get the parking window.
        if (marker.getTitle()!=null&&marker.getTitle().equals(""))
        {
            view = getLayoutInflater().inflate(
                    R.layout.find_parking_custom_pop_view, null);
            
            // Zero free spaces selects the first color; any other value selects the second.
            String color = surplusNum.equals("0")?"#E00810":"#18A207";
            
            // With surplusNum 3 and num 20, the second line shows 3 free spaces in the chosen
            // color and /20 total in black; the day and night charges follow after blank lines.
            Spanned spanned = Html.fromHtml("名称："+name+"<br>"+"车位状况："+"<font color="+color+">"+surplusNum+"空位</font><font color=#000000>"+"/"+num+"总车位</font>"+"<br><br>"+dayParkCharge+"<br><br>"+nightParkCharge);
            TextView pre = (TextView) view.findViewById(R.id.find_parking_custom_pop_view_title);
            pre.setText(spanned);
        }

        return view;
    }

    private void showSuggestCity(List<SuggestionCity> suggestionCities) {
        // Builds one toast listing each suggested city's name, city code and ad code on its own
        // line; it is used when a POI search finds no items but returns suggestions.
        String infomation = "推荐城市\n";
        for (int i = 0; i < suggestionCities.size(); i++) {
            infomation += "城市名称:" + suggestionCities.get(i).getCityName()
                    + "城市区号:" + suggestionCities.get(i).getCityCode()
                    + "城市编码:" + suggestionCities.get(i).getAdCode() + "\n";
        }
        ActivityUtil.showToastView(GDAddressLocationMapActivity.this, infomation);

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail result, int rCode) {

        // rCode 0 is success; 27 and 32 get their own messages, and every other code is shown with
        // its number.
        dismissLoadingDialog();
        if (rCode == 0) {
            if (result != null) {// 搜索poi的结果
                if (detailMarker != null) {
                    // With group buys or discounts, the text is the snippet plus the first of
                    // each; otherwise it is the address, phone and type description.
                    StringBuffer sbuBuffer = new StringBuffer(result.getSnippet());
                    if(( result.getGroupbuys() != null && result.getGroupbuys().size() > 0) || (result.getDiscounts() != null && result.getDiscounts().size() > 0)){
                        if( result.getGroupbuys() != null && result.getGroupbuys().size() > 0){
                            sbuBuffer.append("\n团购：" + result.getGroupbuys().get(0).getDetail());
                        }
                        if(result.getDiscounts() != null && result.getDiscounts().size() > 0){
                            sbuBuffer.append("\n优惠：" + result.getDiscounts().get(0).getDetail());
                        }
                    }else{
                        sbuBuffer = new StringBuffer("地址：" + result.getSnippet() + "\n电话："
                                + result.getTel() + "\n类型：" + result.getTypeDes() );
                    }

                    // The marker snippet is set only in this branch, after the deep type section
                    // has been appended.
                    if (result.getDeepType() != null) {// 详细DeepInfo数据
                        sbuBuffer = getDeepInfo(result,sbuBuffer);
                        detailMarker.setSnippet(sbuBuffer.toString());
                    }
                }
            } else {
                ActivityUtil.showToastView(GDAddressLocationMapActivity.this, "没有搜索结果");
            }
        } else if (rCode == 27) {
            ActivityUtil.showToastView(GDAddressLocationMapActivity.this, "网络连接异常");
        } else if (rCode == 32) {
            ActivityUtil.showToastView(GDAddressLocationMapActivity.this, "地图key值认证错误");
        } else {
            ActivityUtil.showToastView(GDAddressLocationMapActivity.this, "搜索错误" + rCode);
        }

    }
    
    //获取详细DeepInfo数据
    private StringBuffer getDeepInfo(PoiItemDetail result,StringBuffer sbuBuffer){
    	
        // Appends three fields for dining, hotel, cinema or scenic details when that object
        // exists; any other type, or a missing object, returns the buffer unchanged. It appends to
        // and returns the same buffer.
        switch (result.getDeepType()) {
            // 美食
            case DINING:
                if (result.getDining() != null) {
                    Dining dining = result.getDining();
                    sbuBuffer.append("\n菜系："+dining.getTag() +"\n特色："+dining.getRecommend() +"\n来源："+dining.getDeepsrc());
                }
                break;
            // 酒店住宿
            case HOTEL:
                if (result.getHotel() != null) {
                    Hotel hotel = result.getHotel();
                    sbuBuffer.append("\n价位："+hotel.getLowestPrice() +"\n卫生："+hotel.getHealthRating() +"\n来源："+hotel.getDeepsrc());
                }
                break;
            // 电影院
            case CINEMA:
                if (result.getCinema() != null) {
                    Cinema cinema = result.getCinema();
                    sbuBuffer.append("\n停车："+cinema.getParking() +"\n简介："+cinema.getIntro() +"\n来源："+cinema.getDeepsrc());
                }
                break;
            // 景点风景
            case SCENIC:
                if (result.getScenic() != null) {
                    Scenic scenic = result.getScenic();
                    sbuBuffer.append("\n价钱："+scenic.getPrice() +"\n推荐："+scenic.getRecommend() +"\n来源："+scenic.getDeepsrc());
                }
                break;
        }
    	return sbuBuffer;
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Uses the same result codes as the detail callback, without a separate message for 32.
        removeProgressDialog();
        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Results whose query does not equal the current one are dropped, so a slow older
                // search cannot redraw the map.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = poiResult
                            .getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息

                    if (poiItems != null && poiItems.size() > 0) {
						 // Clearing removes every overlay, including route lines and the target
						 // and user markers, so both are added again below.
						 aMap.clear();// 清理之前的图标
						 addNearSubInfosOverlay(result);// 添加查询结果覆盖物
						 addLocationMark();
						 // The user marker is added again only once a fix exists.
						 if (myPosition != null) {
						 mylocationMarker = aMap.addMarker(new MarkerOptions()
			                .anchor(0.5f, 1)
			                .icon(BitmapDescriptorFactory
			                        .fromResource(R.drawable.location_marker))
			                .position(myPosition).title("我的位置"));
						 }

                    } else if (suggestionCities != null
                            && suggestionCities.size() > 0) {
                        showSuggestCity(suggestionCities);
                    } else {
                        ActivityUtil.showToastView(GDAddressLocationMapActivity.this, "没有搜索结果");
                    }
                }
            } else {
                ActivityUtil.showToastView(GDAddressLocationMapActivity.this, "没有搜索结果");
            }
        } else if (rCode == 27) {
            ActivityUtil.showToastView(GDAddressLocationMapActivity.this, "网络连接异常");
        } else {
            ActivityUtil.showToastView(GDAddressLocationMapActivity.this, "搜索错误" + rCode);
        }

    }

    @Override
    public void onMapClick(LatLng arg0) {
        // Any tap on the map or on an info window closes the category popup.
        if(popupWindow!=null){
            popupWindow.dismiss();
        }

    }

    @Override
    public void onInfoWindowClick(Marker arg0) {
        if(popupWindow!=null){
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onPause() {
        // Location stops whenever the screen is paused and restarts only on refresh or a RESULT_OK
        // activity result; MapView also needs pause, resume and destroy forwarded to it.
        stopLocation();
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }


	/**
	 * Only AMapLocation fixes are handled; the plain Location callbacks are left empty.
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
	public void onLocationChanged(AMapLocation location) {
		// A null fix is ignored and updates keep running until the timeout stops them.
		if (location != null) {
			aMapLocation = location;// 判断超时机制
			Double geoLat = location.getLatitude();
			Double geoLng = location.getLongitude();
			myPosition = new LatLng(geoLat, geoLng);
			// startPoint becomes the route start and is replaced by every fix.
			startPoint = new LatLonPoint(geoLat,  geoLng);
			
			// On refresh the current route mode is searched again from the new start; with
			// routeType 0 the map is redrawn with the user and target markers and centred on the
			// user.
			if (refresh) { // 刷新操作
				
				if (routeType == 1) { // 公交路线
					
					// busRoute, drivingRoute and walkRoute show the loading dialog here too; the
					// route callback closes it.
					busRoute();
					
					if (lp != null && startPoint != null) {
						searchRouteResult(startPoint, lp);
					} else {
						by_bus_radio.setChecked(false);
						ActivityUtil.showToastView(GDAddressLocationMapActivity.this, "搜索失败,起点或终点位置为空");
					}
					
				} else if (routeType == 2) { // 自驾路线
					
					drivingRoute();
					
					if (lp != null && startPoint != null) {
						searchRouteResult(startPoint, lp);
					} else {
						by_car_radio.setChecked(false);
						ActivityUtil.showToastView(GDAddressLocationMapActivity.this, "搜索失败,起点或终点位置为空");
					}
					
				} else if (routeType == 3) { // 步行路线
					
					walkRoute();
					
					if (lp != null && startPoint != null) {
						searchRouteResult(startPoint, lp);
					} else {
						by_foot_radio.setChecked(false);
						ActivityUtil.showToastView(GDAddressLocationMapActivity.this, "搜索失败,起点或终点位置为空");
					}
				
				} else {
					  aMap.clear();
					  
					  mylocationMarker = aMap.addMarker(new MarkerOptions()
		                .anchor(0.5f, 1)
		                .icon(BitmapDescriptorFactory
		                        .fromResource(R.drawable.location_marker))
		                .position(myPosition).title("我的位置"));
					  
					  addLocationMark();
				      aMap.moveCamera(CameraUpdateFactory
		                    .newCameraPosition(new CameraPosition(myPosition, 18, 0, 0)));
		            mylocationMarker.showInfoWindow();
				}
				
				// Cleared so fixes from a later request are treated as initial unless refresh is
				// set again.
				refresh = false;
				
			} else {    // 初始化
                // The first fix only adds the user marker; the camera stays on the target.
                mylocationMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 1)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.location_marker))
                .position(myPosition).title("我的位置"));
			}
			// One fix is enough: updates stop and the refresh spinner stops.
			stopLocation();// 停止定位服务
		}
	}

	@Override
	public void run() {
		// Runs 20 s after StartLocation; a still-null aMapLocation means no fix came, so updates
		// stop.
		if (aMapLocation == null) { //判断超时机制
			stopLocation();
		}
	}
	
	/**
	 * Removes updates and destroys the manager, then drops it so the next start gets a fresh
	 * instance; a second call only stops the spinner again. btn_map_refresh must be found before
	 * any call.
	 */
	private void stopLocation() {
		if (aMapLocManager != null) { // 销毁活动定位
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
		btn_map_refresh.stop();
	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
	    // On success with at least one path, the first path is drawn and summarised; otherwise the
	    // bus radio is unchecked so it can be chosen again.
	    if (rCode ==0) {
	        if (result != null && result.getPaths() != null
	                && result.getPaths().size() > 0) {
	            busRouteResult = result;
	            BusPath busPath = busRouteResult.getPaths()
	                    .get(0);
	            // 底部显示公交信息
	            info_layout.setVisibility(View.VISIBLE);

	            // Distances over 1000 m show kilometres to one decimal: 2345 m gives round(23.45)
	            // = 23, then 2.3 km; exactly 1000 m stays in metres.
	            if ((int) busPath.getDistance() > 1000) {
	                double f = Math.round(busPath.getDistance() / 100.0) / 10.0;
	                gonglishu_txt.setText("距离:" + f
	                        + "公里");
	            } else{
	            	gonglishu_txt.setText("距离:"
	                        + busPath.getDistance() + "米");
	            }

	            // Duration in seconds is divided by 60 with integer truncation, so 610 s shows 10
	            // minutes.
	            long s = busPath.getDuration() / 60;
	            haoshi_txt.setText("公交预计耗时:" + s
	                    + "分钟");

	            // The clear removes the target and user markers too; the overlay draws the route
	            // with its own start and end.
	            aMap.clear();// 清理地图上的所有覆盖物
	            BusRouteOverlay busRouteOverlay = new BusRouteOverlay(this, aMap, busPath,
	                    busRouteResult.getStartPos(),
	                    busRouteResult.getTargetPos());
	            busRouteOverlay.removeFromMap();
	            busRouteOverlay.addToMap();
	            // zoomToSpan fits the camera to the whole route.
	            busRouteOverlay.zoomToSpan();
	        } else {
	            by_bus_radio.setChecked(false);
	            ActivityUtil.showToastView(GDAddressLocationMapActivity.this, "没有寻找到公交乘行路线哦！ 请选择其他方式吧！");
	        }
	    } else {
            by_bus_radio.setChecked(false);
            ActivityUtil.showToastView(GDAddressLocationMapActivity.this, "没有寻找到公交乘行路线哦！ 请选择其他方式吧！");
	    }
	    // The dialog closes on every outcome, success or not.
	    dismissLoadingDialog();
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // Same flow as the bus callback, for the first driving path.
        if (rCode == 0) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                driveRouteResult = result;
                DrivePath drivePath = driveRouteResult.getPaths()
                        .get(0);
                // 底部显示自驾信息
                info_layout.setVisibility(View.VISIBLE);

                if ((int) drivePath.getDistance() > 1000) {
                    // For example 1049 m: round(10.49) = 10, shown as 1.0 km.
                    double f = Math.round(drivePath.getDistance() / 100.0) / 10.0;
                    gonglishu_txt.setText("距离:" + f
                            + "公里");
                } else{
                	gonglishu_txt.setText("距离:"
                            + drivePath.getDistance() + "米");
                }

                long s = drivePath.getDuration() / 60;
                haoshi_txt.setText("自驾预计耗时:" + s
                        + "分钟");

                aMap.clear();// 清理地图上的所有覆盖物
                DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(this, aMap, drivePath,
                        driveRouteResult.getStartPos(),
                        driveRouteResult.getTargetPos());
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.addToMap();
                drivingRouteOverlay.zoomToSpan();
            } else {
                by_car_radio.setChecked(false);
                ActivityUtil.showToastView(GDAddressLocationMapActivity.this, "没有寻找到自驾路线哦！ 请选择其他方式吧！");
            }
        } else {
            by_car_radio.setChecked(false);
            ActivityUtil.showToastView(GDAddressLocationMapActivity.this, "没有寻找到自驾路线哦！ 请选择其他方式吧！");
        }
        dismissLoadingDialog();
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
        // Same flow as the bus callback, for the first walking path.
        if (rCode == 0) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                walkRouteResult = result;
                WalkPath walkPath = walkRouteResult.getPaths()
                        .get(0);
                // 底部显示步行信息
                info_layout.setVisibility(View.VISIBLE);

                if ((int) walkPath.getDistance() > 1000) {
                    double f = Math.round(walkPath.getDistance() / 100.0) / 10.0;
                    gonglishu_txt.setText("距离:" + f
                            + "公里");
                } else{
                	gonglishu_txt.setText("距离:"
                            + walkPath.getDistance() + "米");
                }

                long s = walkPath.getDuration() / 60;
                haoshi_txt.setText("步行预计耗时:" + s
                        + "分钟");

                aMap.clear();// 清理地图上的所有覆盖物
                WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(this, aMap, walkPath,
                        walkRouteResult.getStartPos(),
                        walkRouteResult.getTargetPos());
                walkRouteOverlay.removeFromMap();
                walkRouteOverlay.addToMap();
                walkRouteOverlay.zoomToSpan();
            } else {
                by_foot_radio.setChecked(false);
                ActivityUtil.showToastView(GDAddressLocationMapActivity.this, "没有步行路线哦！ 请选择其他方式吧！");
            }
        } else {
            by_foot_radio.setChecked(false);
            ActivityUtil.showToastView(GDAddressLocationMapActivity.this,  "没有步行路线哦！ 请选择其他方式吧！");
        }
        dismissLoadingDialog();
	}
	
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK with any request code starts a fresh location request.
        if(resultCode == Activity.RESULT_OK){
            StartLocation();
        }
        super.onActivityResult(requestCode, resultCode, data);
    };
    
    /**
     * Maps each popup button to a category keyword and a type code from 1 to 6; type is set before
     * the search because the marker icon is chosen from it when results arrive. Every case closes
     * the popup.
     */
    class OnPopupClickedListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.btn_poi_parking:
                if(popupWindow!=null){
                    popupWindow.dismiss();
                }
                type = 1;
                searchButtonProcess("停车场");
                break;
            case R.id.btn_poi_gas:
                type = 2;
                searchButtonProcess("加油站");
                if(popupWindow!=null){
                    popupWindow.dismiss();
                }
                break;
            case R.id.btn_poi_toilet:
                type = 3;
                searchButtonProcess("厕所");
                if(popupWindow!=null){
                    popupWindow.dismiss();
                }
                break;
            case R.id.btn_poi_bus:
                type = 4;
                searchButtonProcess("公交");
                if(popupWindow!=null){
                    popupWindow.dismiss();
                }
                break;
            case R.id.btn_poi_bank:
                type = 5;
                searchButtonProcess("银行");
                if(popupWindow!=null){
                    popupWindow.dismiss();
                }
                break;
            case R.id.btn_poi_shop:
                type = 6;
                searchButtonProcess("购物");
                if(popupWindow!=null){
                    popupWindow.dismiss();
                }
                break;
            default:
                break;
            }
        }
        
    }
    
}
