package com.beldeto.lornevik.homefourmodules;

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

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.lornevik.food.FoodDetailActivity;
import com.beldeto.lornevik.model.HomeVideoTasteInfo;
import com.beldeto.lornevik.model.PhotoInfo;
import com.beldeto.lornevik.model.RecommendRouteListInfo;
import com.beldeto.lornevik.model.SightsCultureDetailInfo;
import com.beldeto.lornevik.model.SightsCultureInfo;
import com.beldeto.lornevik.ui.album.AlbumFullScreenActivity;
import com.beldeto.lornevik.ui.home.MenuAcitivity;
import com.beldeto.lornevik.ui.tickets.TicketsDetailActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The home screen's tiles 推荐路线, 景点文化 and 视频品鉴. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class ContentTilesJobsTest {

	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	/** Opens the home screen in 南通 and clicks one of its tiles. */
	private static MenuAcitivity clickTile(int tile) throws Exception {
		app().setCityID("3206");
		app().setCityName("南通");
		MenuAcitivity menu = Robolectric.buildActivity(MenuAcitivity.class).setup().get();
		waitForText(menu, "[南通]");
		menu.findViewById(tile).performClick();
		return menu;
	}

	private static void waitForRows(final AdapterView<?> list, final int rows) throws Exception {
		waitFor(rows + " rows", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == rows;
			}
		});
	}

	private static void waitForPage(final Activity screen, final int webView, final String text) throws Exception {
		waitFor("the page with " + text, new Callable<Boolean>() {
			public Boolean call() {
				WebView page = (WebView) screen.findViewById(webView);
				return shadowOf(page).getLastLoadDataWithBaseURL() != null && shadowOf(page).getLastLoadDataWithBaseURL().data.contains(text);
			}
		});
	}

	@Test
	public void routesOfBothKindsOpenTheirStopsAndCanBeLiked() throws Exception {
		Runnable remove = backend.BackendServer.addRow("tours", "{\"goodsId\":\"690001\",\"shopId\":\"100001\",\"cityId\":\"3206\","
				+ "\"categoryId\":\"1501\",\"goodsName\":\"测试线路：濠河美食一日\",\"goodAppraiseNum\":\"7\",\"days\":\"1\","
				+ "\"viewspotNum\":\"2\",\"wholeCourse\":\"约12公里\",\"introduction\":\"博物苑看展，濠河人家午餐。\","
				+ "\"tourContentList\":[{\"tourDay\":\"1\",\"contentList\":[{\"content\":\"<p>看展。</p>\",\"shopId\":\"100003\","
				+ "\"detailName\":\"南通博物苑\",\"categoryId\":\"10\"},{\"content\":\"<p>午餐。</p>\",\"shopId\":\"120001\","
				+ "\"detailName\":\"濠河人家菜馆\",\"categoryId\":\"12\"}]}]}");
		try {
			app().setIslogin(false);
			MenuAcitivity menu = clickTile(R.id.main_fragment_sights_route_recommend);
			final RecommendRouteActivity routes = follow(menu, RecommendRouteActivity.class);
			List<RecommendRouteListInfo> classic = api().getRecommendRouteList(10, 1, "1501");
			List<RecommendRouteListInfo> culture = api().getRecommendRouteList(10, 1, "1502");
			PullToRefreshListView list = (PullToRefreshListView) routes.findViewById(R.id.travel_record_listview);
			waitForRows(list.getRefreshableView(), classic.size());
			String shown = texts(list);
			assertTrue(shown, shown.contains(classic.get(0).getGoodsName()) && !shown.contains(culture.get(0).getGoodsName()));

			((RadioButton) routes.findViewById(R.id.recommend_rout_activity_radiobutton_1)).setChecked(true);
			waitForText(routes, culture.get(0).getGoodsName());
			assertFalse(texts(routes.getWindow().getDecorView()).contains(classic.get(0).getGoodsName()));
			((RadioButton) routes.findViewById(R.id.recommend_rout_activity_radiobutton_0)).setChecked(true);
			waitForText(routes, "测试线路：濠河美食一日");

			list = (PullToRefreshListView) routes.findViewById(R.id.travel_record_listview);
			list.getRefreshableView().performItemClick(null, classic.size() - 1, 0);
			RecommendRouteDetailActivity route = follow(routes, RecommendRouteDetailActivity.class);
			waitForText(route, "[濠河人家菜馆]");
			shown = texts(route.getWindow().getDecorView());
			assertTrue(shown, shown.contains("[测试线路：濠河美食一日][赞(7)][1][2][约12公里][博物苑看展，濠河人家午餐。][1][南通博物苑][濠河人家菜馆]"));

			ViewGroupFinder stops = new ViewGroupFinder(route, R.id.recommend_route_detail_splititem_name_layout);
			stops.get(0).performClick();
			Intent spot = shadowOf(route).getNextStartedActivity();
			assertEquals(TicketsDetailActivity.class.getName(), spot.getComponent().getClassName());
			assertEquals("100003", spot.getStringExtra("shopId"));
			stops.get(1).performClick();
			FoodDetailActivity food = follow(route, FoodDetailActivity.class);
			assertEquals("120001", food.getIntent().getStringExtra("shopId"));

			route.findViewById(R.id.travel_record_detail_activity_zanlayout).performClick();
			assertEquals("请先登录", TestSupport.toastText());
			TestSupport.login("13812345678", "123456");
			route.findViewById(R.id.travel_record_detail_activity_zanlayout).performClick();
			waitForText(route, "[赞(8)]");
			assertEquals("8", api().getRecommendRouteDetail("690001").getGoodAppraiseNum());
		} finally {
			remove.run();
			app().setIslogin(false);
		}
	}

	/** The views of one id inside a screen, in screen order. */
	private static class ViewGroupFinder extends java.util.ArrayList<View> {
		ViewGroupFinder(Activity screen, int id) {
			collect(screen.getWindow().getDecorView(), id);
		}

		private void collect(View view, int id) {
			if (view.getId() == id) {
				add(view);
			}
			if (view instanceof android.view.ViewGroup) {
				for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
					collect(((android.view.ViewGroup) view).getChildAt(i), id);
				}
			}
		}
	}

	@Test
	public void theRoutesScreenComesBackAfterTheSystemRecreatesIt() throws Exception {
		ActivityController<RecommendRouteActivity> routes = Robolectric.buildActivity(RecommendRouteActivity.class).setup();
		routes.recreate();
		waitForText(routes.get(), api().getRecommendRouteList(10, 1, "1501").get(0).getGoodsName());
	}

	@Test
	public void aCultureShowsItsChaptersPhotosVideosAndStories() throws Exception {
		MenuAcitivity menu = clickTile(R.id.main_fragment_sights_culture);
		SightsCultureListActivity cultures = follow(menu, SightsCultureListActivity.class);
		List<SightsCultureInfo> expected = api().getSightCultureList(10, 1);
		PullToRefreshListView list = (PullToRefreshListView) cultures.findViewById(R.id.sight_culture_list_listview);
		waitForRows(list.getRefreshableView(), expected.size());
		assertTrue(texts(list).contains(expected.get(1).getTitle()));

		list.getRefreshableView().performItemClick(null, 0, 0);
		final SightsCultureDetailActivity culture = follow(cultures, SightsCultureDetailActivity.class);
		final SightsCultureDetailInfo detail = api().getSightCultureDetailInfo(expected.get(0).getCultureId());
		waitForText(culture, detail.getCultureContentList().get(1).getDetailName());
		final GridView stories = (GridView) culture.findViewById(R.id.sights_culture_detail_activity_history_gridview);
		waitForRows(stories, detail.getCultureStoryList().size());
		String shown = texts(culture.getWindow().getDecorView());
		assertTrue(shown, shown.contains("[" + detail.getTitle() + "][" + detail.getCultureContentList().get(0).getDetailName() + "]"));
		assertTrue(shown, shown.contains("[大美影像]") && shown.contains("[视频品味]"));

		culture.findViewById(R.id.sights_culture_detail_activity_beautiful_img).performClick();
		CulturePhotoActivity photos = follow(culture, CulturePhotoActivity.class);
		List<PhotoInfo> old = api().getCulturePhotoList(14, 1, "1", expected.get(0).getCultureId());
		List<PhotoInfo> now = api().getCulturePhotoList(14, 1, "2", expected.get(0).getCultureId());
		assertTrue(old.size() > 1 && now.size() > 0);
		AdapterView<?> grid = TestSupport.find(photos.findViewById(R.id.pic_grid), GridView.class);
		waitForRows(grid, old.size());
		((RadioButton) photos.findViewById(R.id.picture_others)).setChecked(true);
		waitForRows(grid, now.size());
		((RadioButton) photos.findViewById(R.id.picture_default)).setChecked(true);
		waitForRows(grid, old.size());
		grid.performItemClick(null, 1, 1);
		Intent album = shadowOf(photos).getNextStartedActivity();
		assertEquals(AlbumFullScreenActivity.class.getName(), album.getComponent().getClassName());
		assertEquals(1, album.getIntExtra("pos", -1));
		assertEquals(old.get(1).getImgUrl(), album.getStringArrayListExtra("piclist").get(1));
		assertEquals(old.get(1).getName(), album.getStringArrayListExtra("namelist").get(1));

		culture.findViewById(R.id.sights_culture_detail_activity_video_taste).performClick();
		VideoTasteActivity videos = follow(culture, VideoTasteActivity.class);
		String video = detail.getCultureVideoList().get(0).getVideoUrl();
		assertTrue(texts(videos.getWindow().getDecorView()).contains(detail.getCultureVideoList().get(0).getVideoName()));
		assertEquals(video, shadowOf((MyVideoView) videos.findViewById(R.id.video_taste_activity_videoview)).getVideoURIString());

		stories.getAdapter().getView(1, null, stories).findViewById(R.id.sights_culture_detail_history_item_img).performClick();
		ArticleDetailActivity story = follow(culture, ArticleDetailActivity.class);
		String text = api().getArticleDetail(detail.getCultureStoryList().get(1).getArticleId());
		waitForPage(story, R.id.article_detail_activity_webview, text);
		assertTrue(texts(story.getWindow().getDecorView()).contains(detail.getCultureStoryList().get(1).getArticleName()));

		culture.findViewById(com.beldeto.core.R.id.right).performClick();
		Intent share = shadowOf(culture).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
	}

	@Test
	public void theFeaturedVideosListAndPlayOnAMobileNetworkOnceTheUserAgrees() throws Exception {
		MenuAcitivity menu = clickTile(R.id.main_fragment_sights_video);
		HomeVideoTasteActivity videos = follow(menu, HomeVideoTasteActivity.class);
		List<HomeVideoTasteInfo> expected = api().getHomeVideoTasteList(10, 1);
		ListView list = ((PullToRefreshListView) videos.findViewById(R.id.video_taste_activity_videolist)).getRefreshableView();
		waitForRows(list, expected.size());
		waitForText(videos, expected.get(expected.size() - 1).getVideoName());
		assertTrue(list.getChildCount() == expected.size() && list.getChildAt(expected.size() - 1).getHeight() > 0);
		String shown = texts(list);
		assertTrue(shown, shown.contains("[" + expected.get(1).getVideoName() + "][时长：" + expected.get(1).getDuration() + "][大小："
				+ expected.get(1).getSize() + "M]"));
		MyVideoView player = (MyVideoView) videos.findViewById(R.id.video_taste_activity_videoview);
		assertEquals(expected.get(0).getVideoUrl(), shadowOf(player).getVideoURIString());

		list.performItemClick(list.getChildAt(1), 1, 1);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(texts(ask.getWindow().getDecorView()).contains("移动网络"));
		ask.findViewById(R.id.dialog_positive).performClick();
		assertEquals(expected.get(1).getVideoUrl(), shadowOf(player).getVideoURIString());
		assertTrue(player.isPlaying());
	}
}
