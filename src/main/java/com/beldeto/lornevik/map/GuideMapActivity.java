/*
 * Shows an offline guide map for one scenic spot. A query task fetches the spot's detail record,
 * and the map tiles are either reused from SD storage or downloaded, with the user asked first
 * when not on Wi-Fi. initMap then builds a MapWidget, one tappable marker per landscape entry and
 * a shared Popup. Markers and MapObjectModel entries are numbered from zero in the same order, so
 * a touched marker's id serves directly as the model lookup key. After the build, a location
 * request adds a self marker and reports whether the fix lies inside the map image, with a
 * 20-second timeout that runs this activity's own run method.
 */
package com.beldeto.lornevik.map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.model.LatLng;
import com.ls.widgets.map.MapWidget;
import com.ls.widgets.map.config.GPSConfig;
import com.ls.widgets.map.config.MapGraphicsConfig;
import com.ls.widgets.map.config.OfflineMapConfig;
import com.ls.widgets.map.events.MapScrolledEvent;
import com.ls.widgets.map.events.MapTouchedEvent;
import com.ls.widgets.map.events.ObjectTouchEvent;
import com.ls.widgets.map.interfaces.Layer;
import com.ls.widgets.map.interfaces.MapEventsListener;
import com.ls.widgets.map.interfaces.OnLocationChangedListener;
import com.ls.widgets.map.interfaces.OnMapScrollListener;
import com.ls.widgets.map.interfaces.OnMapTouchListener;
import com.ls.widgets.map.model.MapObject;
import com.ls.widgets.map.utils.PivotFactory;
import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.global.AppConfig;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.listener.ConfirmDialogListener;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.AppUtil;
import com.beldeto.core.util.LogUtil;
import com.beldeto.lornevik.constant.ActionCode;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.MapObjectContainer;
import com.beldeto.lornevik.model.MapObjectModel;
import com.beldeto.lornevik.model.SHDetailInfo;
import com.beldeto.lornevik.model.SHList;
import com.beldeto.lornevik.popup.Popup;
import com.beldeto.lornevik.service.GuideAcPlayerService;
import com.beldeto.lornevik.service.GuideFrPlayerService;
import com.beldeto.lornevik.util.DialogUtil;
import com.beldeto.lornevik.util.DownloadNoPresshelper;
import com.beldeto.core.download.Downloadhelper;
import com.beldeto.lornevik.util.FileUtils;
import com.beldeto.lornevik.util.MapUtil;
import com.beldeto.lornevik.view.RefreshView;
import com.lornevik.zhhh.R;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;

/**
 * Acts as its own map touch and zoom listener and its own AMap location listener. The Runnable
 * form is the location timeout posted through handler.
 */
public class GuideMapActivity extends BaseCommonActivityWithFragment implements MapEventsListener,
		OnMapTouchListener, AMapLocationListener, Runnable {

	/**
	 * View id given to the MapWidget when setMap creates it.
	 */
	private static final int MAP_ID = 23;
	/**
	 * The single layer that holds every landmark marker and the self-location marker. It is
	 * created in setMap and looked up again by this id in initMapObjects.
	 */
	private static final Integer LAYER1_ID = 0;

	/**
	 * Cursor into points, used by getNextLocationPoint and reset to 0 by initTestLocationPoints.
	 */
	private int currentPoint;
	private Location[] points;
	/**
	 * Zoom limits written into the widget config in setMap.
	 */
	private int maxLevel = 13;
	private int minLevel = 11;
	private MapWidget map;
	/**
	 * State saved at creation, handed to MapWidget so it can restore itself. onSaveInstanceState
	 * writes the widget's state back into the bundle.
	 */
	private Bundle instance;
	private String mapPath;
	private String mapDownPath;
	private MapObjectContainer model;
	private Layer markLayer;
	private Double imgx;
	private Double imgy;
	private SHDetailInfo guide_Info;
	/**
	 * Image width and height kept as strings from the detail record. They are parsed each time a
	 * location fix is checked against the map bounds.
	 */
	private String wight;
	private String high;
	private Handler handler = new Handler();
	private LatLng topLL;
	private LatLng bottomLL;
	private ImageView left;
	private LocationManagerProxy aMapLocManager;
	private AMapLocation aMapLocation;
	private Double latitude;
	private Double longitude;
	private Popup mapObjectInfoPopup;
	private FrameLayout mapLayout;
	private int xInMapCoords;
	private int yInMapCoords;
	private int xInScreenCoords;
	private int yInScreenCoords;
	private int x;
	private int y;
	private ScrollView scrollview;
	private ImageView closeimage;
	private TextView txt_introduce_show;
	private MapObjectModel objectModel_touch;

	private RefreshView btn_map_refresh;
	/**
	 * Id for the next MapObject. It is reset to 0 before every rebuild so that marker ids line up
	 * with model indices.
	 */
	private int nextObjectId;
	private MapObject marker;
	private String viewspotId = "";
	/**
	 * Set once initMapObjects has created the popup. The lifecycle methods touch
	 * Popup.mMediaPlayer only after this is true.
	 */
	private boolean is_initMap = false;
	/**
	 * Intrinsic pixel height of the landmark drawable, used by initPouXY to lift the popup above
	 * the marker.
	 */
	private int pinHeight;

	private static final String TAG = "GuideMapActivity";

	/**
	 * Builds the map when the INTENT_INIT_MAP broadcast arrives, which is the route taken when the
	 * tiles were not yet on storage.
	 */
	private BroadcastReceiver initMapRecive = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			initMap();
		}
	};

	/**
	 * Hides the popup on INTENT_DISMISS_POP. The null check covers broadcasts that arrive before
	 * the map is built.
	 */
	private BroadcastReceiver hidePop = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (mapObjectInfoPopup != null) {
				mapObjectInfoPopup.hide();
			}
		}
	};

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.guide_map_layout);
		instance = savedInstanceState;
		// getExtras() is used without a null check, so the starting intent must carry a viewspotId
		// extra.
		viewspotId = getIntent().getExtras().getString("viewspotId");
		// Everything else waits on this query's result, delivered in QueryTicketSH_DtTask.
		new QueryTicketSH_DtTask(this, R.string.loading).execute();
		// Both receivers registered here are unregistered in onDestroy.
		registerReceiver(initMapRecive, new IntentFilter(
				ActionCode.INTENT_INIT_MAP));
		registerReceiver(hidePop, new IntentFilter(
				ActionCode.INTENT_DISMISS_POP));
	}

	@Override
	protected void initView() {
		btn_map_refresh = (RefreshView) findViewById(R.id.btn_map_refresh);
		left = (ImageView) findViewById(com.beldeto.core.R.id.left);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		closeimage = (ImageView) findViewById(R.id.closeimage);
		txt_introduce_show = (TextView) findViewById(R.id.txt_introduce_show);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Does nothing before initMapObjects has set markLayer. Otherwise it starts the spinner,
		// removes every marker, and rebuilds markers on the existing widget, which also issues a
		// new location request.
		btn_map_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (markLayer == null) {
					return;
				}
				btn_map_refresh.start();
				markLayer.clearAll();
				initGpsMap();
			}
		});
	}

	@Override
	protected void initData() {
		// Stops both guide player services so neither keeps playing while this map is open.
		Intent intent = new Intent(this, GuideAcPlayerService.class);
		stopService(intent);
		Intent intent_ = new Intent(this, GuideFrPlayerService.class);
		stopService(intent_);
	}

	public void initGps() {
		// Clearing aMapLocation first lets the timeout in run tell whether a fix arrived. Updates
		// are requested every 2000 ms or 10 m.
		showLoadingDialog(R.string.loading_guide_map);
		aMapLocation = null;
		aMapLocManager = LocationManagerProxy.getInstance(this);
		aMapLocManager.requestLocationData("lbs",
				2000, 10, this);
		handler.postDelayed(this, 20000);// 设置超过20秒还没有定位到就停止定位
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The popup and its static player exist only after initMapObjects, hence the flag.
		// Location is stopped regardless, so pausing cancels a pending fix.
		if (is_initMap) {
			if (null != Popup.mMediaPlayer && Popup.mMediaPlayer.isPlaying()) {
				Popup.mMediaPlayer.pause();
			}
			if (mapObjectInfoPopup != null && mapObjectInfoPopup.isVisible()) {
				mapObjectInfoPopup.hide();
			}
		}
		stopLocation();
	}

	@Override
	protected void onStop() {
		// The shared static player is stopped here and released in onDestroy, both only once the
		// map was built.
		if (is_initMap) {
			if (Popup.mMediaPlayer != null) {
				Popup.mMediaPlayer.stop();
			}
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (is_initMap) {
			if (null != Popup.mMediaPlayer) {
				Popup.mMediaPlayer.release();
			}
		}
		unregisterReceiver(initMapRecive);
		unregisterReceiver(hidePop);
		super.onDestroy();
	}

	

	/**
	 * The framework LocationListener callbacks are left empty. Fixes arrive through the
	 * AMapLocation overload below.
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

	/**
	 * Handles a fix by recording it, passing the coordinates to the popup, adding a self marker
	 * and its model entry, scrolling there, and checking the map bounds. The popup exists by now
	 * because initGps runs only after initMapObjects. stopLocation at the end removes updates, so
	 * a later fix needs a new initGps.
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			aMapLocation = location;
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			mapObjectInfoPopup.setLat(latitude);
			mapObjectInfoPopup.setLnt(longitude);
			location.setLatitude(latitude);
			location.setLongitude(longitude);
			// The first argument is model.size(), which equals nextObjectId at this point because
			// every model entry received exactly one marker. For example, with 5 landmarks both
			// values are 5, so the self marker and its entry share id 5.
			MapObjectModel objectModel = new MapObjectModel(model.size(),
					location, null, 0);
			model.addObject(objectModel);
			Drawable pinImage = getResources().getDrawable(
					R.drawable.location_self);
			// Created at pixel (0,0) and then placed by moveTo with the geographic location rather
			// than with pixel coordinates.
			marker = new MapObject(nextObjectId, pinImage, new Point(0, 0),
					PivotFactory.createPivotPoint(pinImage,
							PivotFactory.PivotPosition.PIVOT_CENTER), true,
					false);
			markLayer.addMapObject(marker);
			marker.moveTo(location);
			map.scrollMapTo(location);
			nextObjectId++;
			LogUtil.DEBUG("imgx"+imgx+"imgy"+imgy);
					// Converts the fix into image coordinates from the record's width, height and
					// corner values.
					imgx = MapUtil.getImgMapX(longitude, latitude,
							guide_Info.getWidth(), guide_Info.getHeight(),
							guide_Info.getLeftTopX(), guide_Info.getLeftTopY(),
							guide_Info.getRightLowerX(),
							guide_Info.getRightLowerY());
					imgy = MapUtil.getImgMapY(longitude, latitude,
							guide_Info.getWidth(), guide_Info.getHeight(),
							guide_Info.getLeftTopX(), guide_Info.getLeftTopY(),
							guide_Info.getRightLowerX(),
							guide_Info.getRightLowerY());
					// Inside means 0 ≤ imgx ≤ width and 0 ≤ imgy ≤ height, with edges included. On
					// a 2000×1500 image, imgx 2000 with imgy 10 counts as inside, while imgx -1
					// does not.
					if (imgx >= 0
							&& imgx <= Double.parseDouble(wight)
							&& imgy >= 0
							&& imgy <= Double.parseDouble(high)) {
						ActivityUtil.showToastView(this, "您已进入景区哦！");
					} else {
						ActivityUtil.showToastView(this, "您不在景区范围内哦！");
					}
		}
		stopLocation();
	}

	@Override
	public void run() {// 设置超过20秒还没有定位到就停止定位
		if (aMapLocation == null) {
			ActivityUtil.showToastView(this, "定位失败！请重试");
			stopLocation();// 销毁掉定位
		}
	}

	/**
	 * Can run more than once: the manager is nulled after the first call. Each call also stops the
	 * refresh spinner and dismisses the loading dialog.
	 */
	private void stopLocation() {
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
		btn_map_refresh.stop();
		dismissLoadingDialog();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (map != null) {
			map.saveState(outState);
		}
	}

	/**
	 * Fills n Location slots that all hold the latitude and longitude of landscape entry i, so
	 * every point is the same place. currentPoint restarts at 0.
	 */
	private void initTestLocationPoints(int n,int i,SHDetailInfo guide_info) {
		points = new Location[n];
		for (int index = 0; index < points.length; index++) {
			points[index] = new Location("3D导览");
			points[index].setLatitude(((SHList) guide_info.getLandscapeInfoList().get(i)).getLatitude());
			points[index].setLongitude(((SHList) guide_info.getLandscapeInfoList().get(i)).getLongitude());
		}
		currentPoint = 0;
	}

	/**
	 * Advances cyclically. With 3 points the indices go 1, 2, 0, 1 and so on, so the first call
	 * returns index 1, not 0.
	 */
	private Location getNextLocationPoint() {
		if (currentPoint < points.length - 1)
			currentPoint++;
		else
			currentPoint = 0;
		return points[currentPoint];
	}

	private void setMap(Bundle savedInstanceState) {
		// Clears the LOGO field of the map library's Resources class by reflection before the
		// widget is built. Any failure is printed and map creation continues.
		try {
			Class<?> c = Class.forName("com.ls.widgets.map.utils.Resources");
			Object obj = c.newInstance();
			Field field = c.getDeclaredField("LOGO");
			field.setAccessible(true);
			field.set(obj, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		final File mapFile = new File(mapDownPath);
		if (mapFile != null) {
			// Opens the tile folder that loadingMap found or downloaded. savedInstanceState lets
			// the widget restore its previous view.
			map = new MapWidget(savedInstanceState, GuideMapActivity.this,
					mapFile, 11);
			map.setId(MAP_ID);
			final OfflineMapConfig config = map.getConfig();
			config.setZoomBtnsVisible(false);
			config.setPinchZoomEnabled(true);
			config.setFlingEnabled(true);
			config.setMapCenteringEnabled(true);
			config.setMaxZoomLevelLimit(maxLevel);
			config.setMinZoomLevelLimit(minLevel);
			final GPSConfig gpsConfig = config.getGpsConfig();
			gpsConfig.setPassiveMode(true);
			gpsConfig.setGPSUpdateInterval(5000, 5);
			configureLocationPointer();
			final FrameLayout layout = (FrameLayout) findViewById(R.id.rootLayout);
			// Index 0 puts the map beneath the layout's other children, so views declared in XML
			// draw on top of it.
			layout.addView(map, 0);
			layout.setBackgroundColor(0xFF000000);
			// The one layer that initMapObjects later fetches by the same id.
			map.createLayer(LAYER1_ID);
		}
	}

	private void configureLocationPointer() {
		final MapGraphicsConfig mapGpsConfig = map.getMapGraphicsConfig();
		// ARGB values: a translucent red fill and an opaque red border for the accuracy area.
		mapGpsConfig.setAccuracyAreaColor(0x55FF0000);
		mapGpsConfig.setAccuracyAreaBorderColor(0xFFFF0000);
		mapGpsConfig.setDotPointerDrawableId(R.drawable.round_pointer);
	}

	/**
	 * Turns landscape entry i into a model with id i, whose pixel point sits one third into the
	 * entry's rectangle. For example, X 100, W 90, Y 40, H 60 gives the point (130, 60).
	 */
	private void initModel(SHDetailInfo guide_info, int i) {
		LogUtil.DEBUG("**SHDetailInfoSHDetailInfoSHDetailInfoSHDetailInfo**"+((SHList) guide_info.getLandscapeInfoList()
				.get(i)).getRectangX()+((SHList) guide_info.getLandscapeInfoList()
						.get(i)).getRectangW());
		final MapObjectModel objectModel = new MapObjectModel(i,
				((SHList) guide_info.getLandscapeInfoList().get(i))
						.getRectangX()+((SHList) guide_info.getLandscapeInfoList()
								.get(i)).getRectangW()/3,
				((SHList) guide_info.getLandscapeInfoList().get(i))
						.getRectangY()+((SHList) guide_info.getLandscapeInfoList()
								.get(i)).getRectangH()/3,
				((SHList) guide_info.getLandscapeInfoList().get(i))
						.getLandscapeName(),
				((SHList) guide_info.getLandscapeInfoList().get(i))
						.getIntroduce(),
				((SHList) guide_info.getLandscapeInfoList().get(i))
						.getLandscapeName(),
				((SHList) guide_info.getLandscapeInfoList().get(i))
						.getSoundImg(),
				((SHList) guide_info.getLandscapeInfoList().get(i))
						.getSoundName(),
				((SHList) guide_info.getLandscapeInfoList().get(i))
						.getSoundUrl(),
				((SHList) guide_info.getLandscapeInfoList().get(i))
						.getLandscapeId(),
				((SHList) guide_info.getLandscapeInfoList().get(i))
						.getLatitude(),
				((SHList) guide_info.getLandscapeInfoList().get(i))
						.getLongitude());
		model.addObject(objectModel);
	}

	/**
	 * Creates the popup bound to the root layout and the intro views. It then adds markers in
	 * model index order so that marker ids match model ids, starting from nextObjectId 0.
	 */
	private void initMapObjects() {
		final View root = getLayoutInflater().inflate(
				R.layout.guide_popup_window, null);
		mapObjectInfoPopup = new Popup(this, root, (FrameLayout) findViewById(R.id.rootLayout),scrollview,txt_introduce_show,closeimage);
		markLayer = map.getLayerById(LAYER1_ID);
		for (int i = 0; i < model.size(); i++) {
			addNotScalableMapObject(model.getObject(i), markLayer);
		}
		is_initMap = true;
	}

	/**
	 * Places the bg_trans drawable centered on map pixel (x, y). It records its height for popup
	 * placement and uses one id.
	 */
	private void addNotScalableMapObject(int x, int y, Layer markerLayer) {
		final Drawable pinImage = getResources().getDrawable(
				R.drawable.bg_trans);
		pinHeight = pinImage.getIntrinsicHeight();
		final MapObject mapObject = new MapObject(nextObjectId, pinImage, new Point(
				x, y), PivotFactory.createPivotPoint(pinImage,
				PivotFactory.PivotPosition.PIVOT_CENTER), true, true);
		markerLayer.addMapObject(mapObject);
		nextObjectId++;
	}

	/**
	 * Uses the model's geographic location when it has one, otherwise its pixel x/y. Either branch
	 * consumes exactly one id.
	 */
	private void addNotScalableMapObject(MapObjectModel objectModel, Layer markLayer) {
		if (objectModel.getLocation() != null) {
			addNotScalableMapObject(objectModel.getLocation(), markLayer);
		} else {
			addNotScalableMapObject(objectModel.getX(), objectModel.getY(), markLayer);
		}
	}

	/**
	 * A null location adds nothing and consumes no id.
	 */
	private void addNotScalableMapObject(Location loc, Layer markLayer) {
		if (loc != null) {
			final Drawable pinImage = getResources().getDrawable(
					R.drawable.bg_trans);
			final MapObject mapObject = new MapObject(nextObjectId, pinImage, new Point(
					0, 0), PivotFactory.createPivotPoint(pinImage,
					PivotFactory.PivotPosition.PIVOT_CENTER), true, true);
			markLayer.addMapObject(mapObject);
			mapObject.moveTo(loc);
			nextObjectId++;
		}
	}

	/**
	 * Scrolling moves the open popup along with the map. Location updates from the widget itself
	 * scroll the map to each new position.
	 */
	private void initMapListeners() {
		map.setOnMapTouchListener(this);
		map.addMapEventsListener(this);
		map.setOnMapScrolledListener(new OnMapScrollListener() {

			@Override
			public void onScrolledEvent(MapWidget v, MapScrolledEvent event) {
				handleOnMapScroll(v, event);
			}
		});
		map.setOnLocationChangedListener(new OnLocationChangedListener() {
			@Override
			public void onLocationChanged(MapWidget v, Location location) {
				v.scrollMapTo(location);
			}
		});
	}

	/**
	 * Shifts the visible popup by the scroll delta so it stays on its marker while the user drags.
	 */
	private void handleOnMapScroll(MapWidget v, MapScrolledEvent event) {
		final int dX = event.getDX();
		final int dY = event.getDY();
		if (mapObjectInfoPopup.isVisible()) {
			mapObjectInfoPopup.moveBy(dX, dY);
		}
	}

	/**
	 * Zooming changes the scale used by xToScreenCoords, so the visible popup is repositioned from
	 * map coordinates.
	 */
	@Override
	public void onPostZoomIn() {
		if (mapObjectInfoPopup != null) {
			if (mapObjectInfoPopup.isVisible()) {
				initPouXY();
			}
		}
	}

	@Override
	public void onPostZoomOut() {
		if (mapObjectInfoPopup != null) {
			if (mapObjectInfoPopup.isVisible()) {
				initPouXY();
			}
		}
	}

	@Override
	public void onPreZoomIn() {
	}

	@Override
	public void onPreZoomOut() {
	}

	/**
	 * Full build: a new widget from the tile folder, a fresh model from the landscape list, then
	 * markers, listeners, centering and a location request. It requires guide_Info and
	 * mapDownPath, both set by loadingMap.
	 */
	private void initMap() {
		nextObjectId = 0;
		setMap(instance);
		model = new MapObjectContainer();
		LogUtil.DEBUG("guide_Info.getLandscapeInfoList()"+guide_Info.getLandscapeInfoList());
		if(guide_Info.getLandscapeInfoList().size()>0){
			for (int i = 0; i < guide_Info.getLandscapeInfoList().size(); i++) {
				initModel(guide_Info,i);
			}
		}
		initMapObjects();
		initMapListeners();
		map.centerMap();
		initGps();
	}

	/**
	 * Same as initMap without setMap, so the existing widget and its cleared layer are reused. The
	 * popup is hidden because its marker is gone.
	 */
	private void initGpsMap() {
		if (mapObjectInfoPopup != null) {
			mapObjectInfoPopup.hide();
		}
		nextObjectId = 0;
		model = new MapObjectContainer();
		LogUtil.DEBUG("guide_Info.getLandscapeInfoList()"+guide_Info.getLandscapeInfoList());
		if(guide_Info.getLandscapeInfoList().size()>0){
			for (int i = 0; i < guide_Info.getLandscapeInfoList().size(); i++) {
				initModel(guide_Info,i);
			}
		}
		initMapObjects();
		initMapListeners();
		map.centerMap();
		initGps();
	}
	
	private void loadingMap() {
		wight = guide_Info.getWidth();
		high = guide_Info.getHeight();
		topLL = new LatLng(0, 0);
		// The folder name includes both the shop id and the version number. A new version
		// therefore points to a folder that does not exist yet and triggers a download, while the
		// zip name uses only the shop id.
		mapPath = AppConfig.getAppSDPath()+"/lornevik/map_"+guide_Info.getShopId()+guide_Info.getVersionNum();
		mapDownPath = mapPath +"/map";
		if (FileUtils.fileIsExists(mapDownPath)) {
			initMap();//判断地图是否存在
		} else {
			// On Wi-Fi the download starts straight away. On other networks the user is asked
			// first, and declining disables refresh and closes the screen.
			if (!AppUtil.isWifi(this)) {
				DialogUtil.showUpdateDialog(this, "提示",
						"您当前网络为移动网络环境,是否确定加载3D导览图？", "立即尝鲜", "残忍拒绝",
						new ConfirmDialogListener() {
							@Override
							public void onPositive(DialogInterface dialog) {
								Downloadhelper dm = new Downloadhelper(GuideMapActivity.this,
										true);
								dm.downLoadMapFile("正在加载地图数据...", guide_Info.getSmallMapZip(),
										AppConfig.getAppSDPath()+"/" + "map_" + guide_Info.getShopId()
												+ ".zip", mapPath);
								dialog.cancel();
								btn_map_refresh.setEnabled(true);
							}

							@Override
							public void onNegative(DialogInterface dialog) {
								btn_map_refresh.setEnabled(false);
								finish();
							}
						});
			} else {
				DownloadNoPresshelper dm = new DownloadNoPresshelper(this,
						true);
				dm.downLoadMapFile("正在加载地图数据...", guide_Info.getSmallMapZip(),
						AppConfig.getAppSDPath()+"/" + "map_" + guide_Info.getShopId()
								+ ".zip", mapPath);
			}
		}
	}

	@Override
	public void onTouch(MapWidget v, MapTouchedEvent event) {
		// Only the first touched object is used, and its marker id doubles as the model id for the
		// lookup. Touching empty map hides the popup.
		final ArrayList<ObjectTouchEvent> touchedObjs = event.getTouchedObjectIds();
		if (touchedObjs.size() > 0) { // One or more objects were touched
			xInMapCoords = event.getMapX();
			yInMapCoords = event.getMapY();
			xInScreenCoords = event.getScreenX();
			yInScreenCoords = event.getScreenY();
			final ObjectTouchEvent objectTouchEvent = event
					.getTouchedObjectIds().get(0);
			final long layerId = objectTouchEvent.getLayerId();
			final Integer objectId = (Integer) objectTouchEvent.getObjectId();
			final String message = "You touched the object with id: "
					+ objectId + " on layer: " + layerId + " mapX: "
					+ xInMapCoords + " mapY: " + yInMapCoords + " screenX: "
					+ xInScreenCoords + " screenY: " + yInScreenCoords;
			LogUtil.DEBUG("******"+message+"***********");
			objectModel_touch = model.getObjectById(objectId);
			initPouXY();
		} else {
			if (mapObjectInfoPopup != null) {
				mapObjectInfoPopup.hide();
			}
		}
	}

	/**
	 * With a touched model, the popup is anchored at the model's map point in screen pixels,
	 * raised by pinHeight / density / 2. For example, pinHeight 48 at density 2 raises it by 12.
	 * Without a model, the last raw touch point is used.
	 */
	private void initPouXY() {
		if (objectModel_touch != null) {
			final float sf = getResources().getDisplayMetrics().density;
			final int imgHeight = (int) (pinHeight / sf / 2);
			x = xToScreenCoords(objectModel_touch.getX());
			y = yToScreenCoords(objectModel_touch.getY()) - imgHeight;
			showLocationsPopup(objectModel_touch, x, y,longitude, latitude);
		}else{
			showLocationsPopup(objectModel_touch, xInScreenCoords, yInScreenCoords, longitude, latitude);
		}
	}

	private void showLocationsPopup(MapObjectModel touch, int screenX,
			int screenY,Double lnt,Double lat) {
		// Any open popup is hidden before it is refilled with the touched model and shown at the
		// given screen point in the root layout.
		mapLayout = (FrameLayout) findViewById(R.id.rootLayout);
		if (mapObjectInfoPopup != null) {
			mapObjectInfoPopup.hide();
		}
		mapObjectInfoPopup.setInfo(touch);
		mapObjectInfoPopup.show(mapLayout, screenX, screenY);
	}

	private int xToScreenCoords(int mapCoord) {
		// Map pixel to screen pixel: multiply by the scale, then subtract the scroll. For example,
		// 400 at scale 1.5 with scrollX 200 gives 400.
		return (int) (mapCoord * map.getScale() - map.getScrollX());
	}

	private int yToScreenCoords(int mapCoord) {
		return (int) (mapCoord * map.getScale() - map.getScrollY());
	}

	/**
	 * 根据经纬度算出两点之间的距离
	 */
	public static Boolean check(Location location, Double latitude,
			Double longitude, Integer R) {
		// Haversine distance in metres between location and the given point, compared with R
		// metres. It returns true when the distance is at most R. A 0.01° latitude difference is
		// about 1112 m, so R = 1000 gives false.
		Double R1 = 6371.00;// 地球半径(千米)
		// The degree differences are converted to radians through BigDecimal at DECIMAL64
		// precision, while the cosine terms use plain double arithmetic.
		Double dLat = Double.valueOf(new BigDecimal(
				String.valueOf(location.getLatitude() - latitude))
				.multiply(new BigDecimal(String.valueOf(Math.PI)))
				.divide(new BigDecimal(String.valueOf(180)),
						MathContext.DECIMAL64).toString());
		Double dLon = Double.valueOf(new BigDecimal(
				String.valueOf(location.getLongitude() - longitude))
				.multiply(new BigDecimal(String.valueOf(Math.PI)))
				.divide(new BigDecimal(String.valueOf(180)),
						MathContext.DECIMAL64).toString());
		Double p = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos((location.getLatitude()) * Math.PI / 180)
				* Math.cos((latitude) * Math.PI / 180) * Math.sin(dLon / 2)
				* Math.sin(dLon / 2);

		Double q = 2 * Math.atan2(Math.sqrt(p), Math.sqrt(1 - p));
		// R1 is in kilometres, so multiplying by 1000 gives metres.
		Double juli = R1 * q * 1000;
		System.out.println(juli);
		if (juli > Double.valueOf(String.valueOf(R))) {
			return false;
		}
		return true;
	}

	/**
	 * onDoInBackgroup queries the detail record for viewspotId. onAfterDoInBackgroup stores a
	 * non-null result and starts loadingMap, while a null result leaves the map unbuilt.
	 */
	class QueryTicketSH_DtTask extends CommonAsyncTask<SHDetailInfo> {

		public QueryTicketSH_DtTask(Context context, int strID) {
			super(context, strID);
		}

		@Override
		public void onAfterDoInBackgroup(SHDetailInfo result) {
			if (result != null) {
				guide_Info = result;
				loadingMap();
			}
		}

		@Override
		public SHDetailInfo onDoInBackgroup() throws NetworkUnavailableException,
				HttpApiException, HttpParseException {
			HttpApi api = (HttpApi) mApplication.getApi();
			return api.QueryTicketSH_DTTask(viewspotId);
		}
	}
}
