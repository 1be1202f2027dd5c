package com.beldeto.lornevik.map;

import static com.lornevik.zhhh.TestSupport.api;
import static com.lornevik.zhhh.TestSupport.app;
import static com.lornevik.zhhh.TestSupport.follow;
import static com.lornevik.zhhh.TestSupport.texts;
import static com.lornevik.zhhh.TestSupport.waitFor;
import static com.lornevik.zhhh.TestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.lornevik.food.FoodDetailActivity;
import com.beldeto.lornevik.model.ListInfo;
import com.beldeto.lornevik.homefourmodules.SmartServiceActivity;
import com.beldeto.lornevik.ui.home.MenuAcitivity;
import com.beldeto.lornevik.model.ParkingInfo;
import com.beldeto.lornevik.ui.leftfragment.ParkingActivity;
import com.beldeto.lornevik.ui.leftfragment.ShowAllParkingActivity;
import com.beldeto.lornevik.ui.moreservice.MoreServiceActivity;
import com.beldeto.lornevik.ui.tickets.NearByActivity;
import com.beldeto.lornevik.ui.tickets.TicketTraficActivity;
import com.beldeto.lornevik.ui.tickets.TicketsDetailActivity;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.AppTestRunner;
import com.lornevik.zhhh.R;
import com.lornevik.zhhh.TestSupport;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Maps and services: a place's map, routes and surroundings; smart service; toilets; parking and transport. */
@RunWith(AppTestRunner.class)
public class MapServiceJobsTest {

	/** 南大街, in 南通's old town */
	private static final double LAT = 32.0160, LNG = 120.8580;

	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	/** Taps the map where the point is, as a finger would. */
	private static void tap(MapView map, double lat, double lng) {
		Point p = map.getMap().getProjection().toScreenLocation(new LatLng(lat, lng));
		long now = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y - 2, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y - 2, 0));
	}

	private static View popup() {
		PopupWindow window = shadowOf(app()).getLatestPopupWindow();
		assertTrue(window.isShowing());
		return window.getContentView();
	}

	/** 濠河风景区's page, opened as the spot list opens it. */
	private static TicketsDetailActivity openSpot() throws Exception {
		Intent open = new Intent(app(), TicketsDetailActivity.class).putExtra("shopId", "100001").putExtra("shopName", "濠河风景区");
		TicketsDetailActivity detail = Robolectric.buildActivity(TicketsDetailActivity.class, open).setup().get();
		waitForText(detail, "濠河风景区");
		return detail;
	}

	private static GDAddressLocationMapActivity openSpotMap() throws Exception {
		TicketsDetailActivity detail = openSpot();
		detail.findViewById(R.id.scenery_pot_layout).performClick();
		GDAddressLocationMapActivity screen = follow(detail, GDAddressLocationMapActivity.class);
		waitForText(screen, "名称：濠河风景区");
		return screen;
	}

	/** Checks the route button and waits for the route's length and time. */
	private static String route(GDAddressLocationMapActivity screen, int button, final String time) throws Exception {
		final View info = screen.findViewById(R.id.info_layout);
		screen.findViewById(button).performClick();
		waitFor(time, new Callable<Boolean>() {
			public Boolean call() {
				return texts(info).contains(time);
			}
		});
		return texts(info);
	}

	@Test
	public void aSpotsMapShowsItAndMeSearchesAroundItAndGivesTheRoutesThere() throws Exception {
		app().setCityID("3206");
		app().setCityName("南通");
		TestSupport.placeDevice(LAT, LNG);
		final GDAddressLocationMapActivity screen = openSpotMap();
		final MapView map = (MapView) screen.findViewById(R.id.map);
		screen.findViewById(R.id.go_my_location).performClick();
		assertTrue(texts(map), texts(map).contains("我的位置"));

		screen.findViewById(R.id.by_more).performClick();
		popup().findViewById(R.id.btn_poi_toilet).performClick();
		// 博物苑东门公共厕所, 400 m from the spot
		tapUntilShown(map, 32.006214, 120.863015, "博物苑东门公共厕所");

		double spotLat = 32.009, spotLng = 120.862;
		float meters = Math.round(new LatLonPoint(LAT, LNG).distanceTo(new LatLonPoint(spotLat, spotLng)));
		assertEquals("[距离:" + meters + "米][公交预计耗时:" + Math.round(meters / (15 / 3.6)) / 60 + "分钟]", route(screen, R.id.by_bus, "公交预计耗时"));
		assertEquals("[距离:" + meters + "米][自驾预计耗时:" + Math.round(meters / (30 / 3.6)) / 60 + "分钟]", route(screen, R.id.by_car, "自驾预计耗时"));
		assertEquals("[距离:" + meters + "米][步行预计耗时:" + Math.round(meters / (4.5 / 3.6)) / 60 + "分钟]", route(screen, R.id.by_foot, "步行预计耗时"));
	}

	@Test
	public void fromAnotherCityThereIsNoWalkingRoute() throws Exception {
		app().setCityID("3206");
		app().setCityName("南通");
		TestSupport.placeDevice(32.0415, 118.7845);
		GDAddressLocationMapActivity screen = openSpotMap();
		screen.findViewById(R.id.by_foot).performClick();
		waitFor("the answer", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		assertEquals("没有步行路线哦！ 请选择其他方式吧！", TestSupport.toastText());
		assertFalse(((RadioButton) screen.findViewById(R.id.by_foot)).isChecked());
		assertFalse(screen.findViewById(R.id.info_layout).isShown());
	}

	@Test
	public void withoutMyPositionTheSpotButtonStillShowsTheSpot() throws Exception {
		app().setCityID("3206");
		app().setCityName("南通");
		GDAddressLocationMapActivity screen = openSpotMap();
		screen.findViewById(R.id.go_my_location).performClick();
		assertEquals("暂未获取您的位置！", TestSupport.toastText());
		screen.findViewById(R.id.go_event_location).performClick();
		assertEquals("暂未获取您的位置！", TestSupport.toastText());
		assertTrue(texts(screen.findViewById(R.id.map)), texts(screen.findViewById(R.id.map)).contains("名称：濠河风景区"));
	}

	private static int rows(PullToRefreshListView list) {
		return list.getRefreshableView().getAdapter() == null ? -1 : list.getRefreshableView().getAdapter().getCount();
	}

	@Test
	public void aSpotsTrafficAndSurroundingsListTheNearestPlacesWithTheirPagesAndMap() throws Exception {
		app().setCityID("3206");
		app().setCityName("南通");
		TicketsDetailActivity detail = openSpot();
		detail.findViewById(R.id.details_review).performClick();
		String traffic = texts(follow(detail, TicketTraficActivity.class).getWindow().getDecorView());
		assertTrue(traffic, traffic.contains("[沿世纪大道向东，至工农路右转，到濠南路即达，可停南通博物苑停车场。]")
				&& traffic.contains("[乘坐1路、2路、11路公交至“南通博物苑”站下车即到。]"));

		detail.findViewById(R.id.details_side).performClick();
		NearByActivity near = follow(detail, NearByActivity.class);
		final PullToRefreshListView hotels = (PullToRefreshListView) near.findViewById(R.id.hotelResultList);
		final List<ListInfo> nearest = api().getSearchResultList("3", "", 120.862, 32.009, 1, 10, 0, null, "3206", null, "");
		waitFor("the hotels", new Callable<Boolean>() {
			public Boolean call() {
				return rows(hotels) == nearest.size();
			}
		});
		assertTrue(nearest.size() > 1);
		for (int i = 0; i < nearest.size(); i++) {
			assertEquals(nearest.get(i).getShopName(), ((ListInfo) hotels.getRefreshableView().getAdapter().getItem(i)).getShopName());
		}

		near.findViewById(R.id.near_by_food).performClick();
		final PullToRefreshListView foods = (PullToRefreshListView) near.findViewById(R.id.da_foodResultList);
		final List<ListInfo> food = api().getSearchResultList("2", "", 120.862, 32.009, 1, 10, 0, null, "3206", null, "");
		waitFor("the food", new Callable<Boolean>() {
			public Boolean call() {
				return foods.isShown() && rows(foods) == food.size();
			}
		});
		assertTrue(texts(foods), texts(foods).contains(food.get(0).getShopName()));
		foods.getRefreshableView().performItemClick(null, 1, 1);
		assertEquals(food.get(1).getShopId(), follow(near, FoodDetailActivity.class).getIntent().getStringExtra("shopId"));

		((TopTitleLayout) near.findViewById(R.id.title_near_by)).getRightButton().performClick();
		GD_mapActivity onMap = follow(near, GD_mapActivity.class);
		MapView map = (MapView) onMap.findViewById(R.id.all_mapview);
		waitForText(onMap, food.get(food.size() - 1).getShopName() + "\n距离您:" + food.get(food.size() - 1).getDistance());
		final ListInfo first = food.get(0);
		tap(map, first.getLatitude(), first.getLongitude());
		assertTrue(texts(map), texts(map).contains(first.getShopName() + "\n距离您:" + first.getDistance()));
	}

	private static MenuAcitivity openMenu() throws Exception {
		final MenuAcitivity menu = Robolectric.buildActivity(MenuAcitivity.class).setup().get();
		waitFor("the home feed", new Callable<Boolean>() {
			public Boolean call() {
				return texts(menu.getWindow().getDecorView()).contains("℃");
			}
		});
		return menu;
	}

	/** Distance in metres from the device's place, as a search around it gives it. */
	private static int fromMe(double lat, double lng) {
		return (int) Math.round(new LatLonPoint(LAT, LNG).distanceTo(new LatLonPoint(lat, lng)));
	}

	/** Taps the place on the map until its info window shows the text (the search around me answers later). */
	private static void tapUntilShown(final MapView map, final double lat, final double lng, final String text) throws Exception {
		waitFor(text, new Callable<Boolean>() {
			public Boolean call() {
				tap(map, lat, lng);
				return texts(map).contains(text);
			}
		});
	}

	/** Waits until the smart service's text names the service. */
	private static void showsService(SmartServiceActivity service, final String name) throws Exception {
		final TextView shown = (TextView) service.findViewById(R.id.smart_service_activity_textview);
		waitFor(name, new Callable<Boolean>() {
			public Boolean call() {
				return name.equals(shown.getText().toString());
			}
		});
	}

	@Test
	public void smartServiceShowsTheVisitorCentresServicesAndOpensTheToiletAndParkingMaps() throws Exception {
		app().setCityID("3206");
		app().setCityName("南通");
		MenuAcitivity menu = openMenu();
		menu.findViewById(R.id.main_fragment_sights_smart_service).performClick();
		final SmartServiceActivity service = follow(menu, SmartServiceActivity.class);
		final WebView page = (WebView) service.findViewById(R.id.smart_service_activity_webview);
		showsService(service, "游客服务中心");
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("濠河游客中心位于濠南路"));
		service.findViewById(R.id.smart_service_activity_griditem1).performClick();
		showsService(service, "客服电话");
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("旅游咨询：0513-12345"));
		service.findViewById(R.id.smart_service_activity_griditem5).performClick();
		showsService(service, "舒适度");
		assertEquals("http://service.example/app/system/comfort.jsp", shadowOf(page).getLastLoadedUrl());

		service.findViewById(R.id.smart_service_activity_griditem7).performClick();
		assertEquals(GD_MapToiletActivity.class.getName(), shadowOf(service).getNextStartedActivity().getComponent().getClassName());
		service.findViewById(R.id.smart_service_activity_griditem8).performClick();
		assertEquals(GD_MapParkActivity.class.getName(), shadowOf(service).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theDrawersToiletFinderMarksTheToiletsAroundMeAndWalksMeToOne() throws Exception {
		app().setCityID("3206");
		app().setCityName("南通");
		TestSupport.placeDevice(LAT, LNG);
		MenuAcitivity menu = openMenu();
		MenuAcitivity.menuView.getSlidingMenu().getMenu().findViewById(R.id.search_toilet_layout).performClick();
		GD_MapToiletActivity toilets = follow(menu, GD_MapToiletActivity.class);
		final MapView map = (MapView) toilets.findViewById(R.id.map);
		tapUntilShown(map, 32.016802, 120.858140, "南大街公共厕所\n崇川区南大街中段西侧\n距离您大约:" + fromMe(32.016802, 120.858140) + "米");
		map.findViewById(R.id.find_toilet_custom_pop_view_guide_button).performClick();
		tapUntilShown(map, 32.016802, 120.858140, "终点");
		tap(map, LAT, LNG);
		assertTrue(texts(map), texts(map).contains("起点"));
	}

	@Test
	public void parkingBusStopsAndTheSurroundingsMapMarkWhatIsAroundMe() throws Exception {
		app().setCityID("3206");
		app().setCityName("南通");
		TestSupport.placeDevice(LAT, LNG);
		MenuAcitivity menu = openMenu();
		View drawer = MenuAcitivity.menuView.getSlidingMenu().getMenu();
		drawer.findViewById(R.id.parking).performClick();
		MapView parking = (MapView) follow(menu, GD_MapParkActivity.class).findViewById(R.id.map);
		tapUntilShown(parking, 32.016313, 120.859415, "南大街地下停车场\n崇川区南大街与人民中路交叉口\n距离您:" + fromMe(32.016313, 120.859415) + "米");
		drawer.findViewById(R.id.near_traffic_layout).performClick();
		MapView stops = (MapView) follow(menu, NearTrafficAddressLocationMapActivity.class).findViewById(R.id.map);
		tapUntilShown(stops, 32.017003, 120.857702, "南大街公交站\n1路;3路;5路;23路\n距离您:" + fromMe(32.017003, 120.857702) + "米");

		menu.findViewById(R.id.more_service_layout).performClick();
		MoreServiceActivity more = follow(menu, MoreServiceActivity.class);
		AdapterView<?> grid = (AdapterView<?>) more.findViewById(R.id.gridview);
		grid.performItemClick(null, 7, 7);
		GDMoreServiceLocationMapActivity around = follow(more, GDMoreServiceLocationMapActivity.class);
		MapView map = (MapView) around.findViewById(R.id.map);
		around.findViewById(R.id.by_bank).performClick();
		tapUntilShown(map, 32.016951, 120.859706, "中国工商银行(南通南大街支行)\n崇川区南大街106号\n距离您:" + fromMe(32.016951, 120.859706) + "米");
		around.findViewById(R.id.by_more).performClick();
		popup().findViewById(R.id.btn_poi_gas).performClick();
		tapUntilShown(map, 32.013975, 120.876410, "中国石化(青年路加油站)\n崇川区青年中路120号\n距离您:" + fromMe(32.013975, 120.876410) + "米");
	}

	@Test
	public void theVoiceShortcutsParkingListsTheCarParksByDistanceWithFreeSpacesAndMapsThem() throws Exception {
		app().setCityID("3206");
		app().setCityName("南通");
		TestSupport.placeDevice(LAT, LNG);
		// the Intent HomeVoiceSearchChoiceActivity's 找停车场 builds
		ParkingActivity parking = Robolectric.buildActivity(ParkingActivity.class, new Intent(app(), ParkingActivity.class)).setup().get();
		final ListView list = (ListView) parking.findViewById(R.id.parking_list);
		final List<ParkingInfo> parks = api().getParkingInfo(30, 1, String.valueOf(LNG), String.valueOf(LAT));
		waitFor("the car parks", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == parks.size();
			}
		});
		assertTrue(parks.size() > 1);
		StringBuilder rows = new StringBuilder();
		for (ParkingInfo park : parks) {
			rows.append("[" + park.getName() + "][" + park.getSurplusNum() + "空位/" + park.getNum() + "总车位][" + park.getDistance() + "]");
		}
		assertEquals(rows.toString(), texts(list));

		list.performItemClick(null, 1, 1);
		final ShowAllParkingActivity all = follow(parking, ShowAllParkingActivity.class);
		MapView map = (MapView) all.findViewById(R.id.map);
		ParkingInfo last = parks.get(parks.size() - 1);
		waitForText(all, "名称：" + last.getName() + "\n车位状况：" + last.getSurplusNum() + "空位/" + last.getNum() + "总车位");
		tap(map, parks.get(0).getLatitude(), parks.get(0).getLongitude());
		assertTrue(texts(map), texts(map).contains("名称：" + parks.get(0).getName() + "\n"));
		tap(map, LAT, LNG);
		assertTrue(texts(map), texts(map).contains("我的位置"));

		all.findViewById(R.id.by_car).performClick();
		waitFor("the route", new Callable<Boolean>() {
			public Boolean call() {
				return all.findViewById(R.id.info_layout).isShown();
			}
		});
		ParkingInfo chosen = parks.get(1);
		float meters = Math.round(new LatLonPoint(LAT, LNG).distanceTo(new LatLonPoint(chosen.getLatitude(), chosen.getLongitude())));
		assertEquals("[距离:" + (meters > 1000 ? Math.round(meters / 100.0) / 10.0 + "公里" : meters + "米") + "][自驾预计耗时:"
				+ Math.round(meters / (30 / 3.6)) / 60 + "分钟]", texts(all.findViewById(R.id.info_layout)));
	}
}
