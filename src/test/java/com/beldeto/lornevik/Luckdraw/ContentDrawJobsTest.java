package com.beldeto.lornevik.Luckdraw;

import static com.lornevik.zhhh.TestSupport.api;
import static com.lornevik.zhhh.TestSupport.app;
import static com.lornevik.zhhh.TestSupport.follow;
import static com.lornevik.zhhh.TestSupport.texts;
import static com.lornevik.zhhh.TestSupport.waitFor;
import static com.lornevik.zhhh.TestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.lornevik.model.ActivityInfo;
import com.beldeto.lornevik.model.RecommendInfo;
import com.beldeto.lornevik.model.WinnerInfo;
import com.beldeto.lornevik.strategy.HomeActivityDetails;
import com.beldeto.lornevik.ui.home.CommonWebViewUrlActivity;
import com.beldeto.lornevik.ui.home.MenuAcitivity;
import com.beldeto.lornevik.ui.home.WebViewUrlActivity;
import com.beldeto.lornevik.ui.personal.MyActivityListActivity;
import com.beldeto.lornevik.ui.personal.MyEventDetailsActivity;
import com.beldeto.lornevik.view.ImageShowerActivty;
import com.lornevik.zhhh.AppTestRunner;
import com.lornevik.zhhh.R;
import com.lornevik.zhhh.TestSupport;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The ways into the lucky draw, drawing until the chances are used up, and my prizes. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class ContentDrawJobsTest {

	private static final String[] PRIZES = { "谢谢参与", "秦淮河画舫", "吴敬梓故居", "大成殿", "李香君故居", "吴敬梓故居", "王导谢安故居",
			"再来一次", "江南贡院", "李香君故居", "白鹭洲公园", "王导谢安故居" };

	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	/** A user of this test (password 123456) with the given draw chances; logged in. */
	private static Runnable addUser(String id, String phone, int chances) throws Exception {
		Runnable remove = backend.BackendServer.addRow("users", "{\"userId\":\"" + id + "\",\"account\":\"" + phone + "\",\"mobile\":\""
				+ phone + "\",\"passwd\":\"e10adc3949ba59abbe56e057f20f883e\",\"nickName\":\"抽奖测试" + id
				+ "\",\"userType\":\"1\",\"cityId\":\"3206\",\"drawChance\":" + chances + "}");
		TestSupport.login(phone, "123456");
		return remove;
	}

	private static MenuAcitivity openHome() throws Exception {
		app().setCityID("3206");
		app().setCityName("南通");
		MenuAcitivity menu = Robolectric.buildActivity(MenuAcitivity.class).setup().get();
		waitForText(menu, "[南通]");
		return menu;
	}

	/** The home pop-up shown to a user with draw chances opens the draw. */
	private static LuckyDrawActivity openDrawFromPopUp() throws Exception {
		MenuAcitivity menu = openHome();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.choujiang_layout).getVisibility());
		menu.findViewById(R.id.image_view).performClick();
		assertEquals(View.GONE, menu.findViewById(R.id.choujiang_layout).getVisibility());
		LuckyDrawActivity draw = follow(menu, LuckyDrawActivity.class);
		List<WinnerInfo> winners = api().getWinnerList();
		waitForText(draw, "恭喜以下人员:" + winners.get(0).getWinTime() + winners.get(0).getUserName() + "获得" + winners.get(0).getTicketName() + "一张");
		final ListView list = (ListView) draw.findViewById(R.id.listView1);
		final int top = list.getChildAt(0).getTop();
		waitFor("the winners to scroll", new Callable<Boolean>() {
			public Boolean call() {
				return list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < top;
			}
		});
		return draw;
	}

	private static Runnable addMonthPick(String id, String json) {
		return backend.BackendServer.addRow("recommends", "{\"id\":\"" + id + "\",\"cityId\":\"3206\",\"list\":\"month\",\"months\":"
				+ "[\"1\",\"2\",\"3\",\"4\",\"5\",\"6\",\"7\",\"8\",\"9\",\"10\",\"11\",\"12\"]," + json + "}");
	}

	private static void clickPick(MenuAcitivity menu, String name) throws Exception {
		final AdapterView<?> picks = (AdapterView<?>) menu.findViewById(R.id.gridview_recom);
		waitFor("the monthly picks", new Callable<Boolean>() {
			public Boolean call() {
				return picks.getAdapter().getCount() > 0;
			}
		});
		for (int i = 0; i < picks.getAdapter().getCount(); i++) {
			if (name.equals(((RecommendInfo) picks.getAdapter().getItem(i)).getRecommendDesc())) {
				picks.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no monthly pick " + name);
	}

	@Test
	public void thePopUpAPrizePickAnEventPickAndAPagePickLeadToTheDraw() throws Exception {
		Runnable[] removes = { addUser("890001", "13900000001", 1),
				addMonthPick("469001", "\"recommendDesc\":\"月度抽奖\",\"relateType\":\"1\",\"isShowBut\":\"0\""),
				addMonthPick("469002", "\"recommendDesc\":\"灯会抽奖\",\"relateType\":\"3\",\"activityId\":\"400001\",\"isShowBut\":\"1\","
						+ "\"butContent\":\"去抽奖\",\"butRelateType\":\"1\""),
				addMonthPick("469003", "\"recommendDesc\":\"狼山专题\",\"relateType\":\"2\",\"relateContent\":"
						+ "\"http://app.tourguide.example/zhhh_app/page/langshan.html\",\"isShowBut\":\"1\",\"butContent\":\"看美食\","
						+ "\"butRelateType\":\"2\",\"butRelateContent\":\"http://app.tourguide.example/zhhh_app/page/food.html\"") };
		try {
			openDrawFromPopUp();

			MenuAcitivity menu = openHome();
			clickPick(menu, "月度抽奖");
			follow(menu, LuckyDrawActivity.class);

			clickPick(menu, "灯会抽奖");
			final HomeActivityDetails event = follow(menu, HomeActivityDetails.class);
			final String content = api().getHomeAcDetailInfo("400001", "").getD();
			waitFor("the event's text", new Callable<Boolean>() {
				public Boolean call() {
					WebView page = (WebView) event.findViewById(R.id.intrc_detail);
					return shadowOf(page).getLastLoadDataWithBaseURL() != null
							&& content.equals(shadowOf(page).getLastLoadDataWithBaseURL().data);
				}
			});
			assertTrue(texts(event.getWindow().getDecorView()).contains("[去抽奖][分享]"));
			event.findViewById(R.id.btn_add).performClick();
			follow(event, LuckyDrawActivity.class);
			event.findViewById(R.id.btn_share).performClick();
			assertEquals(Intent.ACTION_CHOOSER, shadowOf(event).getNextStartedActivity().getAction());

			clickPick(menu, "狼山专题");
			WebViewUrlActivity page = follow(menu, WebViewUrlActivity.class);
			assertEquals("http://app.tourguide.example/zhhh_app/page/langshan.html",
					shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
			assertTrue(texts(page.getWindow().getDecorView()).contains("[狼山专题][看美食][分享]"));
			page.findViewById(R.id.btn_add).performClick();
			CommonWebViewUrlActivity food = follow(page, CommonWebViewUrlActivity.class);
			assertEquals("http://app.tourguide.example/zhhh_app/page/food.html",
					shadowOf((WebView) food.findViewById(R.id.webview)).getLastLoadedUrl());
		} finally {
			for (Runnable remove : removes) {
				remove.run();
			}
			app().setIslogin(false);
		}
	}

	/** Waits for the draw's result dialog, which shows after the wheel has run (about ten seconds). */
	private static Dialog waitForResult() throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialog_message) != null) {
				return dialog;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no result of the draw");
	}

	/** The prize where the wheel stopped: the one position still lit. */
	private static int litPosition(LuckyDrawActivity draw) {
		int lit = -1;
		for (int i = 0; i < 12; i++) {
			if (draw.findViewById(draw.getResources().getIdentifier("img_" + i + "_out", "id", draw.getPackageName()))
					.getVisibility() == View.VISIBLE) {
				assertEquals(-1, lit);
				lit = i;
			}
		}
		return lit;
	}

	@Test
	public void eachDrawUsesAChanceAndWithNoneLeftTheDrawIsRefused() throws Exception {
		Runnable remove = addUser("890002", "13900000002", 1);
		try {
			LuckyDrawActivity draw = openDrawFromPopUp();
			int position = 7;
			while (position == 7) {
				int prizes = api().getMyAcList(1, 100).size();
				ShadowDialog.reset();
				draw.findViewById(R.id.btn_go).performClick();
				Dialog result = waitForResult();
				position = litPosition(draw);
				String message = texts(result.getWindow().getDecorView());
				if (position == 0) {
					assertTrue(message, message.contains("没有中奖"));
				} else if (position == 7) {
					assertTrue(message, message.contains("再抽一次"));
				} else {
					assertTrue(message, message.contains("[恭喜您获得][“" + PRIZES[position] + "”一张"));
					List<ActivityInfo> mine = api().getMyAcList(1, 100);
					assertEquals(prizes + 1, mine.size());
					assertEquals(PRIZES[position], mine.get(0).getTicketName());
					result.findViewById(R.id.dialog_negative).performClick();
					assertEquals(Intent.ACTION_CHOOSER, shadowOf(draw).getNextStartedActivity().getAction());
				}
				result.dismiss();
				assertEquals(position == 7 ? 1 : 0, api().login("13900000002", "123456").getDrawChance());
			}

			ShadowDialog.reset();
			draw.findViewById(R.id.btn_go).performClick();
			waitFor("the refusal", new Callable<Boolean>() {
				public Boolean call() {
					return org.robolectric.shadows.ShadowToast.getLatestToast() != null
							&& "您的抽奖机会已用完".equals(TestSupport.toastText());
				}
			});
			assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()
					|| ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) == null);
		} finally {
			remove.run();
			app().setIslogin(false);
		}
	}

	@Test
	public void myPrizesListWithTheirStateAndOpenTheirCode() throws Exception {
		Runnable[] removes = { addUser("890003", "13900000003", 0),
				backend.BackendServer.addRow("wins", "{\"id\":\"559001\",\"activityId\":\"559001\",\"userId\":\"890003\","
						+ "\"userName\":\"抽奖测试\",\"ticketName\":\"狼山\",\"winTime\":\"20990101100000\",\"barCode\":\"ZHHH559001\","
						+ "\"numberCode\":\"12345678\",\"status\":\"1\",\"gainEndDate\":\"20991231235959\"}"),
				backend.BackendServer.addRow("wins", "{\"id\":\"559002\",\"activityId\":\"559002\",\"userId\":\"890003\","
						+ "\"userName\":\"抽奖测试\",\"ticketName\":\"濠河\",\"winTime\":\"20250101100000\",\"barCode\":\"ZHHH559002\","
						+ "\"numberCode\":\"87654321\",\"status\":\"2\",\"gainEndDate\":\"20250131235959\"}") };
		try {
			MenuAcitivity menu = openHome();
			FragmentTabHost host = (FragmentTabHost) menu.findViewById(android.R.id.tabhost);
			host.setCurrentTab(4);
			shadowOf(Looper.getMainLooper()).idle();
			menu.getSupportFragmentManager().findFragmentByTag("我的").getView().findViewById(R.id.person_activity).performClick();
			MyActivityListActivity prizes = follow(menu, MyActivityListActivity.class);
			final ListView list = ((PullToRefreshListView) prizes.findViewById(R.id.acList)).getRefreshableView();
			waitFor("my prizes", new Callable<Boolean>() {
				public Boolean call() {
					return list.getAdapter().getCount() == 2;
				}
			});
			waitForText(prizes, "[2.登录送濠河门票活动][已使用]");
			assertTrue(texts(list).contains("[1.登录送狼山门票活动][未使用]"));

			list.performItemClick(null, 0, 0);
			MyEventDetailsActivity prize = follow(prizes, MyEventDetailsActivity.class);
			String shown = texts(prize.getWindow().getDecorView());
			assertTrue(shown, shown.contains("[狼山][未使用][剩余时间]"));
			assertTrue(shown, shown.contains("[截止日期:") && shown.contains("[1234 5678]"));
			prize.findViewById(R.id.code_img).performClick();
			ImageShowerActivty code = follow(prize, ImageShowerActivty.class);
			assertEquals("ZHHH559001", code.getIntent().getStringExtra("codevalue"));
			assertEquals("12345678", code.getIntent().getStringExtra("codetxt"));

			list.performItemClick(null, 1, 1);
			MyEventDetailsActivity used = follow(prizes, MyEventDetailsActivity.class);
			shown = texts(used.getWindow().getDecorView());
			assertTrue(shown, shown.contains("[濠河][已使用][已使用]"));
			assertEquals(View.VISIBLE, used.findViewById(R.id.hasuser).getVisibility());
			assertTrue(!used.findViewById(R.id.code_img).isEnabled());
		} finally {
			for (Runnable remove : removes) {
				remove.run();
			}
			app().setIslogin(false);
		}
	}
}
