package com.beldeto.lornevik.friends;

import static com.lornevik.zhhh.TestSupport.app;
import static com.lornevik.zhhh.TestSupport.follow;
import static com.lornevik.zhhh.TestSupport.texts;
import static com.lornevik.zhhh.TestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.lornevik.map.GD_mapActivity;
import com.beldeto.lornevik.ui.search.SearchActivity;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.AppTestRunner;
import com.lornevik.zhhh.R;
import com.lornevik.zhhh.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** 寻觅交友: the members signed in near the user, a greeting by SMS and a friend's page. */
@RunWith(AppTestRunner.class)
public class FriendScreensTest {

	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	@Test
	public void nearbyMembersShowNearestFirstAndAreGreetedBySms() throws Exception {
		app().setCityID("3206");
		TestSupport.placeDevice(32.0100, 120.8600);

		FriendListActivity list = Robolectric.buildActivity(FriendListActivity.class).setup().get();
		waitForText(list, "[濠河晓雯][289m][打招呼][狼山广教寺管理员][622m][打招呼][姑苏小悦][7.3km]");
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.nearFriendList)).getActureListView();
		assertEquals(3, rows.getAdapter().getCount());
		assertTrue(texts(list.getWindow().getDecorView()).contains("[寻觅交友]"));

		rows.getChildAt(1).findViewById(R.id.btn_hi).performClick();
		Intent sms = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13962800001", sms.getDataString());
		assertEquals("你好哦！很高兴认识您！", sms.getStringExtra("sms_body"));

		TopTitleLayout title = (TopTitleLayout) list.findViewById(R.id.title_layout);
		title.getRightButton().performClick();
		follow(list, SearchActivity.class);
		title.getRight_first_image().performClick();
		follow(list, GD_mapActivity.class);

		rows.performItemClick(null, 0, 0);
		FriendsDetailActivity friend = follow(list, FriendsDetailActivity.class);
		assertTrue(texts(friend.getWindow().getDecorView()).contains("[朋友圈]"));
	}
}
