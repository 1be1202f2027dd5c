package com.beldeto.lornevik.specialtyGift;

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
import static com.lornevik.zhhh.TestSupport.waitFor;
import static com.lornevik.zhhh.TestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.beldeto.core.pullrefresh.PullToRefreshGridView;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.lornevik.map.GD_mapActivity;
import com.beldeto.lornevik.model.DetailInfo;
import com.beldeto.lornevik.ui.login.LoginActivity;
import com.beldeto.lornevik.ui.tickets.CommonAskActivity;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.AppTestRunner;
import com.lornevik.zhhh.R;
import com.lornevik.zhhh.TestSupport;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Gifts, shops and products: from the home screen's 购物 button to a gift, its shop, the shop's goods and back. */
@RunWith(AppTestRunner.class)
public class GiftJobsTest {

	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	@Test
	public void aGiftOpensItsShopWhoseGoodsOpenTheChosenGift() throws Exception {
		inNantong();
		app().setIslogin(false);
		SpecialtyGiftListActivity list = fromHome(R.id.shopping_layout, SpecialtyGiftListActivity.class);
		ListView rows = rows(list);
		waitForRows(rows, 10);
		dragUp((PullToRefreshListView) list.findViewById(R.id.ticketList));
		waitForRows(rows, 11);
		assertEquals("14", click(list, ((TopTitleLayout) list.findViewById(R.id.title_layout)).getRight_first_image(),
				GD_mapActivity.class).getStringExtra(GD_mapActivity.INTENT_TYPE));
		follow(list, GD_mapActivity.class);
		for (int i = 0; i < count(rows); i++) {
			if ("西亭脆饼礼盒(500g)".equals(row(rows, i).getGoodsName())) {
				rows.performItemClick(null, i, i);
			}
		}
		SpecialtyGiftDetailActivity gift = follow(list, SpecialtyGiftDetailActivity.class);
		waitForText(gift, "[南通特产馆(南大街店)]");
		assertTrue(texts(gift.getWindow().getDecorView()).contains("[¥48元]"));
		gift.findViewById(R.id.btn_buy).performClick();
		Intent buy = shadowOf(gift).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("200050", buy.getStringExtra("recordId"));
		assertEquals("200050", click(gift, R.id.ask_layout, CommonAskActivity.class)
				.getStringExtra(CommonAskActivity.INTENT_GOODS_ID));
		waitForText(follow(gift, CommonAskActivity.class), "购票后如何退款？");

		assertEquals("140001", click(gift, R.id.btn_go_shop, ShopDetailActivity.class)
				.getStringExtra(ShopDetailActivity.INTENT_SHOP_ID));
		ShopDetailActivity shop = follow(gift, ShopDetailActivity.class);
		waitForText(shop, "[如皋董糖(300g)]");
		String shown = texts(shop.getWindow().getDecorView());
		assertTrue(shown, shown.contains("[白蒲茶干(10包)]") && shown.contains("[西亭脆饼礼盒(500g)]")
				&& !shown.contains("启东海蜇头"));

		click(shop, R.id.more_layout, ShopProductDetailActivity.class);
		ShopProductDetailActivity products = follow(shop, ShopProductDetailActivity.class);
		final GridView grid = ((PullToRefreshGridView) products.findViewById(R.id.pic_grid)).getRefreshableView();
		products.findViewById(R.id.picture_mine).performClick();
		waitFor("the shop's goods by price", new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter() != null && grid.getAdapter().getCount() == 5
						&& "西亭脆饼礼盒(500g)".equals(((DetailInfo) grid.getAdapter().getItem(4)).getGoodsName());
			}
		});
		assertEquals("如皋董糖(300g)", ((DetailInfo) grid.getAdapter().getItem(0)).getGoodsName());
		assertTrue(texts(grid), texts(grid).contains("[如皋董糖(300g)][¥28]"));
		grid.performItemClick(null, 0, 0);
		SpecialtyGiftDetailActivity chosen = follow(products, SpecialtyGiftDetailActivity.class);
		waitForText(chosen, "[¥28元]");
		assertEquals(View.GONE, chosen.findViewById(R.id.shop).getVisibility());
	}
}
