package com.beldeto.lornevik.food;

import static com.beldeto.lornevik.ui.tickets.PlaceJobsTest.click;
import static com.beldeto.lornevik.ui.tickets.PlaceJobsTest.count;
import static com.beldeto.lornevik.ui.tickets.PlaceJobsTest.dragUp;
import static com.beldeto.lornevik.ui.tickets.PlaceJobsTest.fromHome;
import static com.beldeto.lornevik.ui.tickets.PlaceJobsTest.inNantong;
import static com.beldeto.lornevik.ui.tickets.PlaceJobsTest.row;
import static com.beldeto.lornevik.ui.tickets.PlaceJobsTest.rows;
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
import android.os.Looper;
import android.widget.ListView;

import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.lornevik.map.GD_mapActivity;
import com.beldeto.lornevik.ui.album.BeautifulPictureAlumActivity;
import com.beldeto.lornevik.ui.login.LoginActivity;
import com.beldeto.lornevik.ui.tickets.CommonAskActivity;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.AppTestRunner;
import com.lornevik.zhhh.R;
import com.lornevik.zhhh.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

/** Food: from the home screen's 美食 button to a restaurant's dishes, album, FAQ and call. */
@RunWith(AppTestRunner.class)
public class FoodJobsTest {

	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	@Test
	public void theRestaurantsPageAndARestaurantShowsItsDishesAndOpensItsPages() throws Exception {
		inNantong();
		app().setIslogin(false);
		FoodListActivity list = fromHome(R.id.food_layout, FoodListActivity.class);
		ListView rows = rows(list);
		waitForRows(rows, 10);
		dragUp((PullToRefreshListView) list.findViewById(R.id.ticketList));
		waitForRows(rows, 11);
		assertEquals("12", click(list, ((TopTitleLayout) list.findViewById(R.id.title_layout)).getRight_first_image(),
				GD_mapActivity.class).getStringExtra(GD_mapActivity.INTENT_TYPE));
		assertEquals(11, app().getFood_address_list().size());
		follow(list, GD_mapActivity.class);

		for (int i = 0; i < count(rows); i++) {
			if ("濠河人家菜馆".equals(row(rows, i).getShopName())) {
				rows.performItemClick(null, i, i);
			}
		}
		FoodDetailActivity food = follow(list, FoodDetailActivity.class);
		waitForText(food, "[濠河人家菜馆]");
		waitForText(food, "[狼山鸡]");
		String shown = texts(food.getWindow().getDecorView());
		assertTrue(shown, shown.contains("[清蒸江鲜]") && shown.contains("[文蛤饼]") && shown.contains("[¥158]"));

		ListView dishes = (ListView) food.findViewById(R.id.eat_list);
		dishes.getChildAt(0).findViewById(R.id.btn_order).performClick();
		Intent login = shadowOf(food).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("200025", login.getStringExtra("recordId"));
		app().setIslogin(true);
		dishes.getChildAt(1).findViewById(R.id.btn_order).performClick();
		assertEquals("此商品还未能购买", TestSupport.toastText());
		app().setIslogin(false);

		food.findViewById(R.id.tel_call_layout).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("tel:0513-85128899", shadowOf(food).getNextStartedActivity().getDataString());

		assertTrue(click(food, R.id.hotel_picture, BeautifulPictureAlumActivity.class).getStringArrayListExtra("piclist")
				.size() > 1);
		shadowOf(food).getNextStartedActivity();
		click(food, R.id.ask_layout, CommonAskActivity.class);
		waitForText(follow(food, CommonAskActivity.class), "购票后如何退款？");
	}
}
