package com.beldeto.lornevik.ui.tickets;

import static com.lornevik.zhhh.TestSupport.api;
import static com.lornevik.zhhh.TestSupport.app;
import static com.lornevik.zhhh.TestSupport.follow;
import static com.lornevik.zhhh.TestSupport.texts;
import static com.lornevik.zhhh.TestSupport.toastText;
import static com.lornevik.zhhh.TestSupport.waitFor;
import static com.lornevik.zhhh.TestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.lornevik.Entertainment.EntertainMentDetailActivity;
import com.beldeto.lornevik.clander.CalendarActivity;
import com.beldeto.lornevik.food.FoodDetailActivity;
import com.beldeto.lornevik.hotel.HotelDetailActivity;
import com.beldeto.lornevik.model.CreatOrder;
import com.beldeto.lornevik.model.DetailInfo;
import com.beldeto.lornevik.model.ListInfo;
import com.beldeto.lornevik.model.MyorderInfo;
import com.beldeto.lornevik.model.YuDingInfo;
import com.beldeto.lornevik.specialtyGift.ShopDetailActivity;
import com.beldeto.lornevik.specialtyGift.SpecialtyGiftDetailActivity;
import com.beldeto.lornevik.ui.home.MenuAcitivity;
import com.beldeto.lornevik.ui.login.LoginActivity;
import com.beldeto.lornevik.ui.personal.PersonMyOrderActivity;
import com.beldeto.lornevik.view.ImageShowerActivty;
import com.lornevik.zhhh.AppTestRunner;
import com.lornevik.zhhh.R;
import com.lornevik.zhhh.TestSupport;
import com.selvirel.lornevik.wxapi.OrderInfoDetailHasPayActivity;
import com.selvirel.lornevik.wxapi.OrderInfoDetailWillPayActivity;
import com.selvirel.lornevik.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The order jobs: book from each entry, pay (WeChat answers as not installed), my orders. */
@RunWith(AppTestRunner.class)
public class OrderJobsTest {

	/**
	 * Adds an account of the test's own (13700000151, password 246810; a new user id each test, so that it starts
	 * with no orders and its orders touch no one else's); returns its remover.
	 */
	private static Runnable addBooker(String userId) {
		return backend.BackendServer.addRow("users", "{\"userId\":\"" + userId + "\",\"account\":\"13700000151\","
				+ "\"passwd\":\"b6af3f19458ec8e6faff8ee1e0440ecb\",\"userName\":\"周游\",\"mobile\":\"13700000151\","
				+ "\"credentialsType\":\"1\",\"credentialsCode\":\"320602199001010011\"}");
	}

	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	@Test
	public void bookingATicketLogsInTakesTheDateAndShowsTheBackendsOrder() throws Exception {
		Runnable booker = addBooker("890151");
		try {
			app().setIslogin(false);
			app().setCityID("3206");
			TicketListActivity list = Robolectric.buildActivity(TicketListActivity.class).setup().get();
			ListView spots = rowsOf(list, R.id.ticketList);
			for (int i = 0; i < spots.getAdapter().getCount(); i++) {
				if ("100002".equals(((ListInfo) spots.getAdapter().getItem(i)).getShopId())) {
					spots.performItemClick(null, i, i);
				}
			}
			TicketsDetailActivity detail = follow(list, TicketsDetailActivity.class);
			waitForText(detail, "狼山风景区成人票");
			ExpandableListView tickets = TestSupport.find(detail.getWindow().getDecorView(), ExpandableListView.class);
			for (int i = 0; i < tickets.getChildCount(); i++) {
				if (texts(tickets.getChildAt(i)).contains("[狼山风景区成人票]")) {
					tickets.getChildAt(i).findViewById(R.id.btn_child_order).performClick();
				}
			}

			LoginActivity login = follow(detail, LoginActivity.class);
			((EditText) login.findViewById(R.id.input_phone)).setText("13700000151");
			((EditText) login.findViewById(R.id.input_password)).setText("246810");
			login.findViewById(R.id.btn_login).performClick();
			waitForFinish(login);
			YuDingActivity yuding = follow(login, YuDingActivity.class);
			assertTrue(texts(yuding.getWindow().getDecorView()).contains("[狼山风景区成人票][¥45]"));
			EditText name = (EditText) yuding.findViewById(R.id.txt_get_way);
			assertEquals("周游", name.getText().toString());
			name.setText("");
			yuding.findViewById(R.id.txt_sub_order).performClick();
			assertEquals("请填写完整的订单信息！", toastText());

			name.setText("周小游");
			EditText count = (EditText) yuding.findViewById(R.id.num_txt);
			count.setText("");
			yuding.findViewById(R.id.btn_order_add).performClick();
			assertEquals("1", count.getText().toString());
			assertEquals("45.0", ((TextView) yuding.findViewById(R.id.amount_all)).getText().toString());
			yuding.findViewById(R.id.btn_order_add).performClick();
			assertEquals("90.0", ((TextView) yuding.findViewById(R.id.amount_all)).getText().toString());
			Calendar day = Calendar.getInstance();
			day.add(Calendar.DAY_OF_MONTH, -1);
			assertNull(choose(yuding, R.id.txt_time, day));
			day.add(Calendar.DAY_OF_MONTH, 3);
			String date = choose(yuding, R.id.txt_time, day);
			yuding.findViewById(R.id.txt_sub_order).performClick();
			waitForFinish(yuding);
			assertEquals("下单成功", toastText());

			OrderInfoDetailWillPayActivity order = follow(yuding, OrderInfoDetailWillPayActivity.class);
			waitForText(order, "¥90");
			assertTrue(texts(order.getWindow().getDecorView())
					.contains("[狼山风景区成人票][¥45][2]"));
			assertTrue(texts(order.getWindow().getDecorView()).contains("[待付款]"));
			assertTrue(texts(order.getWindow().getDecorView()).contains("[周小游][13700000151]"));
			assertTrue(texts(order.getWindow().getDecorView()).contains("[出游时间：][" + date + "]"));
			MyorderInfo stored = api().getMyorderInfo(10, 1, "1").get(0);
			assertEquals("90", stored.getFactPrice());
			assertEquals(date.replace("-", ""), stored.getReserveStartDate());
		} finally {
			app().setIslogin(false);
			SharedPreferenceUtil.setString("mobile", "");
			SharedPreferenceUtil.setString("wtf", "");
			booker.run();
		}
	}

	@Test
	public void aRoomADishAShowAShopsGoodsAndAGiftAreBookedFromTheirPages() throws Exception {
		Runnable booker = addBooker("890152");
		try {
			TestSupport.login("13700000151", "246810");
			YuDingActivity room = book(HotelDetailActivity.class, new Intent().putExtra("hotelId", "110001"), 1,
					R.id.btn_order_up);
			assertEquals(View.VISIBLE, room.findViewById(R.id.yuding_layout_out_hotel).getVisibility());
			Calendar day = Calendar.getInstance();
			choose(room, R.id.txt_time, day);
			day.add(Calendar.DAY_OF_MONTH, 2);
			choose(room, R.id.yuding_layout_out_hotel_out_date, day);
			assertEquals("共2晚", ((TextView) room.findViewById(R.id.yuding_layout_out_hotel_total_days)).getText());
			float nights = Float.parseFloat(((TextView) room.findViewById(R.id.all_price)).getText().toString());
			assertNull(submit(room));
			assertEquals("豪华大床房", api().getOrderInfoDetailInfo(stored(null, "南通有斐大酒店", nights)).get(0).getName());

			YuDingActivity dish = book(FoodDetailActivity.class, new Intent().putExtra("shopId", "120001")
					.putExtra("categoryName", "江海菜"), 2, R.id.btn_order);
			assertEquals(View.GONE, dish.findViewById(R.id.yuding_layout_userinfo_detail_layout).getVisibility());
			stored(submit(dish), "濠河人家菜馆", 88);

			YuDingActivity show = book(EntertainMentDetailActivity.class, new Intent().putExtra("shopId", "130002"), 1,
					R.id.btn_child_order);
			((EditText) show.findViewById(R.id.num_txt)).setText("3");
			stored(submit(show), "濠河夜游游船码头", 210);

			YuDingActivity goods = book(ShopDetailActivity.class,
					new Intent().putExtra(ShopDetailActivity.INTENT_SHOP_ID, "140001"), 0, R.id.btn_buy);
			assertEquals(View.GONE, goods.findViewById(R.id.yuding_layout_identity).getVisibility());
			stored(submit(goods), "南通特产馆(南大街店)", 48);

			final SpecialtyGiftDetailActivity gift = Robolectric.buildActivity(SpecialtyGiftDetailActivity.class,
					new Intent().putExtra("shopId", "200051")).setup().get();
			waitForText(gift, "白蒲茶干(10包)");
			gift.findViewById(R.id.btn_buy).performClick();
			YuDingActivity present = follow(gift, YuDingActivity.class);
			present.findViewById(R.id.btn_order_add).performClick();
			stored(submit(present), "南通特产馆(南大街店)", 64);
		} finally {
			app().setIslogin(false);
			booker.run();
		}
	}

	@Test
	public void payingThroughWeChatLeavesTheOrderUnpaid() throws Exception {
		Runnable booker = addBooker("890153");
		try {
			TestSupport.login("13700000151", "246810");
			YuDingInfo info = new YuDingInfo();
			info.setGetPerson("周游");
			info.setContactPhone("13700000151");
			info.setCategoryId("10");
			info.setReserveStartDate("20271001");
			CreatOrder line = new CreatOrder();
			line.setRecordId("200004");
			line.setNum("3");
			info.setOrderGoodsList(new ArrayList<CreatOrder>(Arrays.asList(line)));
			String orderId = JSON.parseObject(api().yuDingTask(info).getD()).getString("orderId");

			PersonMyOrderActivity orders = Robolectric.buildActivity(PersonMyOrderActivity.class).setup().get();
			ListView rows = rowsOf(orders, R.id.orderbuyList);
			assertTrue(texts(rows).contains("[待付款][水绘园风景区][出游时间：][2027-10-01][¥165][直接付款]"));
			rows.performItemClick(null, 0, 0);
			OrderInfoDetailWillPayActivity order = follow(orders, OrderInfoDetailWillPayActivity.class);
			waitForText(order, "¥165");
			order.findViewById(R.id.qpay).performClick();
			WXPayEntryActivity pay = follow(order, WXPayEntryActivity.class);
			assertTrue(texts(pay.getWindow().getDecorView()).contains("[水绘园成人票][订单编号：]"));
			pay.findViewById(R.id.wxpay_button).performClick();
			assertEquals("未安装微信，无法使用微信支付，订单仍为待付款", ((TextView) pay.findViewById(R.id.wxpay_result)).getText());
			assertEquals("请先安装微信", toastText());
			assertFalse(order.isFinishing());
			MyorderInfo stored = api().getMyorderInfo(10, 1, "1").get(0);
			assertEquals(orderId, stored.getOrderId());
			assertEquals("3", stored.getStatus());
		} finally {
			app().setIslogin(false);
			booker.run();
		}
	}

	@Test
	public void myOrdersListBothKindsAndShowAPaidOrdersCode() throws Exception {
		TestSupport.login("13812345678", "123456");
		try {
			MenuAcitivity menu = Robolectric.buildActivity(MenuAcitivity.class).setup().get();
			((FragmentTabHost) menu.findViewById(android.R.id.tabhost)).setCurrentTab(4);
			shadowOf(Looper.getMainLooper()).idle();
			menu.findViewById(R.id.person_mytickets).performClick();
			PersonMyOrderActivity orders = follow(menu, PersonMyOrderActivity.class);
			ListView rows = rowsOf(orders, R.id.orderbuyList);
			assertTrue(texts(rows).contains("[ZH202510011020002][已支付][水绘园风景区][出游时间：][2027-10-01][¥110][立即使用]"));
			assertTrue(texts(rows).contains("[ZH202505010930003][已过期][南通森林野生动物园]"));

			rows.performItemClick(null, 0, 0);
			OrderInfoDetailHasPayActivity paid = follow(orders, OrderInfoDetailHasPayActivity.class);
			waitForText(paid, "¥110");
			assertTrue(texts(paid.getWindow().getDecorView()).contains("[已支付][水绘园成人票][(1/2)][PFT5 1730 268]"));
			paid.findViewById(R.id.img_right).performClick();
			assertTrue(texts(paid.getWindow().getDecorView()).contains("[(2/2)][PFT5 1730 269]"));
			paid.findViewById(R.id.code).performClick();
			ImageShowerActivty code = follow(paid, ImageShowerActivty.class);
			assertEquals("[PFT51730269]", texts(code.getWindow().getDecorView()));
			assertNotNull(((ImageView) code.findViewById(R.id.image_shower_code)).getDrawable());

			orders.findViewById(R.id.reservation).performClick();
			ListView reservations = rowsOf(orders, R.id.orderwillList);
			assertEquals("[ZH202510021800004][已预约][濠河人家菜馆][使用时间：][2027-01-15][¥158]", texts(reservations));
		} finally {
			app().setIslogin(false);
		}
	}

	/** The list of the screen once the backend's rows are in. */
	private static ListView rowsOf(Activity screen, int id) throws Exception {
		final ListView rows = ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
		waitFor("the rows", new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter() != null && rows.getAdapter().getCount() > 0 && rows.getChildCount() > 0;
			}
		});
		return rows;
	}

	private static void waitForFinish(final Activity screen) throws Exception {
		waitFor(screen.getLocalClassName() + " to finish", new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing();
			}
		});
	}

	/**
	 * Opens the page, clicks the booking button of the list's row at the position (the first group opened) and
	 * follows to the booking form.
	 */
	private static YuDingActivity book(Class<? extends Activity> page, Intent intent, final int row, int button)
			throws Exception {
		Activity screen = Robolectric.buildActivity(page, intent).setup().get();
		final AdapterView<?> list = TestSupport.find(screen.getWindow().getDecorView(), ListView.class);
		waitFor("the goods", new Callable<Boolean>() {
			public Boolean call() {
				if (list instanceof ExpandableListView && list.getAdapter() != null) {
					((ExpandableListView) list).expandGroup(0);
				}
				return list.getAdapter() != null && list.getAdapter().getCount() > row;
			}
		});
		list.getAdapter().getView(row, null, list).findViewById(button).performClick();
		return follow(screen, YuDingActivity.class);
	}

	/** Submits the form; the order screen it opens (null when it opens none). */
	private static OrderInfoDetailWillPayActivity submit(YuDingActivity form) throws Exception {
		form.findViewById(R.id.txt_sub_order).performClick();
		waitForFinish(form);
		assertEquals("下单成功", toastText());
		return shadowOf(form).peekNextStartedActivity() == null ? null
				: follow(form, OrderInfoDetailWillPayActivity.class);
	}

	/**
	 * The id of my order that the order screen shows (my only order when null), checked to be of the shop and of
	 * the total the backend computed.
	 */
	private static String stored(OrderInfoDetailWillPayActivity page, String shop, float total) throws Exception {
		String id = page == null ? null : ((MyorderInfo) page.getIntent().getSerializableExtra("orderinfo")).getOrderId();
		for (MyorderInfo order : api().getMyorderInfo(10, 1, "1")) {
			if (id == null || id.equals(order.getOrderId())) {
				assertEquals(shop, order.getShopName());
				assertEquals(total, Float.parseFloat(order.getFactPrice()), 0);
				return order.getOrderId();
			}
		}
		throw new AssertionError("no order " + id);
	}

	/**
	 * Picks the day in the calendar that the form's date view opens and hands the calendar's answer back to the
	 * form; returns the date shown, or null when the calendar took no date.
	 */
	private static String choose(YuDingActivity form, int dateView, Calendar day) {
		form.findViewById(dateView).performClick();
		Intent toCalendar = shadowOf(form).peekNextStartedActivityForResult().intent;
		CalendarActivity calendar = follow(form, CalendarActivity.class);
		Calendar now = Calendar.getInstance();
		if (day.get(Calendar.MONTH) != now.get(Calendar.MONTH)) {
			calendar.findViewById(R.id.calendar_next_month).performClick();
		}
		GridView days = (GridView) calendar.findViewById(R.id.calendar_grid);
		for (int i = 0; i < days.getAdapter().getCount(); i++) {
			Calendar cell = (Calendar) days.getAdapter().getItem(i);
			if (cell != null && cell.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
				days.performItemClick(null, i, i);
			}
		}
		if (!calendar.isFinishing()) {
			return null;
		}
		shadowOf(form).receiveResult(toCalendar, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
		return ((TextView) form.findViewById(dateView)).getText().toString();
	}
}
