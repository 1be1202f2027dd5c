package com.beldeto.lornevik.ui.tickets;

import static com.lornevik.zhhh.TestSupport.api;
import static com.lornevik.zhhh.TestSupport.app;
import static com.lornevik.zhhh.TestSupport.follow;
import static com.lornevik.zhhh.TestSupport.texts;
import static com.lornevik.zhhh.TestSupport.waitFor;
import static com.lornevik.zhhh.TestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.lornevik.map.GDAddressLocationMapActivity;
import com.beldeto.lornevik.map.GD_mapActivity;
import com.beldeto.lornevik.map.GuideMapActivity;
import com.beldeto.lornevik.model.ListInfo;
import com.beldeto.lornevik.ui.home.MenuAcitivity;
import com.beldeto.lornevik.ui.login.LoginActivity;
import com.beldeto.lornevik.ui.travelinfo.TravelInfoDetailsActivity;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.AppTestRunner;
import com.lornevik.zhhh.R;
import com.lornevik.zhhh.TestSupport;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Scenic spots, their FAQ and booking notes: from the home screen's 门票 button. */
@RunWith(AppTestRunner.class)
public class PlaceJobsTest {

	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	/** In 南通, at the 濠河, with the position known (the list screens then ask for the list at once). */
	public static void inNantong() {
		app().setCityID("3206");
		app().setCityName("南通");
		app().setLat(32.0106);
		app().setLng(120.8635);
		app().setAddress("南通市崇川区濠河");
	}

	/** Opens the home screen and clicks its button. */
	public static <T extends Activity> T fromHome(int button, Class<T> screen) {
		MenuAcitivity menu = org.robolectric.Robolectric.buildActivity(MenuAcitivity.class).setup().get();
		menu.findViewById(button).performClick();
		return follow(menu, screen);
	}

	public static ListView rows(Activity list) {
		return ((PullToRefreshListView) list.findViewById(R.id.ticketList)).getRefreshableView();
	}

	public static int count(ListView list) {
		int count = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof ListInfo) {
				count++;
			}
		}
		return count;
	}

	public static void waitForRows(final ListView list, final int count) throws Exception {
		waitFor(count + " rows", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && count(list) == count;
			}
		});
	}

	public static ListInfo row(ListView list, int i) {
		return (ListInfo) list.getAdapter().getItem(i + list.getHeaderViewsCount());
	}

	/** Drags the list from its lower to its upper part, as a finger does. */
	public static void dragUp(PullToRefreshListView pull) {
		ListView list = pull.getRefreshableView();
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		float x = pull.getWidth() / 2f;
		float from = pull.getHeight() * 0.8f;
		float to = pull.getHeight() * 0.2f;
		long time = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 10; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x,
					from + (to - from) * i / 10, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, x, to, 0));
	}

	/** Clicks the filter button and the item at the position of the list in the menu it drops down. */
	public static void choose(Activity screen, int button, int list, final int position) throws Exception {
		screen.findViewById(button).performClick();
		View menu = shadowOf(app()).getLatestPopupWindow().getContentView();
		final AdapterView<?> items = (AdapterView<?>) menu.findViewById(list);
		waitFor("the menu's items", new Callable<Boolean>() {
			public Boolean call() {
				return items.getAdapter() != null && items.getAdapter().getCount() > position;
			}
		});
		items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
	}

	/** Clicks the view and checks that it started the screen; returns the Intent it built. */
	public static Intent click(Activity from, int view, Class<?> screen) {
		return click(from, from.findViewById(view), screen);
	}

	public static Intent click(Activity from, View view, Class<?> screen) {
		assertTrue("a user can press only what is shown", view.isShown());
		view.performClick();
		Intent next = shadowOf(from).peekNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void theSpotsListPagesOnPullUpAndShowsTheMap() throws Exception {
		inNantong();
		TicketListActivity list = fromHome(R.id.ticket_layout, TicketListActivity.class);
		List<ListInfo> all = api().getSearchResultList("1", "", 120.8635, 32.0106, 1, 100, 0, "", "", "", "");
		assertTrue(all.size() > 10);
		ListView rows = rows(list);
		waitForRows(rows, 10);
		for (int i = 0; i < 10; i++) {
			assertEquals(all.get(i).getShopName(), row(rows, i).getShopName());
		}
		assertTrue(texts(rows).contains(all.get(0).getShopName()));

		dragUp((PullToRefreshListView) list.findViewById(R.id.ticketList));
		waitForRows(rows, all.size());
		assertEquals(all.get(all.size() - 1).getShopName(), row(rows, all.size() - 1).getShopName());

		Intent map = click(list, ((TopTitleLayout) list.findViewById(R.id.title_layout)).getRight_first_image(),
				GD_mapActivity.class);
		assertEquals("10", map.getStringExtra(GD_mapActivity.INTENT_TYPE));
		assertEquals(all.size(), app().getTickets_address_list().size());
		GD_mapActivity onMap = follow(list, GD_mapActivity.class);
		java.lang.reflect.Method markers = AMap.class.getDeclaredMethod("getMarkers");
		markers.setAccessible(true);
		AMap aMap = ((MapView) onMap.findViewById(R.id.all_mapview)).getMap();
		assertEquals(all.size(), ((List<?>) markers.invoke(aMap)).size());
	}

	/** The WebView's page as the screen loaded it. */
	public static String page(Activity screen, int webView) {
		android.webkit.WebView view = (android.webkit.WebView) screen.findViewById(webView);
		return shadowOf(view).getLastLoadDataWithBaseURL() != null ? shadowOf(view).getLastLoadDataWithBaseURL().data
				: shadowOf(view).getLastLoadData() != null ? shadowOf(view).getLastLoadData().data : "";
	}

	public static void waitForPage(final Activity screen, final int webView, final String text) throws Exception {
		waitFor(text, new Callable<Boolean>() {
			public Boolean call() {
				return page(screen, webView).contains(text);
			}
		});
	}

	/** Opens the spot's row in the list. */
	public static TicketsDetailActivity openSpot(TicketListActivity list, String name) throws Exception {
		ListView rows = rows(list);
		waitForRows(rows, 10);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (name.equals(((ListInfo) rows.getAdapter().getItem(i)).getShopName())) {
				rows.performItemClick(null, i, i);
			}
		}
		TicketsDetailActivity spot = follow(list, TicketsDetailActivity.class);
		waitForText(spot, name);
		return spot;
	}

	@Test
	public void aSpotsPageShowsItsTicketsAndItsButtonsOpenItsPages() throws Exception {
		inNantong();
		app().setIslogin(false);
		app().setGuideMap(0);
		final TicketsDetailActivity spot = openSpot(fromHome(R.id.ticket_layout, TicketListActivity.class), "濠河风景区");
		waitForText(spot, "濠河夜游游船票");
		String shown = texts(spot.getWindow().getDecorView());
		assertTrue(shown, shown.contains("[濠河日游游船票]") && shown.contains("[游船票]") && shown.contains("南通市崇川区濠河沿岸"));

		ExpandableListView tickets = (ExpandableListView) spot.findViewById(R.id.expandablePinnedListView);
		View ticket = tickets.getExpandableListAdapter().getChildView(0, 1, true, null, tickets);
		ticket.findViewById(R.id.btn_child_order).performClick();
		Intent book = shadowOf(spot).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), book.getComponent().getClassName());
		assertEquals("200063", book.getStringExtra("recordId"));

		click(spot, R.id.details_activity, TicketsDetail_IntroActivity.class);
		TicketsDetail_IntroActivity intro = follow(spot, TicketsDetail_IntroActivity.class);
		waitForPage(intro, R.id.intrc_detail, "翡翠项链");

		click(spot, R.id.common_ask_layout, CommonAskActivity.class);
		CommonAskActivity ask = follow(spot, CommonAskActivity.class);
		waitForText(ask, "濠河游船多久一班？");
		waitForText(ask, "购票后如何退款？");

		Intent notes = click(spot, R.id.txt_more_order, TicketYuDingDTNewActivity.class);
		assertEquals("10", notes.getStringExtra("type"));
		TicketYuDingDTNewActivity booking = follow(spot, TicketYuDingDTNewActivity.class);
		waitForPage(booking, R.id.article_detail_activity_webview, "无需门票");

		click(spot, R.id.relative_line, TicketRoadActivity.class);
		final TicketRoadActivity news = follow(spot, TicketRoadActivity.class);
		waitForText(news, "2025濠河新春灯会");
		ListView newsRows = ((PullToRefreshListView) news.findViewById(R.id.roadList)).getRefreshableView();
		newsRows.performItemClick(null, 0, 0);
		TravelInfoDetailsActivity article = follow(news, TravelInfoDetailsActivity.class);
		waitForPage(article, R.id.intrc_detail, "江海华灯");
		assertTrue(texts(article.getWindow().getDecorView()).contains("[2025濠河新春灯会]"));

		click(spot, R.id.ticket_detail_img, DetailPictureAcitivity.class);
		follow(spot, DetailPictureAcitivity.class);
		Intent traffic = click(spot, R.id.details_review, TicketTraficActivity.class);
		assertTrue(traffic.getStringExtra("bus").contains("南通博物苑"));
		follow(spot, TicketTraficActivity.class);
		Intent near = click(spot, R.id.details_side, NearByActivity.class);
		assertEquals(32.009, near.getDoubleExtra("lat", 0), 0);
		follow(spot, NearByActivity.class);
		Intent where = click(spot, R.id.scenery_pot_layout, GDAddressLocationMapActivity.class);
		assertEquals(120.862, where.getDoubleExtra("lon", 0), 0);
		shadowOf(spot).getNextStartedActivity();
		assertEquals("100001", click(spot, R.id.guidevoice, TicketsGuideActivity.class).getStringExtra("shopId"));
		follow(spot, TicketsGuideActivity.class);
		assertEquals("100001", click(spot, R.id.dguide, GuideMapActivity.class).getStringExtra("viewspotId"));
		follow(spot, GuideMapActivity.class);
	}

	@Test
	public void aSpotTheBackendLacksShowsItsMessageAndCloses() throws Exception {
		ShadowToast.reset();
		TicketsDetailActivity spot = org.robolectric.Robolectric.buildActivity(TicketsDetailActivity.class,
				new Intent(app(), TicketsDetailActivity.class).putExtra("shopId", "999999")).setup().get();
		final TicketsDetailActivity shown = spot;
		waitFor("the spot to close", new Callable<Boolean>() {
			public Boolean call() {
				return shown.isFinishing();
			}
		});
		assertEquals("没有找到该商家", TestSupport.toastText());
	}

	@Test
	public void theFiltersNarrowTheSpotsAndTheNearbyChoiceOrdersThemByDistance() throws Exception {
		inNantong();
		TicketListActivity list = fromHome(R.id.ticket_layout, TicketListActivity.class);
		ListView rows = rows(list);
		waitForRows(rows, 10);

		choose(list, R.id.radio_subject, R.id.list, 3);
		waitForRows(rows, 4);
		for (int i = 0; i < 4; i++) {
			assertEquals("博物展馆", row(rows, i).getCategoryName());
		}
		assertEquals("博物展馆", ((android.widget.TextView) list.findViewById(R.id.radio_subject)).getText().toString());
		list.findViewById(R.id.radio_subject).performClick();
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.all_subject).performClick();
		waitForRows(rows, 10);

		choose(list, R.id.radio_distict, R.id.list, 0);
		AdapterView<?> nearby = (AdapterView<?>) shadowOf(app()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.list_more);
		nearby.performItemClick(null, 2, 2);
		final ListView near = rows;
		waitFor("the spots within 1000m", new Callable<Boolean>() {
			public Boolean call() {
				return count(near) > 1 && count(near) < 10 && !row(near, count(near) - 1).getDistance().contains("km");
			}
		});
		double last = 0;
		for (int i = 0; i < count(rows); i++) {
			double meters = Double.parseDouble(row(rows, i).getDistance().replace("m", ""));
			assertTrue(meters >= last && meters <= 1000);
			last = meters;
		}
		assertEquals("1000米", ((android.widget.TextView) list.findViewById(R.id.radio_distict)).getText().toString());

		choose(list, R.id.radio_distict, R.id.list, 1);
		waitForRows(rows, 0);

		app().setCityID("3201");
		app().setCityName("南京");
		TicketListActivity nanjing = fromHome(R.id.ticket_layout, TicketListActivity.class);
		waitForRows(rows(nanjing), 2);
		choose(nanjing, R.id.radio_distict, R.id.list, 1);
		waitForRows(rows(nanjing), 1);
		assertEquals("夫子庙秦淮风光带", row(rows(nanjing), 0).getShopName());
		inNantong();
	}
}
