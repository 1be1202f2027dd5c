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

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.beldeto.core.global.AppConfig;
import com.beldeto.lornevik.downloadmanager.DownloadManagerActivity;
import com.beldeto.lornevik.model.AllSightDownloadItemInfo;
import com.beldeto.lornevik.model.Guide;
import com.beldeto.lornevik.service.GuideAcPlayerService;
import com.beldeto.lornevik.ui.home.MenuAcitivity;
import com.lornevik.zhhh.AppTestRunner;
import com.lornevik.zhhh.R;
import com.lornevik.zhhh.TestSupport;

import java.io.File;
import java.util.List;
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
		return ((com.beldeto.core.pullrefresh.PullToRefreshListView) guide.findViewById(R.id.guide_sound_list))
				.getActureListView();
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
		ServiceController<GuideAcPlayerService> service = playerService(downloaded.getPath());
		service.destroy();

		list.getAdapter().getView(2, null, list).findViewById(R.id.btn_guide_picture).performClick();
		GuideDetail_IntroActivity intro = TestSupport.follow(guide, GuideDetail_IntroActivity.class);
		final android.webkit.WebView page = (android.webkit.WebView) intro.findViewById(R.id.intrc_detail);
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
		for (String name : new String[] { "濠河风景区导览图", "文峰塔语音讲解" }) {
			int i = row(waiting, name);
			waiting.performItemClick(waiting.getAdapter().getView(i, null, waiting), i, i);
		}
		waitFor("the unzipped map and the sound", new Callable<Boolean>() {
			public Boolean call() {
				return map.length() > 0 && sound.length() > 0 && done.getAdapter().getCount() == 2;
			}
		});
		manager.findViewById(R.id.guide_download_manager_activity_radiobutton1).performClick();
		assertEquals(4, waiting.getAdapter().getCount());

		manager.findViewById(R.id.guide_download_manager_activity_downloaded_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick();
		assertTrue(map.exists());

		int pack = row(done, "濠河风景区导览图");
		done.getAdapter().getView(pack, null, done).findViewById(R.id.guide_downloaded_listitem_bottom).performClick();
		waitFor("the pack back among the downloadable ones", new Callable<Boolean>() {
			public Boolean call() {
				return row(waiting, "濠河风景区导览图") >= 0 && row(done, "濠河风景区导览图") < 0;
			}
		});
		assertFalse(map.getParentFile().getParentFile().exists());
		assertTrue(sound.exists());
		sound.delete();
	}
}
