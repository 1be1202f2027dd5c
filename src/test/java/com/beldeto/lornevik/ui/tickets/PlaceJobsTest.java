package com.beldeto.lornevik.ui.tickets;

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
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.lornevik.map.GDAddressLocationMapActivity;
import com.beldeto.lornevik.map.GD_mapActivity;
import com.beldeto.lornevik.map.GuideMapActivity;
import com.beldeto.lornevik.model.ListInfo;
import com.beldeto.lornevik.ui.home.MenuAcitivity;
import com.beldeto.lornevik.ui.login.LoginActivity;
import com.beldeto.lornevik.ui.travelinfo.TravelInfoDetailsActivity;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.AppTestRunner;
import com.lornevik.zhhh.R;
import com.lornevik.zhhh.TestSupport;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Scenic spots (J13), their FAQ and booking notes (J24): from the home screen's 门票 button. */
@RunWith(AppTestRunner.class)
public class PlaceJobsTest {

	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	/** In 南通, at the 濠河, with the position known (the list screens then ask for the list at once). */
	static void inNantong() {
		app().setCityID("3206");
		app().setCityName("南通");
		app().setLat(32.0106);
		app().setLng(120.8635);
		app().setAddress("南通市崇川区濠河");
	}

	/** Opens the home screen and clicks its button. */
	static <T extends Activity> T fromHome(int button, Class<T> screen) {
		MenuAcitivity menu = org.robolectric.Robolectric.buildActivity(MenuAcitivity.class).setup().get();
		menu.findViewById(button).performClick();
		return follow(menu, screen);
	}

	static ListView rows(Activity list) {
		return ((PullToRefreshListView) list.findViewById(R.id.ticketList)).getRefreshableView();
	}

	static int count(ListView list) {
		int count = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof ListInfo) {
				count++;
			}
		}
		return count;
	}

	static void waitForRows(final ListView list, final int count) throws Exception {
		waitFor(count + " rows", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && count(list) == count;
			}
		});
	}

	static ListInfo row(ListView list, int i) {
		return (ListInfo) list.getAdapter().getItem(i + list.getHeaderViewsCount());
	}

	/** Drags the list from its lower to its upper part, as a finger does. */
	static void dragUp(PullToRefreshListView pull) {
		ListView list = pull.getRefreshableView();
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		float x = pull.getWidth() / 2f;
		float from = pull.getHeight() * 0.8f;
		float to = pull.getHeight() * 0.2f;
		long time = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 10; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x,
					from + (to - from) * i / 10, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, x, to, 0));
	}

	/** Clicks the filter button and the item at the position of the list in the menu it drops down. */
	static void choose(Activity screen, int button, int list, int position) {
		screen.findViewById(button).performClick();
		View menu = shadowOf(app()).getLatestPopupWindow().getContentView();
		AdapterView<?> items = (AdapterView<?>) menu.findViewById(list);
		items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
	}

	/** Clicks the view and checks that it started the screen; returns the Intent it built. */
	static Intent click(Activity from, int view, Class<?> screen) {
		return click(from, from.findViewById(view), screen);
	}

	static Intent click(Activity from, View view, Class<?> screen) {
		view.performClick();
		Intent next = shadowOf(from).peekNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void theSpotsListPagesOnPullUpAndShowsTheMap() throws Exception {
		inNantong();
		TicketListActivity list = fromHome(R.id.ticket_layout, TicketListActivity.class);
		List<ListInfo> all = api().getSearchResultList("1", "", 120.8635, 32.0106, 1, 100, 0, "", "", "", "");
		assertTrue(all.size() > 10);
		ListView rows = rows(list);
		waitForRows(rows, 10);
		for (int i = 0; i < 10; i++) {
			assertEquals(all.get(i).getShopName(), row(rows, i).getShopName());
		}
		assertTrue(texts(rows).contains(all.get(0).getShopName()));

		dragUp((PullToRefreshListView) list.findViewById(R.id.ticketList));
		waitForRows(rows, all.size());
		assertEquals(all.get(all.size() - 1).getShopName(), row(rows, all.size() - 1).getShopName());

		Intent map = click(list, ((TopTitleLayout) list.findViewById(R.id.title_layout)).getRight_first_image(),
				GD_mapActivity.class);
		assertEquals("10", map.getStringExtra(GD_mapActivity.INTENT_TYPE));
		assertEquals(all.size(), app().getTickets_address_list().size());
		follow(list, GD_mapActivity.class);
	}
}
