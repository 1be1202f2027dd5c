package com.beldeto.lornevik.ui.travelinfo;

import static com.lornevik.zhhh.TestSupport.api;
import static com.lornevik.zhhh.TestSupport.app;
import static com.lornevik.zhhh.TestSupport.follow;
import static com.lornevik.zhhh.TestSupport.texts;
import static com.lornevik.zhhh.TestSupport.waitFor;
import static com.lornevik.zhhh.TestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.lornevik.model.TravelNews;
import com.lornevik.zhhh.AppTestRunner;
import com.lornevik.zhhh.R;
import com.lornevik.zhhh.TestSupport;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** 活动资讯: its three lists, a show's page, its like and its full text. */
@RunWith(AppTestRunner.class)
public class TravelInfoScreensTest {

	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	/** Waits until the list holds the rows; returns its list view. */
	private static ListView rows(TravelInfoActivity screen, int id, final int count) throws Exception {
		final ListView list = ((PullToRefreshListView) screen.findViewById(id)).getActureListView();
		waitFor(count + " rows", new Callable<Boolean>() {
			public Boolean call() {
				return list.isShown() && list.getAdapter().getCount() == count;
			}
		});
		return list;
	}

	@Test
	public void theTabsListTheirActivitiesAndAShowOpensItsPageLikeAndText() throws Exception {
		app().setCityID("3206");
		List<TravelNews> shows = api().getActivityNews("", "1608", 1, 10, "", "");
		List<TravelNews> local = api().getActivityNews("", "1602", 1, 10, "", "");
		List<TravelNews> news = api().getActivityNews("", "1601", 1, 10, "", "");
		assertTrue(shows.size() > 1);
		TravelInfoActivity screen = Robolectric.buildActivity(TravelInfoActivity.class).setup().get();
		ListView list = rows(screen, R.id.play_activity, shows.size());
		list.setSelection(1); // a row with its picture is taller than half the test's small screen: scroll to the second
		waitForText(screen, "[" + shows.get(1).getActivityName() + "]");

		screen.findViewById(R.id.travel_info_recommend).performClick();
		rows(screen, R.id.travelInfoList, news.size());
		waitForText(screen, "[" + news.get(0).getActivitySource() + "]");
		screen.findViewById(R.id.travel_info_news).performClick();
		ListView localList = rows(screen, R.id.local_acitiviy, local.size());
		localList.performItemClick(null, 0, 0);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(TravelInfoDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(local.get(0).getActivityId(), detail.getStringExtra("ActivityId"));
		Robolectric.buildActivity(TravelInfoDetailsActivity.class, detail).setup();

		screen.findViewById(R.id.travel_info_local).performClick();
		list = rows(screen, R.id.play_activity, shows.size());
		TravelNews show = shows.get(0);
		list.performItemClick(null, 0, 0);
		ShowDetailsActivity page = follow(screen, ShowDetailsActivity.class);
		waitForText(page, "[地点:" + show.getActivityAddress() + "][时间:" + show.getActivityDate() + "]");
		assertTrue(texts(page.getWindow().getDecorView()).contains("[" + show.getGoodAppraiseNum() + "人]"));
		TestSupport.login("13812345678", "123456");
		try {
			page.findViewById(R.id.zan_layout).performClick();
			waitForText(page, "[赞(" + (Integer.parseInt(show.getGoodAppraiseNum()) + 1) + ")]");
			assertEquals("点赞成功", TestSupport.toastText());
		} finally {
			app().setIslogin(false);
		}

		page.findViewById(R.id.more).performClick();
		ShowDetailsInfoActivity text = follow(page, ShowDetailsInfoActivity.class);
		final WebView web = (WebView) text.findViewById(R.id.intrc_detail);
		waitFor("the show's text", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(web).getLastLoadDataWithBaseURL() != null;
			}
		});
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(show.getActivityDesc()));
		assertTrue(texts(text.getWindow().getDecorView()).contains("[" + show.getActivitySource() + "]"));
	}
}
