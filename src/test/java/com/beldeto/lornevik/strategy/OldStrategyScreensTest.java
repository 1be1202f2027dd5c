package com.beldeto.lornevik.strategy;

import static com.lornevik.zhhh.TestSupport.app;
import static com.lornevik.zhhh.TestSupport.follow;
import static com.lornevik.zhhh.TestSupport.texts;
import static com.lornevik.zhhh.TestSupport.toastText;
import static com.lornevik.zhhh.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.lornevik.map.GDAddressLocationMapActivity;
import com.beldeto.lornevik.model.StrategyListInfo;
import com.lornevik.zhhh.AppTestRunner;
import com.lornevik.zhhh.R;
import com.lornevik.zhhh.TestSupport;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The older strategy screens nothing opens: each started with the extras its code reads (categoryId and
 * title, as StrategyActivity's tabs use them), its rows from strategyInfo/queryPage open StrategyDetailsActivity.
 */
@RunWith(AppTestRunner.class)
public class OldStrategyScreensTest {

	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	@Before
	public void city() {
		app().setCityID("3206");
	}

	private static <T extends Activity> T open(Class<T> screen, String categoryId, String title) {
		Intent intent = new Intent(app(), screen);
		intent.putExtra("categoryId", categoryId);
		intent.putExtra("title", title);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen's list once it has rows. */
	private static ListView rows(View screen) throws Exception {
		final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.list)).getActureListView();
		waitFor("the rows", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		return list;
	}

	/** What each row shows, a line a row. */
	private static String shown(ListView list) {
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			shown.append(row(list.getAdapter().getView(i, null, list))).append('\n');
		}
		return shown.toString();
	}

	/** The texts a row shows (it is not on screen), each in brackets. */
	private static String row(View view) {
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			return view.getVisibility() == View.VISIBLE && text.length() > 0 ? "[" + text + "]" : "";
		}
		String texts = "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts += row(((ViewGroup) view).getChildAt(i));
		}
		return texts;
	}

	/** Clicks the row; the strategy's detail opens with its id and loads its content (HTML). */
	private static void opensDetail(Activity screen, ListView list, int row, String id, String content)
			throws Exception {
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		StrategyDetailsActivity detail = follow(screen, StrategyDetailsActivity.class);
		assertEquals(id, detail.getIntent().getStringExtra("activityId"));
		final WebView page = (WebView) detail.findViewById(R.id.intrc_detail);
		waitFor("the strategy's content", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(page).getLastLoadDataWithBaseURL() != null;
			}
		});
		String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.startsWith("<") && html.contains(content));
	}

	@Test
	public void theOldStrategyScreenListsTheCitysStrategiesNewestFirst() throws Exception {
		OldStrategyActivity screen = open(OldStrategyActivity.class, null, null);
		ListView list = rows(screen.getWindow().getDecorView());
		assertTrue(texts(screen.getWindow().getDecorView()).startsWith("[攻略详情]"));
		assertEquals("[南通特产伴手礼清单][西亭脆饼、白蒲茶干、蓝印花布，带走南通的味道与手艺。][魅力濠河编辑部]\n"
				+ "[南通亲子两日游][动物园看猛兽，博物苑学历史，濠河边骑行，亲子两天玩转南通。][亲子游达人]\n"
				+ "[南通早茶与跳面寻味][跳面、文蛤饼、西亭脆饼，一条线吃遍南通老味道。][吃货小分队]\n"
				+ "[濠河一日慢游攻略][从博物苑出发，沿濠河步行或骑行一圈，晚上乘画舫夜游。][魅力濠河编辑部]\n"
				+ "[狼山登高半日游][清晨登狼山，支云塔看长江日出，下山后吃一碗素面。][驴友老陈]\n", shown(list));
		opensDetail(screen, list, 1, "500005", "车入区看猛兽");
	}

	@Test
	public void theStrategyFragmentShowsTheSameListInAPlainActivity() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Fragment fragment = new StrategyFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		ListView list = rows(fragment.getView());
		assertEquals(5, list.getAdapter().getCount());
		opensDetail(host, list, 4, "500002", "支云塔");
	}

	@Test
	public void theSceneListsShowTheSceneStrategiesOnceThePositionIsKnown() throws Exception {
		TestSupport.placeDevice(32.0106, 120.8635);
		StrategySceneClassify scene = open(StrategySceneClassify.class, "4", "美景攻略");
		ListView list = rows(scene.getWindow().getDecorView());
		assertEquals("[濠河一日慢游攻略][从博物苑出发，沿濠河步行或骑行一圈，晚上乘画舫夜游。][距离:227米]\n"
				+ "[狼山登高半日游][清晨登狼山，支云塔看长江日出，下山后吃一碗素面。][7.3km]\n", shown(list));
		assertTrue(texts(scene.getWindow().getDecorView()).startsWith("[美景攻略]"));
		opensDetail(scene, list, 0, "500001", "画舫夜游");

		StrategyListActivity older = open(StrategyListActivity.class, "4", "美景攻略");
		list = rows(older.getWindow().getDecorView());
		assertEquals("[濠河一日慢游攻略][从博物苑出发，沿濠河步行或骑行一圈，晚上乘画舫夜游。][距离:227米]\n"
				+ "[狼山登高半日游][清晨登狼山，支云塔看长江日出，下山后吃一碗素面。][7.3km]\n", shown(list));
		opensDetail(older, list, 1, "500002", "支云塔");
	}

	@Test
	public void theFoodListShowsTheCitysFoodStrategies() throws Exception {
		Runnable remove = backend.BackendServer.addRow("strategies", "{\"strategyId\":\"500901\",\"activityId\":"
				+ "\"500901\",\"strategyType\":\"5\",\"cityId\":\"3206\",\"strategyName\":\"如皋董糖寻味\","
				+ "\"activityName\":\"如皋董糖寻味\",\"strategyDesc\":\"到如皋老街尝一口酥松的董糖。\","
				+ "\"publishDate\":\"20250601080000\",\"content\":\"<p>董糖与白蒲茶干</p>\"}");
		try {
			StrategyFoodClassify food = open(StrategyFoodClassify.class, "5", "美食攻略");
			ListView list = rows(food.getWindow().getDecorView());
			assertEquals("[到如皋老街尝一口酥松的董糖。][如皋董糖寻味]\n"
					+ "[跳面、文蛤饼、西亭脆饼，一条线吃遍南通老味道。][南通早茶与跳面寻味]\n", shown(list));
			opensDetail(food, list, 0, "500901", "白蒲茶干");
		} finally {
			remove.run();
		}
	}

	@Test
	public void theCustomListShowsSourceAndDate() throws Exception {
		StrategyMSClassify custom = open(StrategyMSClassify.class, "7", "定制攻略");
		ListView list = rows(custom.getWindow().getDecorView());
		assertEquals("[动物园看猛兽，博物苑学历史，濠河边骑行，亲子两天玩转南通。][南通亲子两日游][亲子游达人][2025.05.18]\n",
				shown(list));
		opensDetail(custom, list, 0, "500005", "长颈鹿");
	}

	@Test
	public void theSpecialtyListShowsTheShopsAndItsGoButtonOpensTheMap() throws Exception {
		app().setIslogin(false);
		StrategySpecialClassify special = open(StrategySpecialClassify.class, "6", "特产攻略");
		ListView list = rows(special.getWindow().getDecorView());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("[南通特产伴手礼清单][西亭脆饼、白蒲茶干、蓝印花布，带走南通的味道与手艺。][推荐店铺:南通特产馆(南大街店)]"
				+ "[地   址:南通市崇川区南大街102号][其他店铺:南通特产馆(南大街店),南通蓝印花布艺术馆][去这里][赞]["
				+ ((StrategyListInfo) list.getAdapter().getItem(0)).getGoodAppraiseNum() + "]", row(row));
		row.findViewById(R.id.zan_layout).performClick();
		assertEquals("请先登录", toastText());
		row.findViewById(R.id.go_layout).performClick();
		Intent map = shadowOf(special).getNextStartedActivity();
		assertEquals(GDAddressLocationMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(32.016, map.getDoubleExtra("lat", 0), 0);
		assertEquals(120.862, map.getDoubleExtra("lon", 0), 0);
		opensDetail(special, list, 0, "500004", "蓝印花布");
	}
}
