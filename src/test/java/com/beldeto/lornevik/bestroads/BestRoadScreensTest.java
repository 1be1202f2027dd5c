package com.beldeto.lornevik.bestroads;

import static com.lornevik.zhhh.TestSupport.api;
import static com.lornevik.zhhh.TestSupport.app;
import static com.lornevik.zhhh.TestSupport.follow;
import static com.lornevik.zhhh.TestSupport.texts;
import static com.lornevik.zhhh.TestSupport.toastText;
import static com.lornevik.zhhh.TestSupport.waitFor;
import static com.lornevik.zhhh.TestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.lornevik.model.BestRoadInfo;
import com.beldeto.lornevik.ui.album.BeautifulPictureAlumActivity;
import com.beldeto.lornevik.ui.tickets.CommonAskActivity;
import com.beldeto.lornevik.ui.tickets.YuDingActivity;
import com.lornevik.zhhh.AppTestRunner;
import com.lornevik.zhhh.R;
import com.lornevik.zhhh.TestSupport;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The older best-route screens nothing opens: the list from tourInfo/queryPage, a row's detail, its like and booking. */
@RunWith(AppTestRunner.class)
public class BestRoadScreensTest {

	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	private static BestRoadDetailsActivity openRow(BestRoadListAcitvity screen, ListView list, int row, String title)
			throws Exception {
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		BestRoadDetailsActivity detail = follow(screen, BestRoadDetailsActivity.class);
		waitForText(detail, title);
		return detail;
	}

	@Test
	public void theListShowsTheRoutesAndARowsDetailIsLikedAndBooked() throws Exception {
		BestRoadListAcitvity screen = Robolectric.buildActivity(BestRoadListAcitvity.class).setup().get();
		final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.list)).getActureListView();
		waitFor("the routes", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > 0;
			}
		});
		String shown = texts(screen.getWindow().getDecorView());
		assertTrue(shown, shown.startsWith("[精品线路]") && shown.contains("[12][/共30席][濠河—狼山经典一日游][386][￥168][￥198]"));
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("600101", ((BestRoadInfo) list.getAdapter().getItem(3)).getGoodsId());

		BestRoadDetailsActivity full = openRow(screen, list, 2, "如皋长寿之乡一日游");
		assertTrue(texts(full.getWindow().getDecorView()).contains("[已满员/共0席][¥138][¥158]"));
		full.findViewById(R.id.btn_buy).performClick();
		assertEquals("此商品还未能购买", toastText());
		assertEquals(null, shadowOf(full).getNextStartedActivity());

		TestSupport.login("13812345678", "123456");
		try {
			final BestRoadDetailsActivity detail = openRow(screen, list, 0, "濠河—狼山经典一日游");
			int likes = Integer.parseInt(api().getRoadDetailInfo("600001").getGoodAppraiseNum());
			shown = texts(detail.getWindow().getDecorView());
			assertTrue(shown, shown.contains("[12/共30席][¥168][¥198][386][赞(" + likes + ")]")
					&& shown.contains("[需提前2天预订，10人成团，不成团全额退款。]"));
			detail.findViewById(R.id.shop_note).performClick();
			assertEquals(View.GONE, detail.findViewById(R.id.intro_text).getVisibility());
			detail.findViewById(R.id.intrc_layout).performClick();
			WebView way = (WebView) detail.findViewById(R.id.ways_intro);
			assertEquals(View.VISIBLE, way.getVisibility());
			assertTrue(shadowOf(way).getLastLoadDataWithBaseURL().data.contains("09:00 南通博物苑"));

			ShadowToast.reset();
			detail.findViewById(R.id.zan_layout).performClick();
			waitFor("the like", new Callable<Boolean>() {
				public Boolean call() {
					return ShadowToast.getLatestToast() != null;
				}
			});
			assertEquals("点赞成功", toastText());
			assertTrue(texts(detail.getWindow().getDecorView()).contains("[赞(" + (likes + 1) + ")]"));

			detail.findViewById(R.id.road_picture).performClick();
			Intent pictures = shadowOf(detail).getNextStartedActivity();
			assertEquals(BeautifulPictureAlumActivity.class.getName(), pictures.getComponent().getClassName());
			assertEquals(2, pictures.getStringArrayListExtra("piclist").size());
			detail.findViewById(R.id.ask_layout).performClick();
			CommonAskActivity ask = follow(detail, CommonAskActivity.class);
			assertEquals("600001", ask.getIntent().getStringExtra(CommonAskActivity.INTENT_GOODS_ID));
			assertEquals("100001", ask.getIntent().getStringExtra(CommonAskActivity.INTENT_SHOP_ID));

			detail.findViewById(R.id.btn_buy).performClick();
			YuDingActivity booking = follow(detail, YuDingActivity.class);
			assertEquals("15", booking.getIntent().getStringExtra("fromtype"));
			assertEquals("600001", booking.getIntent().getStringExtra("recordId"));
			shown = texts(booking.getWindow().getDecorView());
			assertTrue(shown, shown.contains("濠河—狼山经典一日游") && shown.contains("168"));
		} finally {
			app().setIslogin(false);
		}
	}
}
