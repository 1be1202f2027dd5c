package com.beldeto.lornevik.ui.home;

import static com.lornevik.zhhh.TestSupport.api;
import static com.lornevik.zhhh.TestSupport.app;
import static com.lornevik.zhhh.TestSupport.texts;
import static com.lornevik.zhhh.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabWidget;

import com.beldeto.core.global.AppConfig;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.core.view.slidingmenu.SlidingMenu;
import com.beldeto.lornevik.model.AreaInfo;
import com.beldeto.lornevik.model.ListInfo;
import com.beldeto.lornevik.model.PhotoInfo;
import com.beldeto.lornevik.model.RecommendInfo;
import com.beldeto.lornevik.model.UserInfo;
import com.beldeto.lornevik.model.WeatherResultInfo;
import com.beldeto.lornevik.photo.HandsPhotoFragMent;
import com.beldeto.lornevik.ui.fav.FavFragment;
import com.beldeto.lornevik.ui.loading.WelcomeActivityNew;
import com.beldeto.lornevik.ui.personal.PersonalFragment;
import com.beldeto.lornevik.ui.tickets.TicketsDetailActivity;
import com.lornevik.zhhh.AppTestRunner;
import com.lornevik.zhhh.R;
import com.lornevik.zhhh.TestSupport;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The app from its start: launch, the main tabs, the update check, the home feed and the city choice. */
@RunWith(AppTestRunner.class)
public class StartTest {

	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	private static MenuAcitivity openMenu() throws Exception {
		return openMenuController().get();
	}

	private static ActivityController<MenuAcitivity> openMenuController() throws Exception {
		final ActivityController<MenuAcitivity> menu = Robolectric.buildActivity(MenuAcitivity.class).setup();
		waitFor("the home feed", new Callable<Boolean>() {
			public Boolean call() {
				return texts(menu.get().getWindow().getDecorView()).contains("℃");
			}
		});
		return menu;
	}

	private static Dialog updateDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialog_negative) != null ? dialog : null;
	}

	@Test
	public void launchOpensTheMenuWithItsFiveTabs() throws Exception {
		final WelcomeActivityNew welcome = Robolectric.buildActivity(WelcomeActivityNew.class).setup().get();
		waitFor("the next screen", new Callable<Boolean>() {
			public Boolean call() {
				return welcome.isFinishing();
			}
		});
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MenuAcitivity.class.getName(), next.getComponent().getClassName());

		MenuAcitivity menu = Robolectric.buildActivity(MenuAcitivity.class, next).setup().get();
		FragmentTabHost host = (FragmentTabHost) menu.findViewById(android.R.id.tabhost);
		TabWidget tabs = host.getTabWidget();
		assertEquals("[首页][收藏][语音][拍拍][我的]", texts(tabs));
		Class<?>[] fragments = { MainFragment.class, FavFragment.class, HomeVoiceFragment.class, HandsPhotoFragMent.class,
				PersonalFragment.class };
		for (int i = 0; i < fragments.length; i++) {
			host.setCurrentTab(i);
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Fragment shown = menu.getSupportFragmentManager().findFragmentByTag(menu.mFragmentTags[i]);
			assertTrue(menu.mFragmentTags[i], fragments[i].isInstance(shown));
		}
	}

	@Test
	public void homeFeedShowsTheCitysWeatherBannerAndRecommendations() throws Exception {
		app().setCityID("3206");
		app().setCityName("南通");
		ActivityController<MenuAcitivity> opened = openMenuController();
		final MenuAcitivity menu = opened.get();
		WeatherResultInfo weather = api().getWeather();
		final RecommendInfo hot = api().getRecommentInfo(5, 1).get(0);
		final List<RecommendInfo> month = api().getMonthRecommentInfo(5, 1);
		final View root = menu.getWindow().getDecorView();
		final ListView list = TestSupport.find(root, ListView.class);
		waitFor("the recommendations", new Callable<Boolean>() {
			public Boolean call() {
				return texts(root).contains(month.get(0).getRecommendDesc()) && list.getAdapter().getCount() > 2;
			}
		});
		int position = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof RecommendInfo && hot.getShopName().equals(((RecommendInfo) item).getShopName())) {
				position = i;
			}
		}
		list.getAdapter().getView(position, null, list).findViewById(R.id.rec_img_layout).performClick();
		Intent detail = shadowOf(menu).getNextStartedActivity();
		assertEquals(TicketsDetailActivity.class.getName(), detail.getComponent().getClassName());
		final View spot = Robolectric.buildActivity(TicketsDetailActivity.class, detail).setup().get().getWindow().getDecorView();
		waitFor("the spot's page", new Callable<Boolean>() {
			public Boolean call() {
				return texts(spot).contains(hot.getShopName());
			}
		});
		String shown = texts(root);
		assertTrue(shown, shown.contains("[南通]"));
		assertTrue(shown, shown.contains(weather.getWeatherinfo().getTemp2() + "~" + weather.getWeatherinfo().getTemp1()));
		ViewPager banner = TestSupport.find(root, ViewPager.class);
		assertEquals(Math.min(5, api().getAdList().size()), banner.getAdapter().getCount());
		// the banner pages on its own while the home is open, and stops once it is closed
		int page = banner.getCurrentItem();
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertNotEquals(page, banner.getCurrentItem());
		page = banner.getCurrentItem();
		opened.pause().stop().destroy();
		ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
		assertEquals(page, banner.getCurrentItem());
	}

	@Test
	public void anOptionalUpdateCanBeRefusedAndAcceptingDownloadsIt() throws Exception {
		final MenuAcitivity menu = openMenu();
		waitFor("the update dialog", new Callable<Boolean>() {
			public Boolean call() {
				return updateDialog() != null;
			}
		});
		Dialog dialog = updateDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()), texts(dialog.getWindow().getDecorView()).contains("2.1.0"));
		dialog.findViewById(R.id.dialog_negative).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(menu.isFinishing());

		final MenuAcitivity again = openMenu();
		waitFor("the update dialog", new Callable<Boolean>() {
			public Boolean call() {
				return updateDialog() != null;
			}
		});
		final File apk = new File(AppConfig.getAppTmpSDPath(), "zhhh_v2.1.0.apk");
		apk.delete();
		updateDialog().findViewById(R.id.dialog_positive).performClick();
		waitFor("the downloaded apk", new Callable<Boolean>() {
			public Boolean call() {
				return apk.length() > 0;
			}
		});
		assertFalse(again.isFinishing());
	}

	@Test
	public void refusingAForcedUpdateClosesTheScreen() throws Exception {
		Runnable remove = backend.BackendServer.addRow("appVersions", "{\"terminalType\":\"android\",\"sysType\":\"app\","
				+ "\"versionCode\":30,\"versionName\":\"3.0.0\",\"modifyDesc\":\"必须更新\",\"isFourced\":\"1\",\"fourced\":\"1\","
				+ "\"apkFileUrl\":\"http://app.tourguide.example/zhhh_app/upload/apk/zhhh_v2.1.0.apk\"}");
		try {
			final MenuAcitivity menu = openMenu();
			waitFor("the update dialog", new Callable<Boolean>() {
				public Boolean call() {
					return updateDialog() != null;
				}
			});
			updateDialog().findViewById(R.id.dialog_negative).performClick();
			assertTrue(menu.isFinishing());
		} finally {
			remove.run();
		}
	}

	@Test
	public void choosingACityReloadsTheHomeFeedForIt() throws Exception {
		app().setCityID("3206");
		app().setCityName("南通");
		ActivityController<MenuAcitivity> menuController = openMenuController();
		final MenuAcitivity menu = menuController.get();
		menu.findViewById(R.id.txt_city).performClick();
		Intent open = shadowOf(menu).getNextStartedActivity();
		assertEquals(LocationSelectCity.class.getName(), open.getComponent().getClassName());
		menuController.pause();
		final LocationSelectCity choose = Robolectric.buildActivity(LocationSelectCity.class, open).setup().get();
		final AdapterView<?> cities = (AdapterView<?>) choose.findViewById(R.id.gridview_city);
		waitFor("the cities", new Callable<Boolean>() {
			public Boolean call() {
				return cities.getAdapter().getCount() > 1;
			}
		});
		int suzhou = -1;
		for (int i = 0; i < cities.getAdapter().getCount(); i++) {
			if ("3205".equals(((AreaInfo) cities.getAdapter().getItem(i)).getAreaId())) {
				suzhou = i;
			}
		}
		cities.performItemClick(null, suzhou, suzhou);
		assertEquals("3205", app().getCityID());
		assertTrue(choose.isFinishing());
		menuController.resume();
		WeatherResultInfo.WeatherInfo weather = api().getWeather().getWeatherinfo();
		final String temperature = weather.getTemp2() + "~" + weather.getTemp1();
		waitFor("苏州's home feed", new Callable<Boolean>() {
			public Boolean call() {
				String shown = texts(menu.getWindow().getDecorView());
				return shown.contains("[苏州") && shown.contains(temperature);
			}
		});
		app().setCityID("3206");
		app().setCityName("南通");
	}

	@Test
	public void withoutNetworkTheMenuOpensWithoutUpdateCheck() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ShadowToast.reset();
		MenuAcitivity menu = Robolectric.buildActivity(MenuAcitivity.class).setup().get();
		waitFor("the network message", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		assertEquals(app().getString(R.string.text_network_unavailable), TestSupport.toastText());
		assertTrue(updateDialog() == null);
		assertFalse(menu.isFinishing());
	}

	/** The home screen's menu button: the left button of its floating title bar. */
	private static View drawerButton(View view) {
		if (view.getId() == R.id.left && view.getParent() instanceof View && ((View) view.getParent()).getId() == R.id.title) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = drawerButton(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void theMenuButtonsOpenTheDrawerAndTheVoiceSearchAndBackLeavesStepByStep() throws Exception {
		MenuAcitivity menu = openMenu();
		final SlidingMenu drawer = MenuAcitivity.menuView.getSlidingMenu();
		drawerButton(menu.getWindow().getDecorView()).performClick();
		waitFor("the open drawer", new Callable<Boolean>() {
			public Boolean call() {
				return drawer.isMenuShowing();
			}
		});
		assertTrue(texts(drawer.getMenu()).contains("[找停车场]"));

		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor("the closed drawer", new Callable<Boolean>() {
			public Boolean call() {
				return !drawer.isMenuShowing();
			}
		});
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(app().getString(R.string.key_out_system), TestSupport.toastText());
		assertFalse(menu.isFinishing());

		ViewGroup screen = (ViewGroup) menu.findViewById(android.R.id.tabhost).getParent();
		for (int i = 0; i < screen.getChildCount(); i++) {
			if (screen.getChildAt(i).getId() == R.id.img) {
				screen.getChildAt(i).performClick();
			}
		}
		assertEquals(HomeVoiceSearchChoiceActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aSavedAccountLogsInAgainAtStart() throws Exception {
		app().setIslogin(true);
		SharedPreferenceUtil.setString("mobile", "13812345678");
		SharedPreferenceUtil.setString("wtf", "123456");
		openMenu();
		waitFor("the login", new Callable<Boolean>() {
			public Boolean call() {
				return SharedPreferenceUtil.getString("useid", "").length() > 0;
			}
		});
		assertEquals("13812345678", app().getUser_2().getMobile());
	}

	@Test
	public void theDevicesPositionReachesTheApplication() throws Exception {
		openMenu();
		TestSupport.placeDevice(32.0106, 120.8635);
		waitFor("the position", new Callable<Boolean>() {
			public Boolean call() {
				return app().getLat() != null && app().getLat() == 32.0106;
			}
		});
		assertEquals(120.8635, app().getLng(), 0);
	}

	@Test
	public void aLoggedInUsersTabsListTheirFavouritesAndPhotos() throws Exception {
		UserInfo user = api().login("13812345678", "123456");
		app().setUser(user);
		app().setIslogin(true);
		final int favourites = api().getCollection(10, 1, "10").size();
		final int photos = api().getHandsPhotosList(1, 10).size();
		assertTrue(favourites > 0 && photos > 0);
		MenuAcitivity menu = openMenu();
		FragmentTabHost host = (FragmentTabHost) menu.findViewById(android.R.id.tabhost);

		host.setCurrentTab(1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		final PullToRefreshListView favList = (PullToRefreshListView) menu.getSupportFragmentManager()
				.findFragmentByTag("收藏").getView().findViewById(R.id.favList);
		waitFor("the favourites", new Callable<Boolean>() {
			public Boolean call() {
				return favList.getRefreshableView().getAdapter() != null
						&& countOf(favList, ListInfo.class) == favourites;
			}
		});

		host.setCurrentTab(3);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		final PullToRefreshListView photoList = (PullToRefreshListView) menu.getSupportFragmentManager()
				.findFragmentByTag("拍拍").getView().findViewById(R.id.list);
		waitFor("my photos", new Callable<Boolean>() {
			public Boolean call() {
				return countOf(photoList, PhotoInfo.class) == photos;
			}
		});
		assertTrue(texts(photoList).contains(user.getNickName()));
	}

	private static int countOf(PullToRefreshListView list, Class<?> type) {
		int count = 0;
		for (int i = 0; i < list.getRefreshableView().getAdapter().getCount(); i++) {
			if (type.isInstance(list.getRefreshableView().getAdapter().getItem(i))) {
				count++;
			}
		}
		return count;
	}
}
