/*
 * Shows one category of addresses as markers on an AMap map. It reads a type code from the
 * launching intent, copies the matching address list out of the application object and adds one
 * marker for each entry that has coordinates. The camera is then centered on the first such entry.
 * Clicking the last-added marker replays a bounce animation on it, and the activity lifecycle
 * calls are passed on to the MapView.
 */
package com.beldeto.lornevik.map;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.model.ListInfo;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德地图定位
 */
public class GD_mapActivity extends BaseCommonActivityWithFragment implements AMap.OnMarkerClickListener,
		AMap.OnInfoWindowClickListener, AMap.OnMarkerDragListener, AMap.OnMapLoadedListener, View.OnClickListener, AMap.InfoWindowAdapter {
	/**
	 * Intent extra key. The caller stores the type code under it, and preparedCreate reads it back
	 * into type.
	 */
	public static String INTENT_TYPE="Intent_type";
	private MapView mapView;
	private AMap aMap;
	/**
	 * Each field holds only the marker added most recently for its kind, since addMarkersToMap
	 * overwrites it on every loop pass; onMarkerClick compares clicked markers against these two.
	 */
	private Marker marker_toliet,marker_near;
	/**
	 * After addMarkersToMap, alllatLng is the position of the last marker added and centerlatLng
	 * is the first valid coordinate; jumpPoint uses alllatLng as its landing point.
	 */
	private LatLng alllatLng, centerlatLng;
	/**
	 * Reused buffer that setUpMap clears before filling, so repeated setup never duplicates
	 * entries.
	 */
	private List<ListInfo> addressinfoList = new ArrayList<ListInfo>();
	private ZHApplication zhAPP=ZHApplication.getInstance();
	private TopTitleLayout topTitle;
	/**
	 * 标注目标的类型
	 */
	private String type;
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.all_address_map);
		type=getIntent().getStringExtra(INTENT_TYPE);
		topTitle=(TopTitleLayout) findViewById(R.id.head_view);
		topTitle.getLeftButton().setVisibility(View.VISIBLE);
		topTitle.setTitle("地址详情");
		mapView = (MapView) findViewById(R.id.all_mapview);
		// The MapView must receive onCreate with the saved state before getMap is called, so the
		// map can restore itself.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		// The guard keeps listeners and markers from being registered twice if aMap is already
		// set.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
	}
	
	@Override
	protected void initView() {
		
	}

	@Override
	protected void initData() {

	}

	/**
	 * 设置 amap 的监听，并按类型把对应的地址添加为 marker
	 */
	private void setUpMap() {
		aMap.setOnMarkerDragListener(this);// 设置标注拖拽事件
		aMap.setOnMapLoadedListener(this);// 设置地图加载事件
		aMap.setOnMarkerClickListener(this);// 设置标注点击事件
		aMap.setOnInfoWindowClickListener(this);// 设置 infowindow 点击事件
		aMap.setInfoWindowAdapter(this);// 设置提示框
		addressinfoList.clear();
		LogUtil.DEBUG("zhAPP.getHotel_address_list()"+zhAPP.getHotel_address_list());
		LogUtil.DEBUG("zhAPP.getEnt_address_list()"+zhAPP.getEnt_address_list());
		LogUtil.DEBUG("zhAPP.getFood_address_list()"+zhAPP.getFood_address_list());
		LogUtil.DEBUG("zhAPP.getSp_address_list()"+zhAPP.getSp_address_list());
		// A null or empty type adds no markers and leaves the camera where it is. Because of this
		// check, addMarkersToMap can call type.equals without a null check.
		if(!StringUtil.isEmpty(type)){
			// Each code selects one application list. A code matching none of these leaves the
			// list empty, so addMarkersToMap only clears the map and returns.
			if(type.equals("11")){
				addressinfoList.addAll(zhAPP.getHotel_address_list());
			}else if(type.equals("13")){
				addressinfoList.addAll(zhAPP.getEnt_address_list());
			}else if(type.equals("12")){
				addressinfoList.addAll(zhAPP.getFood_address_list());
			}else if(type.equals("14")){
				addressinfoList.addAll(zhAPP.getSp_address_list());
			}else if(type.equals("20")){
				addressinfoList.addAll(zhAPP.getToliet_address_list());
			}else if(type.equals("10")){
				addressinfoList.addAll(zhAPP.getTickets_address_list());
			}
			addMarkersToMap(addressinfoList);// 往地图上添加marker
		}
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * 在地图上添加marker
	 */
	private void addMarkersToMap(List<ListInfo> addressinfos) {
		if (aMap != null) {
			// Removes any earlier markers, so each call shows only the given list.
			aMap.clear();
			}
		// An empty list returns here, before the camera code below, which needs a center.
		if(addressinfos.size()>0){
			// Reset so that the first entry with both coordinates becomes the center.
			centerlatLng = null;
			for (int i = 0; i < addressinfos.size(); i++) {
				ListInfo address = addressinfos.get(i);
				// Entries missing latitude or longitude are skipped and get no marker.
				if(address.getLatitude()!=null && address.getLongitude()!=null){
							// Code "20" gets an icon with a name-and-address title. Every other
							// code gets a shop name and a "距离您:" distance line.
							if(type.equals("20")){
								alllatLng = new LatLng(addressinfos.get(i).getLatitude().doubleValue(),addressinfos.get(i).getLongitude().doubleValue());
								if (centerlatLng == null) {
									centerlatLng = alllatLng;
								}
								// anchor(0.5f, 1) puts the bottom-center of the icon on the
								// coordinate, so the pin's tip marks the spot.
								marker_toliet = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1).icon(BitmapDescriptorFactory.fromResource(R.drawable.poi_toilet)).position(alllatLng).title(addressinfos.get(i).getName()+"\n"+addressinfos.get(i).getAddress()));
								LogUtil.DEBUG("addressinfos.get(i).getAddress()"+addressinfos.get(i).getAddress());
								marker_toliet.showInfoWindow();
							}else{
								alllatLng = new LatLng(addressinfos.get(i).getLatitude().doubleValue(),addressinfos.get(i).getLongitude().doubleValue());
								if (centerlatLng == null) {
									centerlatLng = alllatLng;
								}
								if(type.equals("11")){
									marker_near = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_lication_hotel_1)).position(alllatLng).title(addressinfos.get(i).getShopName()+"\n"+"距离您:"+addressinfos.get(i).getDistance()));
								}else if(type.equals("13")){
									marker_near = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_lication_leisure_1)).position(alllatLng).title(addressinfos.get(i).getShopName()+"\n"+"距离您:"+addressinfos.get(i).getDistance()));
								}else if(type.equals("12")){
									marker_near = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_lication_food_1)).position(alllatLng).title(addressinfos.get(i).getShopName()+"\n"+"距离您:"+addressinfos.get(i).getDistance()));
								}else if(type.equals("14")){
									marker_near = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_lication_gift_1)).position(alllatLng).title(addressinfos.get(i).getShopName()+"\n"+"距离您:"+addressinfos.get(i).getDistance()));
								}else if(type.equals("10")){
									marker_near = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_lication_scenic_1)).position(alllatLng).title(addressinfos.get(i).getShopName()+"\n"+"距离您:"+addressinfos.get(i).getDistance()));
								}
								LogUtil.DEBUG("addressinfos.get(i).getShopName()"+addressinfos.get(i).getShopName());
								marker_near.showInfoWindow();
							}
					}
				}
		}else{
			return;
			}
		// Two camera steps: the first centers on centerlatLng at zoom 18, and zoomTo then replaces
		// only the zoom. The result is the first point centered at zoom 13.
		aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(centerlatLng,18,0,0)));
		aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
	}

	// 定义 Marker 拖拽的监听
	@Override
	public void onMarkerDrag(Marker marker) {
	}
	// 定义 Marker 拖拽结束的监听
	@Override
	public void onMarkerDragEnd(Marker marker) {
	}
	// 定义 Marker 开始拖拽的监听
	@Override
	public void onMarkerDragStart(Marker marker) {
	}
	// 定义 Marker 点击事件监听
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Only the stored markers react; a click on any other marker skips both branches.
		// Returning false leaves the map's default click handling in place.
		if (marker.equals(marker_toliet)) {
			if (aMap != null) {
				marker_toliet.showInfoWindow();
				jumpPoint(marker);
			}
		}
		if (marker.equals(marker_near)) {
			if (aMap != null) {
				marker_near.showInfoWindow();
				jumpPoint(marker);
			}
		}
		return false;
	}

	// 定义 marker 跳动的方法
	public void jumpPoint(final Marker marker) {
		// The Handler is bound to the calling thread's Looper, so each frame runs on the thread
		// that handled the click.
		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();
		Projection proj = aMap.getProjection();
		// Takes the screen position of alllatLng, moves it 100 pixels up and converts it back,
		// giving the point the drop starts from.
		Point startPoint = proj.toScreenLocation(alllatLng);
		startPoint.offset(0, -100);
		final LatLng startLatLng = proj.fromScreenLocation(startPoint);
		final long duration = 1500;

		final Interpolator interpolator = new BounceInterpolator();
		handler.post(new Runnable() {
			@Override
			public void run() {
				long elapsed = SystemClock.uptimeMillis() - start;
				// elapsed/duration grows from 0 to 1 over 1500 ms, and BounceInterpolator maps it
				// to t. For example, at 0 ms t=0 and the marker sits at startLatLng; at 1500 ms
				// t=1 and it lands on alllatLng. Values in between bounce near the end.
				float t = interpolator.getInterpolation((float) elapsed / duration);
				// Linear blend between the two positions, weighted by t.
				double lng = t * alllatLng.longitude + (1 - t) * startLatLng.longitude;
				double lat = t * alllatLng.latitude + (1 - t) * startLatLng.latitude;
				marker.setPosition(new LatLng(lat, lng));
				// Frames are reposted every 16 ms, about 60 per second, until t reaches 1; the
				// final frame sets the exact target.
				if (t < 1.0) {
					handler.postDelayed(this, 16);
				}
			}
		});
	}

	/**
	 * 返回 null，使用默认的 InfoWindow 内容
	 */
	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	/**
	 * 返回 null，使用默认的 InfoWindow 样式
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	/**
	 * 渲染在View上
	 */
	public void render(Marker marker, View view) {
		// Fills the R.id.title and R.id.snippet TextViews inside the given view, which must
		// contain both ids. Each becomes 14-size black text, and a null value clears its view to
		// an empty string.
		String title = marker.getTitle();
		TextView titleUi = ((TextView) view.findViewById(R.id.title));
		if (title != null) {
			SpannableString titleText = new SpannableString(title);
			titleText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, titleText.length(), 0);
			titleUi.setTextSize(14);
			titleUi.setText(titleText);

		} else {
			titleUi.setText("");
		}
		String snippet = marker.getSnippet();
		TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
		if (snippet != null) {
			SpannableString snippetText = new SpannableString(snippet);
			snippetText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, snippetText.length(), 0);
			snippetUi.setTextSize(14);
			snippetUi.setText(snippetText);
		} else {
			snippetUi.setText("");
		}
	}
	/**
	 * 监听在地图上进行InfoWindow的点击
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
	}

	/**
	 * 监听 amap 地图加载成功事件回调
	 */
	@Override
	public void onMapLoaded() {
	}

	/**
	 * 点击事件回调方法
	 */

	@Override
	public void onClick(View v) {
	}
	/**
	 * 按照一定的规则移动点地图的一个视图。
	 */
	private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
		// Animates the camera over 1000 ms, and the AMap callback is told when the animation
		// finishes or is cancelled.
		aMap.animateCamera(update, 1000, callback);
	}
}
