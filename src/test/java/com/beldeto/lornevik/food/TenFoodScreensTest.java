package com.beldeto.lornevik.food;

import static com.lornevik.zhhh.TestSupport.app;
import static com.lornevik.zhhh.TestSupport.follow;
import static com.lornevik.zhhh.TestSupport.texts;
import static com.lornevik.zhhh.TestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;

import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.lornevik.model.FoodInfo;
import com.beldeto.lornevik.ui.search.SearchActivity;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.AppTestRunner;
import com.lornevik.zhhh.R;
import com.lornevik.zhhh.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The ten famous snacks: the shops of the 十大名小吃 activity, numbered in its order. */
@RunWith(AppTestRunner.class)
public class TenFoodScreensTest {

	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	@Test
	public void theActivitysShopsAreListedInItsOrder() throws Exception {
		app().setCityID("3206");
		TenFoodListActivity list = Robolectric.buildActivity(TenFoodListActivity.class).setup().get();
		waitForText(list, "[1][老南通跳面馆][百年手艺竹竿跳面][人均¥22][南通市崇川区南大街58号][2][西亭脆饼老店]");
		assertTrue(texts(list.getWindow().getDecorView()).contains("[3][濠河人家菜馆]"));
		ListAdapter rows = ((PullToRefreshListView) list.findViewById(R.id.ticketList)).getActureListView().getAdapter();
		assertEquals(4, rows.getCount());
		assertEquals("南通特产馆(南大街店)", ((FoodInfo) rows.getItem(3)).getShopName());

		((TopTitleLayout) list.findViewById(R.id.title_layout)).getRightButton().performClick();
		SearchActivity search = follow(list, SearchActivity.class);
		assertTrue(texts(search.getWindow().getDecorView()).contains("[美食]"));
	}
}
