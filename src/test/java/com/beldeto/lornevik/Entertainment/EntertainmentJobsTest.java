package com.beldeto.lornevik.Entertainment;

import static com.beldeto.lornevik.ui.tickets.PlaceJobsTest.click;
import static com.beldeto.lornevik.ui.tickets.PlaceJobsTest.fromHome;
import static com.beldeto.lornevik.ui.tickets.PlaceJobsTest.inNantong;
import static com.beldeto.lornevik.ui.tickets.PlaceJobsTest.openSpot;
import static com.lornevik.zhhh.TestSupport.follow;
import static com.lornevik.zhhh.TestSupport.texts;
import static com.lornevik.zhhh.TestSupport.waitFor;
import static com.lornevik.zhhh.TestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;
import android.widget.ListView;

import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.lornevik.model.ListInfo;
import com.beldeto.lornevik.ui.tickets.CommonAskActivity;
import com.beldeto.lornevik.ui.tickets.NearByActivity;
import com.beldeto.lornevik.ui.tickets.TicketListActivity;
import com.beldeto.lornevik.ui.tickets.TicketsDetailActivity;
import com.lornevik.zhhh.AppTestRunner;
import com.lornevik.zhhh.R;
import com.lornevik.zhhh.TestSupport;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Entertainment: a spot's 周边 lists the venues nearby; a venue shows its items. */
@RunWith(AppTestRunner.class)
public class EntertainmentJobsTest {

	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	@Test
	public void aVenueNearASpotShowsItsItemsAndOpensItsFaq() throws Exception {
		inNantong();
		TicketsDetailActivity spot = openSpot(fromHome(R.id.ticket_layout, TicketListActivity.class), "濠河风景区");
		click(spot, R.id.details_side, NearByActivity.class);
		NearByActivity near = follow(spot, NearByActivity.class);
		// activity_neay_by (maps) holds the radio buttons beside its RadioGroup, not in it: check the choice on the group
		((android.widget.RadioGroup) near.findViewById(R.id.near_by_group)).check(R.id.near_by_fun);
		final ListView venues = ((PullToRefreshListView) near.findViewById(R.id.ent_ResultList)).getRefreshableView();
		waitFor("the venues nearby", new Callable<Boolean>() {
			public Boolean call() {
				return venues.getAdapter() != null && venues.getAdapter().getCount() >= 4;
			}
		});
		for (int i = 0; i < venues.getAdapter().getCount(); i++) {
			if ("南通更俗剧院".equals(((ListInfo) venues.getAdapter().getItem(i)).getShopName())) {
				venues.performItemClick(null, i, i);
			}
		}
		EntertainMentDetailActivity venue = follow(near, EntertainMentDetailActivity.class);
		waitForText(venue, "[南通更俗剧院]");
		waitForText(venue, "[演出票]");
		((ExpandableListView) venue.findViewById(R.id.expandable_ent_ListView)).expandGroup(0);
		waitForText(venue, "周末亲子音乐会");
		assertTrue(texts(venue.getWindow().getDecorView()).contains("京剧《四郎探母》池座票"));
		assertEquals("130001", click(venue, R.id.ask_layout, CommonAskActivity.class)
				.getStringExtra(CommonAskActivity.INTENT_SHOP_ID));
	}
}
