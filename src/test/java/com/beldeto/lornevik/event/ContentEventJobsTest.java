package com.beldeto.lornevik.event;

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
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioButton;

import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.lornevik.homefourmodules.VideoTasteActivity;
import com.beldeto.lornevik.map.GDAddressLocationMapActivity;
import com.beldeto.lornevik.model.EventDetailInfo;
import com.beldeto.lornevik.model.EventInfo;
import com.beldeto.lornevik.model.PhotoInfo;
import com.beldeto.lornevik.ui.album.AlbumFullScreenActivity;
import com.beldeto.lornevik.ui.home.MenuAcitivity;
import com.beldeto.lornevik.ui.login.LoginActivity;
import com.beldeto.lornevik.view.MyVideoView;
import com.lornevik.zhhh.AppTestRunner;
import com.lornevik.zhhh.R;
import com.lornevik.zhhh.TestSupport;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** 活动 from the home screen: the three kinds, an event's page and what it opens. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class ContentEventJobsTest {

	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	private static EventListActivity openEvents(String city, String name) throws Exception {
		app().setCityID(city);
		app().setCityName(name);
		MenuAcitivity menu = Robolectric.buildActivity(MenuAcitivity.class).setup().get();
		waitForText(menu, "[" + name + "]");
		menu.findViewById(R.id.flower_layout).performClick();
		return follow(menu, EventListActivity.class);
	}

	private static void waitForRows(final AdapterView<?> list, final int rows) throws Exception {
		waitFor(rows + " rows", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == rows;
			}
		});
	}

	private static String names(List<EventInfo> events) {
		StringBuilder names = new StringBuilder();
		for (EventInfo e : events) {
			names.append(e.getActivityName());
		}
		return names.toString();
	}

	@Test
	public void theKindsListTheirEventsAndAnEventOpensItsPastEventsPhotosVideoMapAndReviews() throws Exception {
		final EventListActivity events = openEvents("3206", "南通");
		int[] kinds = { R.id.shangwu_event, R.id.shehui_event, R.id.yanchu_event };
		int[] lists = { R.id.shangwuList, R.id.shehuiList, R.id.yanchuList };
		String[] categories = { "1601", "1603", "1602" };
		PullToRefreshListView list = (PullToRefreshListView) events.findViewById(R.id.yanchuList);
		waitForRows(list.getRefreshableView(), api().getEventList(10, 1, "1602", null, null).size());
		for (int i = 0; i < kinds.length; i++) {
			((RadioButton) events.findViewById(kinds[i])).setChecked(true);
			List<EventInfo> expected = api().getEventList(10, 1, categories[i], null, null);
			list = (PullToRefreshListView) events.findViewById(lists[i]);
			waitForRows(list.getRefreshableView(), expected.size());
			waitForText(events, expected.get(expected.size() - 1).getActivityName());
			String shown = texts(events.getWindow().getDecorView());
			assertTrue(shown, shown.contains("[" + expected.get(0).getActivityName() + "][开放时间:" + expected.get(0).getActivityDate() + "]"));
			for (int j = 0; j < kinds.length; j++) {
				if (j != i) {
					assertFalse(shown, shown.contains(names(api().getEventList(10, 1, categories[j], null, null)).substring(0, 6)));
				}
			}
		}

		((RadioButton) events.findViewById(R.id.shehui_event)).setChecked(true);
		List<EventInfo> social = api().getEventList(10, 1, "1603", null, null);
		list = (PullToRefreshListView) events.findViewById(R.id.shehuiList);
		waitForRows(list.getRefreshableView(), social.size());
		int marathon = social.get(0).getActivityId().equals("400006") ? 0 : 1;
		list.getRefreshableView().performItemClick(null, marathon, marathon);
		final EventDetailActivity event = follow(events, EventDetailActivity.class);
		waitForText(event, "[南通城市马拉松]");
		final GridView past = (GridView) event.findViewById(R.id.img_gridview);
		waitForRows(past, 1);
		assertTrue(texts(past).contains("[2025濠河新春灯会]"));

		past.performItemClick(null, 0, 0);
		final EventDetailInfo lantern = api().QueryEventInfoTask("400001");
		waitForText(event, "[活动时间:" + lantern.getActivityDate() + "]");
		waitFor("the event's text", new Callable<Boolean>() {
			public Boolean call() {
				WebView text = (WebView) event.findViewById(R.id.introduce_des);
				return lantern.getContent().equals(shadowOf(text).getLastLoadDataWithBaseURL().data);
			}
		});
		String shown = texts(event.getWindow().getDecorView());
		assertTrue(shown, shown.contains("[" + lantern.getActivityName() + "][" + lantern.getActivityAddress() + "]"));
		assertTrue(shown, shown.contains("[" + lantern.getJoinType() + "]"));
		assertTrue(shown, shown.contains("[共" + lantern.getActivityRemarkCount() + "条]") && shown.contains(lantern.getActivityRemarkList().get(0).getRemarkContent()));

		event.findViewById(R.id.meitu_layout).performClick();
		EventPhotoActivity photos = follow(event, EventPhotoActivity.class);
		List<PhotoInfo> expected = api().getEventPhotoList(14, 1, "400001");
		AdapterView<?> grid = TestSupport.find(photos.findViewById(R.id.pic_grid), GridView.class);
		waitForRows(grid, expected.size());
		grid.performItemClick(null, 1, 1);
		Intent album = shadowOf(photos).getNextStartedActivity();
		assertEquals(AlbumFullScreenActivity.class.getName(), album.getComponent().getClassName());
		assertEquals(expected.get(1).getImgUrl(), album.getStringArrayListExtra("piclist").get(1));

		event.findViewById(R.id.shipin_layout).performClick();
		VideoTasteActivity video = follow(event, VideoTasteActivity.class);
		assertTrue(texts(video.getWindow().getDecorView()).contains(lantern.getActVideoList().get(0).getVideoName()));
		assertEquals(lantern.getActVideoList().get(0).getVideoUrl(),
				shadowOf((MyVideoView) video.findViewById(R.id.video_taste_activity_videoview)).getVideoURIString());

		event.findViewById(R.id.scenery_pot_layout).performClick();
		Intent map = shadowOf(event).getNextStartedActivity();
		assertEquals(GDAddressLocationMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(lantern.getLatitude().doubleValue(), map.getDoubleExtra("lat", 0), 0);
		assertEquals(lantern.getLongitude().doubleValue(), map.getDoubleExtra("lon", 0), 0);
		assertTrue(map.getStringExtra("name").contains(lantern.getActivityAddress()));

		event.findViewById(R.id.tickets_detail_animator_textview_lookmore).performClick();
		CommentEventListActivity reviews = follow(event, CommentEventListActivity.class);
		assertEquals("400001", reviews.getIntent().getStringExtra("shopId"));

		app().setIslogin(false);
		event.findViewById(R.id.tickets_detail_i_wanto_review).performClick();
		follow(event, LoginActivity.class);
	}

	@Test
	public void aKindWithoutEventsInTheCityShowsAnEmptyList() throws Exception {
		EventListActivity events = openEvents("3205", "苏州");
		PullToRefreshListView shows = (PullToRefreshListView) events.findViewById(R.id.yanchuList);
		waitForRows(shows.getRefreshableView(), 1);
		assertTrue(api().getEventList(10, 1, "1601", null, null).isEmpty());
		((RadioButton) events.findViewById(R.id.shangwu_event)).setChecked(true);
		PullToRefreshListView business = (PullToRefreshListView) events.findViewById(R.id.shangwuList);
		waitFor("the empty list", new Callable<Boolean>() {
			public Boolean call() {
				return !business.isRefreshing() && !business.hasMoreData();
			}
		});
		assertEquals(0, business.getRefreshableView().getAdapter().getCount());
		assertEquals(0, shows.getRefreshableView().getAdapter().getCount());
		assertFalse(texts(events.getWindow().getDecorView()).contains("昆曲"));
		app().setCityID("3206");
		app().setCityName("南通");
	}
}
