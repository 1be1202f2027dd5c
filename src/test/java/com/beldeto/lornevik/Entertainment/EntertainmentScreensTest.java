package com.beldeto.lornevik.Entertainment;

import static com.beldeto.lornevik.ui.tickets.PlaceJobsTest.click;
import static com.lornevik.zhhh.TestSupport.app;
import static com.lornevik.zhhh.TestSupport.follow;
import static com.lornevik.zhhh.TestSupport.texts;
import static com.lornevik.zhhh.TestSupport.waitFor;
import static com.lornevik.zhhh.TestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.lornevik.map.GD_mapActivity;
import com.beldeto.lornevik.model.ListInfo;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.AppTestRunner;
import com.lornevik.zhhh.R;
import com.lornevik.zhhh.TestSupport;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** 休闲娱乐: the city's amusement places nearest first, a category from the backend filters them, a row opens its page. */
@RunWith(AppTestRunner.class)
public class EntertainmentScreensTest {

	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	@Test
	public void placesListNearestFirstAndFilterByCategory() throws Exception {
		app().setCityID("3206");
		app().setLat(32.0100);
		app().setLng(120.8600);
		app().setAddress("南通市崇川区濠河");
		EntertainMentListActivity list = Robolectric.buildActivity(EntertainMentListActivity.class).setup().get();
		waitForText(list, "[南通更俗剧院][张謇与梅兰芳的百年...][演出剧场]");
		final ListView rows = ((PullToRefreshListView) list.findViewById(R.id.ticketList)).getActureListView();
		assertEquals(4, rows.getAdapter().getCount());
		assertTrue(texts(list.getWindow().getDecorView()).contains("[演出剧场][" + ((ListInfo) rows.getAdapter().getItem(0))
				.getGoodAppraiseNum() + "人赞][655m][¥120][起][濠河夜游游船码头]"));
		assertEquals("纯K(南通万象城店)", ((ListInfo) rows.getAdapter().getItem(3)).getShopName());
		assertTrue(texts(list.getWindow().getDecorView()).contains("[南通全市][全部分类][离我最近][南通市崇川区濠河]"));

		assertEquals("13", click(list, ((TopTitleLayout) list.findViewById(R.id.title_layout)).getRight_first_image(),
				GD_mapActivity.class).getStringExtra(GD_mapActivity.INTENT_TYPE));
		ListInfo last = (ListInfo) rows.getAdapter().getItem(3);
		waitForText(follow(list, GD_mapActivity.class), last.getShopName() + "\n距离您:" + last.getDistance());

		list.findViewById(R.id.radio_subject).performClick();
		final ListView kinds = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
		waitFor("the categories", new Callable<Boolean>() {
			public Boolean call() {
				return kinds.getAdapter() != null && kinds.getAdapter().getCount() == 4;
			}
		});
		kinds.performItemClick(null, 2, 2);
		waitFor("one theatre", new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter().getCount() == 1;
			}
		});
		String shown = texts(list.getWindow().getDecorView());
		assertTrue(shown, shown.contains("[南通更俗剧院]") && shown.contains("[南通全市][演出剧场]"));

		rows.performItemClick(null, 0, 0);
		assertEquals("130001", follow(list, EntertainMentDetailActivity.class).getIntent().getStringExtra("shopId"));
	}
}
