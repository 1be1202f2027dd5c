package com.beldeto.lornevik.Lantern_Festival;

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
import android.view.View;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.lornevik.map.GDAddressLocationMapActivity;
import com.beldeto.lornevik.model.BroadcastInfo;
import com.beldeto.lornevik.model.CommentListInfo;
import com.beldeto.lornevik.model.FitnessInfo;
import com.beldeto.lornevik.model.TravelNews;
import com.beldeto.lornevik.ui.login.LoginActivity;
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

/** The lantern-festival screens, each opened with the Intent its own code reads. */
@RunWith(AppTestRunner.class)
public class LanternScreensTest {

	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	/** The lantern festival's activities (type 1605) in 南通. */
	private static TravelNews lantern() throws Exception {
		app().setCityID("3206");
		return api().getActivityNews("", "1605", 1, 10, "", "").get(0);
	}

	/** Waits until the screen's web view holds the HTML; returns it. */
	private static String page(Activity screen, final int id) throws Exception {
		final WebView web = (WebView) screen.findViewById(id);
		waitFor("the page", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(web).getLastLoadDataWithBaseURL() != null;
			}
		});
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void aLanternActivityShowsItsDetailsTakesPartAfterLoginAndOpensItsMapAndMore() throws Exception {
		TravelNews show = lantern();
		app().setIslogin(false);
		Intent open = new Intent(app(), LightShowListActivity.class);
		open.putExtra("ActivityId", show.getActivityId());
		open.putExtra("title", show.getActivityName());
		open.putExtra("time", show.getActivityDate());
		open.putExtra("pic", show.getImgList().get(0));
		LightShowListActivity screen = Robolectric.buildActivity(LightShowListActivity.class, open).setup().get();
		waitForText(screen, show.getGoodAppraiseNum() + "人");
		String shown = texts(screen.getWindow().getDecorView());
		assertTrue(shown, shown.contains("[" + show.getActivityName() + "][" + show.getActivityAddress() + "]"));
		assertTrue(shown, shown.contains(show.getJoinType()) && shown.contains(show.getActivityDesc()));

		screen.findViewById(R.id.apartin).performClick();
		follow(screen, LoginActivity.class);
		TestSupport.login("13812345678", "123456");
		try {
			screen.findViewById(R.id.apartin).performClick();
			waitForText(screen, (Integer.parseInt(show.getGoodAppraiseNum()) + 1) + "人");
			List<CommentListInfo> remarks = api().getEventCommentList(show.getActivityId(), 1, 10, 1);
			assertEquals(app().getUser_2().getNickName(), remarks.get(0).getUserName());
		} finally {
			app().setIslogin(false);
		}

		screen.findViewById(R.id.address_layout).performClick();
		Intent map = shadowOf(screen).getNextStartedActivity();
		assertEquals(GDAddressLocationMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(show.getLatitude(), map.getDoubleExtra("lat", 0), 0);

		screen.findViewById(R.id.getmore).performClick();
		LanternShowDetailsActivity more = follow(screen, LanternShowDetailsActivity.class);
		assertTrue(page(more, R.id.intrc_detail).contains(show.getActivityDesc()));
		shown = texts(more.getWindow().getDecorView());
		assertTrue(shown, shown.contains(show.getActivityName()) && shown.contains(show.getActivitySource())
				&& shown.contains("2025-01-20"));
	}

	@Test
	public void moreAboutAnActivityShowsItsContent() throws Exception {
		TravelNews show = lantern();
		Intent open = new Intent(app(), LightShowListGetMoreActivity.class);
		open.putExtra("ActivityId", show.getActivityId());
		open.putExtra("title", show.getActivityName());
		open.putExtra("dec", show.getActivityDesc());
		open.putExtra("date", show.getCreateDate());
		open.putExtra("from", show.getActivitySource());
		LightShowListGetMoreActivity more = Robolectric.buildActivity(LightShowListGetMoreActivity.class, open).setup().get();
		assertTrue(page(more, R.id.intrc_detail).contains("<h3>" + show.getActivityName() + "</h3>"));
	}

	@Test
	public void aPastActivityShowsItsContent() throws Exception {
		TravelNews show = lantern();
		Intent open = new Intent(app(), WangqihuiguDetailsActivity.class);
		open.putExtra("ActivityId", show.getActivityId());
		open.putExtra("title", show.getActivityName());
		open.putExtra("time", show.getActivityDate());
		WangqihuiguDetailsActivity past = Robolectric.buildActivity(WangqihuiguDetailsActivity.class, open).setup().get();
		assertTrue(page(past, R.id.intrc_detail).contains(show.getActivityAddress()));
		assertTrue(texts(past.getWindow().getDecorView()).contains("[" + show.getActivityName() + "]"));
	}

	@Test
	public void broadcastsListThePlacesComfortWithTheNoticeAndTheStaffReports() throws Exception {
		Intent open = new Intent(app(), BroadcastInfoActivity.class);
		open.putExtra("fromType", "1");
		final BroadcastInfoActivity screen = Robolectric.buildActivity(BroadcastInfoActivity.class, open).setup().get();
		final View root = screen.getWindow().getDecorView();
		List<FitnessInfo> shown = new ArrayList<FitnessInfo>();
		for (FitnessInfo place : JSON.parseArray(api().getMyfitnessInfo(10, 1).getD().getRows(), FitnessInfo.class)) {
			if (!"5".equals(place.getScore())) {
				shown.add(place);
			}
		}
		waitForText(screen, "[1][" + shown.get(0).getShopName() + "]");
		assertTrue(texts(root).contains("[各景区舒适度由景区管理员实时发布，节假日请错峰出行。]"));
		ListView comfort = ((PullToRefreshListView) screen.findViewById(R.id.fitlist)).getActureListView();
		assertEquals(1 + shown.size(), comfort.getAdapter().getCount());
		assertEquals(shown.get(2).getShopName(), ((FitnessInfo) comfort.getAdapter().getItem(3)).getShopName());
		// a row reused while scrolling shows its new place, not the old one's level and notice
		BaseAdapter places = (BaseAdapter) ((HeaderViewListAdapter) comfort.getAdapter()).getWrappedAdapter();
		View row = places.getView(2, places.getView(0, null, comfort), comfort);
		assertEquals("3", ((TextView) row.findViewById(R.id.position)).getText().toString());
		assertEquals(shown.get(2).getShopName(), ((TextView) row.findViewById(R.id.headname)).getText().toString());
		assertEquals(shown.get(2).getContent(), ((TextView) row.findViewById(R.id.notice)).getText().toString());
		int[] levels = { R.id.img1, R.id.img2, R.id.img3, R.id.img4 };
		for (int i = 0; i < levels.length; i++) {
			boolean level = String.valueOf(i + 1).equals(shown.get(2).getScore());
			assertEquals(level ? View.VISIBLE : View.GONE, row.findViewById(levels[i]).getVisibility());
		}

		screen.findViewById(R.id.commonbroadcast).performClick();
		final ListView reports = ((PullToRefreshListView) screen.findViewById(R.id.list)).getActureListView();
		final List<BroadcastInfo> staffReports = api().getBroadcastInfo(10, 1);
		waitFor("the staff reports", new Callable<Boolean>() {
			public Boolean call() {
				return reports.getAdapter().getCount() == staffReports.size();
			}
		});
		waitForText(screen, "  " + staffReports.get(0).getContent());
		assertTrue(texts(root).contains("[" + staffReports.get(0).getCreateByName() + "]"));
		assertTrue(!screen.findViewById(R.id.fitlist).isShown());
	}
}
