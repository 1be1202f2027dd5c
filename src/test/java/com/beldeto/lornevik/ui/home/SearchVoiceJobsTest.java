package com.beldeto.lornevik.ui.home;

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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.lornevik.constant.ZHConstant;
import com.beldeto.lornevik.homefourmodules.RecommendRouteActivity;
import com.beldeto.lornevik.homefourmodules.SmartServiceActivity;
import com.beldeto.lornevik.map.GD_MapToiletActivity;
import com.beldeto.lornevik.model.ListInfo;
import com.beldeto.lornevik.ui.leftfragment.ParkingActivity;
import com.beldeto.lornevik.ui.search.SearchResultActivity;
import com.lornevik.zhhh.AppTestRunner;
import com.lornevik.zhhh.R;
import com.lornevik.zhhh.TestSupport;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The menu's voice button, the choice of what to find, typed "speech" searching, and the shortcuts. */
@RunWith(AppTestRunner.class)
public class SearchVoiceJobsTest {

	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	/** Holds the voice button, "says" the text into the recognizer's dialog and lets go. */
	private static void speak(HomeVoiceSearchActivity voice, String text) {
		View button = voice.findViewById(R.id.home_voice_search_activity_voice_button);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Dialog dialog = ShadowDialog.getLatestDialog();
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals("[正在识别~~~]", texts(voice.findViewById(R.id.home_voice_search_activity_search_key_left_text)));
		TestSupport.find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
		ViewGroup buttons = (ViewGroup) TestSupport.find(dialog.getWindow().getDecorView(), Button.class).getParent();
		buttons.getChildAt(1).performClick();
	}

	@Test
	public void theVoiceButtonsChoiceSearchesWhatIsSaidAndTheShortcutsOpenTheirScreens() throws Exception {
		app().setCityID("3206");
		MenuAcitivity menu = Robolectric.buildActivity(MenuAcitivity.class).setup().get();
		ViewGroup screen = (ViewGroup) menu.findViewById(android.R.id.tabhost).getParent();
		for (int i = 0; i < screen.getChildCount(); i++) {
			if (screen.getChildAt(i).getId() == R.id.img) {
				screen.getChildAt(i).performClick();
			}
		}
		HomeVoiceSearchChoiceActivity choice = follow(menu, HomeVoiceSearchChoiceActivity.class);
		int[] items = { R.id.voice_search_pop_window_item3, R.id.voice_search_pop_window_item2,
				R.id.voice_search_pop_window_item1, R.id.voice_search_pop_window_item0 };
		String[] keys = { "5", "3", "2", "1" };
		for (int i = 0; i < items.length; i++) {
			choice.findViewById(items[i]).performClick();
			Intent next = shadowOf(choice).peekNextStartedActivity();
			assertEquals(HomeVoiceSearchActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(keys[i], next.getStringExtra("searchKey"));
			if (i < items.length - 1) {
				shadowOf(choice).getNextStartedActivity();
			}
		}
		final HomeVoiceSearchActivity voice = follow(choice, HomeVoiceSearchActivity.class);
		assertEquals("[景点]", texts(voice.findViewById(R.id.home_voice_search_activity_search_key)));

		speak(voice, "");
		assertEquals("没有听清，请按住按钮再说一遍", TestSupport.toastText());
		assertTrue(texts(voice.getWindow().getDecorView()).startsWith("[请大声说出您想要找][景点]"));

		speak(voice, "狼山");
		waitForText(voice, "为您搜索");
		waitFor("the result screen", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(voice).peekNextStartedActivity() != null;
			}
		});
		SearchResultActivity result = follow(voice, SearchResultActivity.class);
		final PullToRefreshListView rows = (PullToRefreshListView) result.findViewById(R.id.scen_ResultList);
		waitFor("the results", new Callable<Boolean>() {
			public Boolean call() {
				return rows.getActureListView().getAdapter().getCount() > 0;
			}
		});
		List<ListInfo> found = api().getSearchResultList("1", "狼山", null, null, 1, 10, 0, null,
				ZHConstant.QUAN_SHI_DISTRIC, null, "");
		assertEquals(found.size(), rows.getActureListView().getAdapter().getCount());
		for (int i = 0; i < found.size(); i++) {
			assertEquals(found.get(i).getShopName(),
					((ListInfo) rows.getActureListView().getAdapter().getItem(i)).getShopName());
		}

		int[] shortcuts = { R.id.voice_search_pop_window_item4, R.id.voice_search_pop_window_item5,
				R.id.voice_search_pop_window_item6, R.id.voice_search_pop_window_item7 };
		Class<?>[] screens = { SmartServiceActivity.class, RecommendRouteActivity.class, GD_MapToiletActivity.class,
				ParkingActivity.class };
		for (int i = 0; i < shortcuts.length; i++) {
			choice.findViewById(shortcuts[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(choice).getNextStartedActivity().getComponent().getClassName());
		}
		choice.findViewById(R.id.voice_search_pop_window_root_layout).performClick();
		assertTrue(choice.isFinishing());
		assertEquals(MenuAcitivity.RESULT_CODE, shadowOf(choice).getResultCode());
	}
}
