package com.beldeto.lornevik.ui.tickets;

import static com.lornevik.zhhh.TestSupport.app;
import static com.lornevik.zhhh.TestSupport.follow;
import static com.lornevik.zhhh.TestSupport.texts;
import static com.lornevik.zhhh.TestSupport.waitFor;
import static com.lornevik.zhhh.TestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.ListView;

import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.lornevik.model.Guide;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.AppTestRunner;
import com.lornevik.zhhh.R;
import com.lornevik.zhhh.TestSupport;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A sight's reviews and the add-review form, the booking notes of a sight and a hotel, the sight's sound guides. */
@RunWith(AppTestRunner.class)
public class TicketScreensTest {

	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	@Test
	public void aSightsReviewsShowNewestFirstAndTheFormAsksForText() throws Exception {
		Intent open = new Intent(app(), CommentActivity.class).putExtra("viewspotId", "100001");
		CommentActivity reviews = Robolectric.buildActivity(CommentActivity.class, open).setup().get();
		waitForText(reviews, "[狼山广教寺管理员][周末人有点多，建议傍晚来。][2025-05-20 08:00][姑苏小悦]");
		ListView rows = ((PullToRefreshListView) reviews.findViewById(R.id.comment_list)).getActureListView();
		assertEquals(3, rows.getAdapter().getCount());

		((TopTitleLayout) reviews.findViewById(R.id.title_comment)).getRightButton().performClick();
		AddAppraiseActivity form = follow(reviews, AddAppraiseActivity.class);
		((TopTitleLayout) form.findViewById(R.id.title_comment)).getRight_text().performClick();
		assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
		form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(form.isFinishing());
	}

	@Test
	public void bookingNotesOfASightAndOfAHotel() throws Exception {
		Intent sight = new Intent(app(), TicketYuDingDTActivity.class).putExtra("shopId", "100002").putExtra("type", "10");
		TicketYuDingDTActivity notes = Robolectric.buildActivity(TicketYuDingDTActivity.class, sight).setup().get();
		waitForText(notes, "[预订须知详情][开放时间][07:");
		assertTrue(texts(notes.getWindow().getDecorView()).contains("[取票方式]"));

		Intent hotel = new Intent(app(), TicketYuDingDTActivity.class).putExtra("shopId", "110001").putExtra("type", "11");
		notes = Robolectric.buildActivity(TicketYuDingDTActivity.class, hotel).setup().get();
		waitForText(notes, "[入住离店]");
		assertTrue(texts(notes.getWindow().getDecorView()).contains("[取消规则]"));
	}

	@Test
	public void theGuideFragmentListsTheSightsSoundsNearestFirstAndOpensTheSight() throws Exception {
		app().setCityID("3206");
		app().setLat(32.0043);
		app().setLng(120.8602);
		Intent open = new Intent().putExtra("shopid", "100001").putExtra("imageUrl",
				"http://app.tourguide.example/zhhh_app/upload/img/shop_100001.png");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class, open).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TicketGuideFragment()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		final ListView rows = ((PullToRefreshListView) host.findViewById(R.id.guide_sound_list)).getActureListView();
		waitFor("the four sounds", new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter().getCount() == 4;
			}
		});
		assertEquals("南通博物苑段", ((Guide) rows.getAdapter().getItem(0)).getName());

		rows.performItemClick(null, 1, 1);
		assertEquals("100001", follow(host, TicketsDetailActivity.class).getIntent().getStringExtra("shopId"));
	}
}
