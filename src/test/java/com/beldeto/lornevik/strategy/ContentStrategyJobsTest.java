package com.beldeto.lornevik.strategy;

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
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.lornevik.model.StrategyListInfo;
import com.beldeto.lornevik.model.TravelRecordInfo;
import com.beldeto.lornevik.ui.home.MenuAcitivity;
import com.lornevik.zhhh.AppTestRunner;
import com.lornevik.zhhh.R;
import com.lornevik.zhhh.TestSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** 游玩攻略 from the home screen: travel notes (like, share), the four kinds of strategies and their texts. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class ContentStrategyJobsTest {

	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	/** The home screen's 游玩攻略 tile opens StrategyActivity. */
	private static StrategyActivity openStrategies() throws Exception {
		app().setCityID("3206");
		app().setCityName("南通");
		final MenuAcitivity menu = Robolectric.buildActivity(MenuAcitivity.class).setup().get();
		waitForText(menu, "[南通]");
		menu.findViewById(R.id.gonglu_layout).performClick();
		return follow(menu, StrategyActivity.class);
	}

	/** The list of the fragment StrategyActivity shows now, once it has rows. */
	private static PullToRefreshListView shownList(final StrategyActivity screen, final int listId) throws Exception {
		final PullToRefreshListView[] list = new PullToRefreshListView[1];
		waitFor("the list's rows", new Callable<Boolean>() {
			public Boolean call() {
				android.support.v4.app.Fragment shown = screen.getSupportFragmentManager()
						.findFragmentById(R.id.strategy_activity_container);
				list[0] = shown == null || shown.getView() == null ? null
						: (PullToRefreshListView) shown.getView().findViewById(listId);
				return list[0] != null && list[0].getRefreshableView().getAdapter() != null
						&& list[0].getRefreshableView().getAdapter().getCount() > 0;
			}
		});
		return list[0];
	}

	private static Runnable addNote(String id, String name, String day) {
		return backend.BackendServer.addRow("strategies", "{\"strategyId\":\"" + id + "\",\"activityId\":\"" + id
				+ "\",\"cityId\":\"3206\",\"strategyName\":\"" + name + "\",\"userName\":\"测试游客\",\"publishDate\":\""
				+ day + "\",\"goodAppraiseNum\":\"3\",\"days\":\"2\",\"people\":\"濠河、狼山\",\"play\":\"约20公里\","
				+ "\"strategyDesc\":\"两天骑行濠河、登狼山。\",\"details\":[{\"tourDay\":\"1\",\"timeRange\":\"上午\","
				+ "\"time\":\"09:00\",\"detailName\":\"濠河骑行\",\"content\":\"<p>环濠河骑行一圈。</p>\"},"
				+ "{\"tourDay\":\"2\",\"timeRange\":\"上午\",\"time\":\"08:00\",\"detailName\":\"狼山登高\","
				+ "\"content\":\"<p>登支云塔看长江。</p>\"}]}");
	}

	@Test
	public void aTravelNoteOpensItsDaysAndCanBeLikedOnceLoggedInAndShared() throws Exception {
		Runnable remove = addNote("590001", "测试游记：濠河骑行两日", "20991231000000");
		try {
			app().setIslogin(false);
			StrategyActivity strategies = openStrategies();
			PullToRefreshListView notes = shownList(strategies, R.id.travel_record_listview);
			final List<TravelRecordInfo> expected = api().getTravelRecordList(10, 1);
			assertEquals(expected.size(), notes.getRefreshableView().getAdapter().getCount());
			assertTrue(texts(notes).contains("[测试游记：濠河骑行两日][测试游客]"));
			assertTrue(texts(notes).contains(expected.get(1).getStrategyName()));

			notes.getRefreshableView().performItemClick(null, 0, 0);
			TravelRecordDetailActivity note = follow(strategies, TravelRecordDetailActivity.class);
			waitForText(note, "[狼山登高]");
			String shown = texts(note.getWindow().getDecorView());
			assertTrue(shown, shown.contains("[2行程][测试游记：濠河骑行两日][测试游客][赞(3)][2][濠河、狼山][约20公里]"));
			assertTrue(shown, shown.contains("[1上午09:00][濠河骑行]"));

			note.findViewById(R.id.travel_record_detail_activity_zanlayout).performClick();
			assertEquals("请先登录", TestSupport.toastText());
			TestSupport.login("13812345678", "123456");
			note.findViewById(R.id.travel_record_detail_activity_zanlayout).performClick();
			waitForText(note, "[赞(4)]");
			assertEquals("点赞成功", TestSupport.toastText());
			assertEquals("4", api().getTravelRecordList(10, 1).get(0).getGoodAppraiseNum());

			note.findViewById(com.beldeto.core.R.id.right).performClick();
			Intent share = shadowOf(note).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, share.getAction());
			Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
			assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("测试游记：濠河骑行两日"));
		} finally {
			remove.run();
			app().setIslogin(false);
		}
	}

	private static String names(List<StrategyListInfo> strategies) {
		StringBuilder names = new StringBuilder();
		for (StrategyListInfo s : strategies) {
			names.append('[').append(s.getStrategyName()).append(']');
		}
		return names.toString();
	}

	@Test
	public void eachKindListsItsStrategiesAndOpensTheirText() throws Exception {
		final StrategyActivity strategies = openStrategies();
		shownList(strategies, R.id.travel_record_listview);
		String[] kinds = { "5", "6", "7" };
		int[] buttons = { R.id.strategy_activity_radiobutton_2, R.id.strategy_activity_radiobutton_3,
				R.id.strategy_activity_radiobutton_4 };
		List<String> all = new ArrayList<String>();
		for (String kind : kinds) {
			all.add(names(api().getStrategyActivity(1, 10, kind)));
		}
		for (int i = 0; i < kinds.length; i++) {
			((RadioButton) strategies.findViewById(buttons[i])).setChecked(true);
			final String name = api().getStrategyActivity(1, 10, kinds[i]).get(0).getStrategyName();
			waitForText(strategies, name);
			String shown = texts(strategies.getWindow().getDecorView());
			for (int j = 0; j < kinds.length; j++) {
				assertEquals(shown, i == j, shown.contains(all.get(j).substring(1, all.get(j).indexOf(']'))));
			}
		}

		((RadioButton) strategies.findViewById(R.id.strategy_activity_radiobutton_2)).setChecked(true);
		PullToRefreshListView food = shownList(strategies, R.id.list);
		StrategyListInfo first = api().getStrategyActivity(1, 10, "5").get(0);
		food.getRefreshableView().performItemClick(null, 0, 0);
		final StrategyDetailsActivity detail = follow(strategies, StrategyDetailsActivity.class);
		final String content = api().getNewTravellDetailInfo(first.getStrategyId(), "5").getD();
		waitFor("the strategy's text", new Callable<Boolean>() {
			public Boolean call() {
				WebView page = (WebView) detail.findViewById(R.id.intrc_detail);
				return shadowOf(page).getLastLoadDataWithBaseURL() != null
						&& content.equals(shadowOf(page).getLastLoadDataWithBaseURL().data);
			}
		});
		assertTrue(content.contains(first.getStrategyName()));
		assertTrue(texts(detail.getWindow().getDecorView()).contains("[" + first.getStrategySource() + "]"));
	}

	@Test
	public void sceneryStrategiesShowTheirDistanceFromWhereTheUserIs() throws Exception {
		TestSupport.placeDevice(32.0106, 120.8635);
		StrategyActivity strategies = openStrategies();
		((RadioButton) strategies.findViewById(R.id.strategy_activity_radiobutton_1)).setChecked(true);
		PullToRefreshListView scenery = shownList(strategies, R.id.list);
		List<StrategyListInfo> expected = api().getStrategyActivity(1, 5, "4");
		waitForText(strategies, expected.get(expected.size() - 1).getStrategyName());
		String shown = texts(scenery);
		assertEquals(expected.size(), scenery.getRefreshableView().getAdapter().getCount());
		assertTrue(shown, shown.contains("[" + expected.get(0).getStrategyName() + "][" + expected.get(0).getStrategyDesc() + "][距离:"));
		assertFalse(shown, shown.contains("...km"));
	}

	@Test
	public void aLocalProductStrategyCanBeLikedAndLeadsToItsShop() throws Exception {
		Runnable remove = backend.BackendServer.addRow("strategies", "{\"strategyId\":\"590201\",\"activityId\":\"590201\","
				+ "\"strategyType\":\"6\",\"cityId\":\"3206\",\"strategyName\":\"测试特产：白蒲茶干\",\"activityName\":\"测试特产：白蒲茶干\","
				+ "\"publishDate\":\"20991231000000\",\"goodAppraiseNum\":\"41\",\"recomShopName\":\"白蒲茶干老店\","
				+ "\"recomShopAddr\":\"如皋市白蒲镇\",\"recomShopx\":120.57,\"recomShopy\":32.27,\"shopList\":[]}");
		try {
			TestSupport.login("13812345678", "123456");
			StrategyActivity strategies = openStrategies();
			((RadioButton) strategies.findViewById(R.id.strategy_activity_radiobutton_3)).setChecked(true);
			PullToRefreshListView products = shownList(strategies, R.id.list);
			waitForText(strategies, "[测试特产：白蒲茶干]");
			assertTrue(texts(products).contains("[推荐店铺:白蒲茶干老店][地   址:如皋市白蒲镇]"));
			android.view.View row = products.getRefreshableView().getChildAt(0);
			row.findViewById(R.id.zan_layout).performClick();
			waitForText(strategies, "[赞][42]");
			assertEquals("42", api().getStrategyActivity(1, 5, "6").get(0).getGoodAppraiseNum());
			products.getRefreshableView().getChildAt(0).findViewById(R.id.go_layout).performClick();
			Intent map = shadowOf(strategies).getNextStartedActivity();
			assertEquals(com.beldeto.lornevik.map.GDAddressLocationMapActivity.class.getName(), map.getComponent().getClassName());
			assertEquals(32.27, map.getDoubleExtra("lat", 0), 0);
			assertTrue(map.getStringExtra("name").contains("白蒲茶干老店"));
		} finally {
			remove.run();
			app().setIslogin(false);
		}
	}

	/** Drags the list up from its last row, as a finger does to load the next page. */
	private static void dragUp(PullToRefreshListView pull) {
		ListView list = pull.getRefreshableView();
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		float x = pull.getWidth() / 2f;
		float from = pull.getHeight() * 0.8f;
		float to = pull.getHeight() * 0.2f;
		long time = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 10; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, x, to, 0));
	}

	@Test
	public void theTravelNotesPageTenAtATime() throws Exception {
		List<Runnable> removes = new ArrayList<Runnable>();
		try {
			for (int i = 0; i < 6; i++) {
				removes.add(addNote("59010" + i, "分页游记" + i, "2099010" + (i + 1) + "000000"));
			}
			final int total = api().getTravelRecordList(100, 1).size();
			assertTrue(total > 10 && total < 20);
			StrategyActivity strategies = openStrategies();
			final PullToRefreshListView notes = shownList(strategies, R.id.travel_record_listview);
			assertEquals(10, notes.getRefreshableView().getAdapter().getCount());
			dragUp(notes);
			waitFor("the second page", new Callable<Boolean>() {
				public Boolean call() {
					return notes.getRefreshableView().getAdapter().getCount() == total;
				}
			});
			assertFalse(notes.hasMoreData());
		} finally {
			for (Runnable remove : removes) {
				remove.run();
			}
		}
	}
}
