package com.beldeto.lornevik.ui.tickets;

import static com.lornevik.zhhh.TestSupport.app;
import static com.lornevik.zhhh.TestSupport.texts;
import static com.lornevik.zhhh.TestSupport.waitFor;
import static com.lornevik.zhhh.TestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.beldeto.core.global.AppConfig;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.lornevik.downloadmanager.DownloadManagerActivity;
import com.beldeto.lornevik.map.GDAddressLocationMapActivity;
import com.beldeto.lornevik.map.GuideMapActivity;
import com.beldeto.lornevik.model.AllSightDownloadItemInfo;
import com.beldeto.lornevik.model.Guide;
import com.beldeto.lornevik.model.SHList;
import com.beldeto.lornevik.popup.Popup;
import com.beldeto.lornevik.service.GuideAcPlayerService;
import com.beldeto.lornevik.ui.home.MenuAcitivity;
import com.beldeto.lornevik.ui.home.WebViewActivity;
import com.beldeto.lornevik.ui.threed.ThreeDListActivity;
import com.daimajia.swipe.SwipeLayout;
import com.ls.widgets.map.MapWidget;
import com.lornevik.zhhh.AppTestRunner;
import com.lornevik.zhhh.R;
import com.lornevik.zhhh.TestSupport;

import java.io.File;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The guide jobs: the audio guide, offline packs, the guide map and the VR tour. */
@RunWith(AppTestRunner.class)
public class GuideJobsTest {

	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	/** Plays what the guide screen asked the player service to play; the service is the test's to destroy. */
	private static ServiceController<GuideAcPlayerService> playerService(String source) throws Exception {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(5000, 0));
		shadowOf(Looper.getMainLooper()).idle();
		Intent start = shadowOf(app()).getNextStartedService();
		while (!GuideAcPlayerService.class.getName().equals(start.getComponent().getClassName())) {
			start = shadowOf(app()).getNextStartedService();
		}
		ServiceController<GuideAcPlayerService> service = Robolectric.buildService(GuideAcPlayerService.class, start)
				.create().startCommand(0, 1);
		waitFor("the sound playing", new Callable<Boolean>() {
			public Boolean call() {
				return GuideAcPlayerService.acmMediaPlayer.isPlaying();
			}
		});
		return service;
	}

	private static ListView rows(TicketsGuideActivity guide) {
		return ((PullToRefreshListView) guide.findViewById(R.id.guide_sound_list)).getActureListView();
	}

	@Test
	public void theHomeAudioGuidePlaysPausesAndResumesTheNearestSpotsSound() throws Exception {
		app().setCityID("3206");
		app().setLat(32.0050);
		app().setLng(120.8650);
		MenuAcitivity menu = Robolectric.buildActivity(MenuAcitivity.class).setup().get();
		menu.findViewById(R.id.guide_layout).performClick();
		TicketsGuideActivity guide = TestSupport.follow(menu, TicketsGuideActivity.class);
		List<Guide> sounds = TestSupport.api().getGuideListViewSpot(null, 1, 10, "HOME");
		waitForText(guide, sounds.get(1).getName());
		String shown = texts(guide.getWindow().getDecorView());
		assertEquals("南通博物苑段", sounds.get(0).getName());
		assertTrue(shown, shown.contains("[南通博物苑段][文件大小:77.78KB][" + sounds.get(0).getDistance() + "][播放][下载]["
				+ sounds.get(1).getName() + "]"));

		guide.findViewById(R.id.img_sound_icon).performClick();
		assertEquals("无法获取播放链接~请选播放条目！", TestSupport.toastText());

		ListView list = rows(guide);
		list.getAdapter().getView(1, null, list).findViewById(R.id.paly_layout).performClick();
		ServiceController<GuideAcPlayerService> service = playerService(sounds.get(1).getUrl());
		MediaPlayer player = GuideAcPlayerService.acmMediaPlayer;
		assertEquals(DataSource.toDataSource(sounds.get(1).getUrl()), shadowOf(player).getDataSource());
		assertTrue(texts(guide.getWindow().getDecorView()).contains("[" + sounds.get(1).getComments() + "]"));
		NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification playing = shadowOf(notifications).getNotification(TicketsGuideActivity.NOTIFICATION_ID);
		Intent reopen = shadowOf(playing.contentIntent).getSavedIntent();
		assertEquals(TicketsGuideActivity.class.getName(), reopen.getComponent().getClassName());
		assertEquals("HOME", reopen.getStringExtra(TicketsGuideActivity.FROMTYPE));

		guide.findViewById(R.id.img_sound_icon).performClick();
		assertFalse(player.isPlaying());
		assertNull(shadowOf(notifications).getNotification(TicketsGuideActivity.NOTIFICATION_ID));
		guide.findViewById(R.id.img_sound_icon).performClick();
		assertTrue(player.isPlaying());

		TelephonyManager phone = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertFalse(player.isPlaying());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(player.isPlaying());
		service.destroy();

		list.performItemClick(null, 0, 0);
		TicketsDetailActivity spot = TestSupport.follow(guide, TicketsDetailActivity.class);
		assertEquals(sounds.get(0).getShopId(), spot.getIntent().getStringExtra("shopId"));
	}

	@Test
	public void aSpotsAudioGuidePlaysTheDownloadedFileAndOpensTheIntro() throws Exception {
		app().setCityID("3206");
		Intent open = new Intent(app(), TicketsDetailActivity.class);
		open.putExtra("shopId", "100001");
		TicketsDetailActivity spot = Robolectric.buildActivity(TicketsDetailActivity.class, open).setup().get();
		waitForText(spot, "濠河风景区");
		spot.findViewById(R.id.btn_guide_layout).performClick();
		TicketsGuideActivity guide = TestSupport.follow(spot, TicketsGuideActivity.class);
		waitForText(guide, "[南通博物苑段][文件大小:77.78KB][播放][下载][图文详情][文峰塔]");
		final ListView list = rows(guide);
		final Guide second = (Guide) list.getAdapter().getItem(1);
		File downloaded = new File(AppConfig.getAppSDPath() + "/download/" + second.getSoundId() + ".mp3");
		downloaded.delete();
		list.getAdapter().getView(1, null, list).findViewById(R.id.btn_download).performClick();
		waitForText(guide, "[文峰塔][文件大小:77.78KB][播放][已下载]");
		assertEquals(TestSupport.api().getGuideListViewSpot("100001", 1, 10, null).get(1).getSize(), "" + downloaded.length());

		list.getAdapter().getView(1, null, list).findViewById(R.id.paly_layout).performClick();
		playerService(downloaded.getPath()).destroy();
		downloaded.delete();

		list.getAdapter().getView(2, null, list).findViewById(R.id.btn_guide_picture).performClick();
		GuideDetail_IntroActivity intro = TestSupport.follow(guide, GuideDetail_IntroActivity.class);
		final WebView page = (WebView) intro.findViewById(R.id.intrc_detail);
		waitFor("the landscape's intro", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(page).getLastLoadDataWithBaseURL() != null;
			}
		});
		Guide third = (Guide) list.getAdapter().getItem(2);
		String html = TestSupport.api().getQueryViewspotIntroduction(third.getLandscapeId()).getD();
		assertTrue(html, html.contains(third.getName()));
		assertEquals(html, shadowOf(page).getLastLoadDataWithBaseURL().data);
	}

	private static int row(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((AllSightDownloadItemInfo) list.getAdapter().getItem(i)).getName())) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void offlinePacksDownloadUnzipAndAreDeletedFromDiskAndList() throws Exception {
		app().setCityID("3206");
		Intent open = new Intent(app(), TicketsGuideActivity.class);
		open.putExtra("shopId", "100001");
		TicketsGuideActivity guide = Robolectric.buildActivity(TicketsGuideActivity.class, open).setup().get();
		guide.findViewById(R.id.right_first_image).performClick();
		DownloadManagerActivity manager = TestSupport.follow(guide, DownloadManagerActivity.class);
		final ListView waiting = manager.mDownloadingListView;
		final ListView done = manager.mDownloadedListView;
		waitFor("the packs", new Callable<Boolean>() {
			public Boolean call() {
				return waiting.getAdapter().getCount() + done.getAdapter().getCount() == 6;
			}
		});
		manager.findViewById(R.id.guide_download_manager_activity_radiobutton0).performClick();
		waitForText(manager, "[文峰塔语音讲解][0.07M][等待下载][删除]");

		final File map = new File(AppConfig.getAppSDPath() + "/lornevik/map_1000013/map/map.png");
		final File sound = new File(AppConfig.getAppSDPath() + "/download/310002.mp3");
		for (final String name : new String[] { "濠河风景区导览图", "文峰塔语音讲解" }) {
			int i = row(waiting, name);
			waiting.performItemClick(waiting.getAdapter().getView(i, null, waiting), i, i);
			waitFor("the download of " + name, new Callable<Boolean>() {
				public Boolean call() {
					return row(done, name) >= 0;
				}
			});
		}
		waitFor("the unzipped map", new Callable<Boolean>() {
			public Boolean call() {
				return map.length() > 0;
			}
		});
		assertTrue(sound.length() > 0);
		manager.findViewById(R.id.guide_download_manager_activity_radiobutton1).performClick();
		waitForText(manager, "[文峰塔语音讲解][文件大小：0.07M]");
		assertEquals(4, waiting.getAdapter().getCount());

		manager.findViewById(R.id.guide_download_manager_activity_downloaded_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick();
		assertTrue(map.exists());

		SwipeLayout pack = (SwipeLayout) done.getChildAt(row(done, "濠河风景区导览图") - done.getFirstVisiblePosition());
		pack.open();
		assertTrue(texts(pack).startsWith("[删除]"));
		pack.findViewById(R.id.guide_downloaded_listitem_bottom).performClick();
		waitFor("the pack back among the downloadable ones", new Callable<Boolean>() {
			public Boolean call() {
				return row(waiting, "濠河风景区导览图") >= 0 && row(done, "濠河风景区导览图") < 0;
			}
		});
		assertFalse(map.getParentFile().getParentFile().exists());
		assertTrue(sound.exists());
		sound.delete();
	}

	/** Taps the map at a point of the map image. */
	private static void tap(MapWidget map, int x, int y) {
		float screenX = x * map.getScale() - map.getScrollX();
		float screenY = y * map.getScale() - map.getScrollY();
		long now = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, screenX, screenY, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, screenX, screenY, 0));
	}

	@Test
	public void theGuideMapLoadsItsPackPlacesTheVisitorAndPlaysATappedSpotsSound() throws Exception {
		app().setCityID("3206");
		app().setSoundNum(0);
		app().setIslogin(false);
		MenuAcitivity menu = Robolectric.buildActivity(MenuAcitivity.class).setup().get();
		TestSupport.placeDevice(32.0020, 120.8720);
		shadowOf(Looper.getMainLooper()).idle();
		menu.findViewById(R.id.three_guide_layout).performClick();
		ThreeDListActivity maps = TestSupport.follow(menu, ThreeDListActivity.class);
		waitForText(maps, "[濠河风景区]");
		ListView rows = ((PullToRefreshListView) maps.findViewById(R.id.list)).getActureListView();
		assertEquals(2, rows.getAdapter().getCount());
		rows.performItemClick(null, 0, 0);
		GuideMapActivity guide = TestSupport.follow(maps, GuideMapActivity.class);
		waitFor("the mobile network question", new Callable<Boolean>() {
			public Boolean call() {
				Dialog asked = ShadowDialog.getLatestDialog();
				return asked != null && texts(asked.getWindow().getDecorView()).contains("是否确定加载3D导览图？");
			}
		});
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		final FrameLayout root = (FrameLayout) guide.findViewById(R.id.rootLayout);
		waitFor("the map", new Callable<Boolean>() {
			public Boolean call() {
				return root.getChildAt(0) instanceof MapWidget;
			}
		});
		assertTrue(new File(AppConfig.getAppSDPath() + "/lornevik/map_1000013/map/map.png").length() > 0);
		assertEquals("您已进入景区哦！", TestSupport.toastText());

		SHList tower = TestSupport.api().QueryTicketSH_DTTask("100001").getLandscapeInfoList().get(1);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tower.getSoundUrl()), new ShadowMediaPlayer.MediaInfo(5000, 0));
		tap((MapWidget) root.getChildAt(0), tower.getRectangX() + tower.getRectangW() / 3, tower.getRectangY() + tower.getRectangH() / 3);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(texts(root).contains("[文峰塔][距离:0米][" + tower.getIntroduce() + "][播放][位置][简介]"));
		guide.findViewById(R.id.btn_sound_play).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DataSource.toDataSource(tower.getSoundUrl()), shadowOf(Popup.mMediaPlayer).getDataSource());
		assertTrue(Popup.mMediaPlayer.isPlaying());
		guide.findViewById(R.id.btn_sound_pause).performClick();
		assertFalse(Popup.mMediaPlayer.isPlaying());
		guide.findViewById(R.id.btn_sound_play).performClick();
		guide.findViewById(R.id.btn_sound_pause).performClick();
		guide.findViewById(R.id.btn_sound_play).performClick();
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("[登录后才能继续使用，是否现在登录？]"));
		guide.findViewById(R.id.btn_intro).performClick();
		assertTrue(texts(guide.findViewById(R.id.scrollview)).contains("[" + tower.getIntroduce() + "]"));
		guide.findViewById(R.id.btn_pic).performClick();
		Intent where = shadowOf(guide).getNextStartedActivity();
		assertEquals(GDAddressLocationMapActivity.class.getName(), where.getComponent().getClassName());
		assertEquals(tower.getLatitude(), where.getDoubleExtra("lat", 0), 0);
		assertEquals("文峰塔", where.getStringExtra("name"));

		TestSupport.placeDevice(32.0300, 120.8650);
		shadowOf(Looper.getMainLooper()).idle();
		guide.findViewById(R.id.btn_map_refresh).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("您不在景区范围内哦！", TestSupport.toastText());
	}

	@Test
	public void theVrTourOpensTheTourPageTheBackendServes() throws Exception {
		ThreeDListActivity maps = Robolectric.buildActivity(ThreeDListActivity.class).setup().get();
		maps.findViewById(R.id.right_text).performClick();
		WebViewActivity web = TestSupport.follow(maps, WebViewActivity.class);
		String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals("http://tour.example/", url);
		Scanner page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A");
		String html = page.next();
		page.close();
		assertTrue(html, html.contains("<h3>濠河风景区</h3>") && html.contains("<h3>拙政园</h3>"));
	}
}
