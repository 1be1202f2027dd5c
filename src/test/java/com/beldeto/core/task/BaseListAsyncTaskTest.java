package com.beldeto.core.task;

import static com.lornevik.zhhh.TestSupport.app;
import static com.lornevik.zhhh.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.lornevik.model.RecommendInfo;
import com.beldeto.lornevik.ui.home.MenuAcitivity;
import com.lornevik.zhhh.AppTestRunner;
import com.lornevik.zhhh.TestSupport;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The home screen's hot list pages through BaseListAsyncTask: 6 hot picks in 南通, 3 a page. */
@RunWith(AppTestRunner.class)
public class BaseListAsyncTaskTest {

	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	private static int items(ListView list) {
		int count = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof RecommendInfo) {
				count++;
			}
		}
		return count;
	}

	private static void waitForItems(final ListView list, final int count) throws Exception {
		waitFor(count + " items", new Callable<Boolean>() {
			public Boolean call() {
				return items(list) == count;
			}
		});
	}

	/** Drags the list from its lower to its upper part, or the other way, as a finger does. */
	private static void drag(PullToRefreshListView pull, boolean up) {
		ListView list = pull.getRefreshableView();
		if (up) {
			list.setSelection(list.getCount() - 1);
		} else {
			list.setSelection(0);
		}
		shadowOf(Looper.getMainLooper()).idle();
		float x = pull.getWidth() / 2f;
		float from = pull.getHeight() * (up ? 0.8f : 0.2f);
		float to = pull.getHeight() * (up ? 0.2f : 0.8f);
		long time = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 10; i++) {
			float y = from + (to - from) * i / 10;
			pull.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, x, to, 0));
	}

	@Test
	public void pagesAppendUntilTheLastAndRefreshStartsOver() throws Exception {
		app().setCityID("3206");
		MenuAcitivity menu = Robolectric.buildActivity(MenuAcitivity.class).setup().get();
		final PullToRefreshListView pull = TestSupport.find(menu.getWindow().getDecorView(), PullToRefreshListView.class);
		ListView list = pull.getRefreshableView();
		waitForItems(list, 3);

		drag(pull, true);
		waitForItems(list, 6);

		drag(pull, true);
		waitFor("the end of the list", new Callable<Boolean>() {
			public Boolean call() {
				return !pull.isRefreshing() && !pull.hasMoreData();
			}
		});
		drag(pull, true);
		assertFalse(pull.isRefreshing());
		assertEquals(6, items(list));

		drag(pull, false);
		waitForItems(list, 3);
	}
}
