package com.beldeto.lornevik.hotel;

import static com.beldeto.lornevik.ui.tickets.PlaceJobsTest.choose;
import static com.beldeto.lornevik.ui.tickets.PlaceJobsTest.click;
import static com.beldeto.lornevik.ui.tickets.PlaceJobsTest.count;
import static com.beldeto.lornevik.ui.tickets.PlaceJobsTest.dragUp;
import static com.beldeto.lornevik.ui.tickets.PlaceJobsTest.fromHome;
import static com.beldeto.lornevik.ui.tickets.PlaceJobsTest.inNantong;
import static com.beldeto.lornevik.ui.tickets.PlaceJobsTest.row;
import static com.beldeto.lornevik.ui.tickets.PlaceJobsTest.rows;
import static com.beldeto.lornevik.ui.tickets.PlaceJobsTest.waitForPage;
import static com.beldeto.lornevik.ui.tickets.PlaceJobsTest.waitForRows;
import static com.lornevik.zhhh.TestSupport.app;
import static com.lornevik.zhhh.TestSupport.follow;
import static com.lornevik.zhhh.TestSupport.texts;
import static com.lornevik.zhhh.TestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.lornevik.map.GD_mapActivity;
import com.beldeto.lornevik.model.ListInfo;
import com.beldeto.lornevik.ui.album.BeautifulPictureAlumActivity;
import com.beldeto.lornevik.ui.tickets.CommonAskActivity;
import com.beldeto.lornevik.ui.tickets.TicketYuDingDTNewActivity;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.AppTestRunner;
import com.lornevik.zhhh.R;
import com.lornevik.zhhh.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

/** Hotels: from the home screen's 住宿 button to a hotel's rooms, call, album, FAQ and booking notes. */
@RunWith(AppTestRunner.class)
public class HotelJobsTest {

	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	@Test
	public void theHotelsPageSortByPriceAndAHotelShowsItsRoomsAndOpensItsPages() throws Exception {
		inNantong();
		HotelListActivity list = fromHome(R.id.beautiful_layout, HotelListActivity.class);
		ListView rows = rows(list);
		waitForRows(rows, 10);
		dragUp((PullToRefreshListView) list.findViewById(R.id.ticketList));
		waitForRows(rows, 11);
		Intent map = click(list, ((TopTitleLayout) list.findViewById(R.id.title_layout)).getRight_first_image(),
				GD_mapActivity.class);
		assertEquals("11", map.getStringExtra(GD_mapActivity.INTENT_TYPE));
		assertEquals(11, app().getHotel_address_list().size());
		follow(list, GD_mapActivity.class);

		choose(list, R.id.radio_distance, R.id.list, 1);
		waitForText(list, "[价格最低]");
		waitForRows(rows, 10);
		double last = 0;
		for (int i = 0; i < count(rows); i++) {
			double price = Double.parseDouble(row(rows, i).getPreferentialPrice());
			assertTrue(price >= last);
			last = price;
		}
		for (int i = 0; i < count(rows); i++) {
			if ("南通有斐大酒店".equals(row(rows, i).getShopName())) {
				rows.performItemClick(null, i, i);
			}
		}
		HotelDetailActivity hotel = follow(list, HotelDetailActivity.class);
		waitForText(hotel, "南通有斐大酒店");
		waitForText(hotel, "[套房]");
		ExpandableListView rooms = (ExpandableListView) hotel.findViewById(R.id.expandable_hotelListView);
		rooms.expandGroup(0);
		waitForText(hotel, "[双床1.2米]");
		assertTrue(texts(hotel.getWindow().getDecorView()).contains("[大床1.8米]"));
		assertTrue(texts(hotel.getWindow().getDecorView()).contains("[¥588]"));

		hotel.findViewById(R.id.tel_call_layout).performClick();
		AlertDialog call = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent dial = shadowOf(hotel).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:0513-85188888", dial.getDataString());

		Intent album = click(hotel, R.id.hotel_picture, BeautifulPictureAlumActivity.class);
		assertEquals(3, album.getStringArrayListExtra("piclist").size());
		shadowOf(hotel).getNextStartedActivity();
		click(hotel, R.id.ask_layout, CommonAskActivity.class);
		waitForText(follow(hotel, CommonAskActivity.class), "酒店有停车场吗？");
		assertEquals("11", click(hotel, R.id.txt_more_order, TicketYuDingDTNewActivity.class).getStringExtra("type"));
		waitForPage(follow(hotel, TicketYuDingDTNewActivity.class), R.id.article_detail_activity_webview, "入住须知");
	}
}
