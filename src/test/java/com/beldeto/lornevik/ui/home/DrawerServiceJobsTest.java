package com.beldeto.lornevik.ui.home;

import static com.lornevik.zhhh.TestSupport.api;
import static com.lornevik.zhhh.TestSupport.app;
import static com.lornevik.zhhh.TestSupport.follow;
import static com.lornevik.zhhh.TestSupport.texts;
import static com.lornevik.zhhh.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.util.ItiYan_DateUtil;
import com.beldeto.core.view.HorizontalListView;
import com.beldeto.lornevik.Lantern_Festival.BroadcastReportActivity;
import com.beldeto.lornevik.model.AskInfo;
import com.beldeto.lornevik.model.BroadcastInfo;
import com.beldeto.lornevik.model.ListInfo;
import com.beldeto.lornevik.model.ParkingInfo;
import com.beldeto.lornevik.model.SimpleListInfo;
import com.beldeto.lornevik.ui.assigner.AssignActivity;
import com.beldeto.lornevik.ui.leftfragment.BroadParkingActivity;
import com.beldeto.lornevik.ui.leftfragment.ParkingActivity;
import com.beldeto.lornevik.util.CropImageActivity;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.AppTestRunner;
import com.lornevik.zhhh.R;
import com.lornevik.zhhh.TestSupport;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import javax.imageio.ImageIO;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The drawer's services: customer service, help numbers, and the staff's broadcast and parking entries. */
@RunWith(AppTestRunner.class)
public class DrawerServiceJobsTest {

	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	private static MenuAcitivity openMenu() throws Exception {
		final MenuAcitivity menu = Robolectric.buildActivity(MenuAcitivity.class).setup().get();
		waitFor("the home feed", new Callable<Boolean>() {
			public Boolean call() {
				return texts(menu.getWindow().getDecorView()).contains("℃");
			}
		});
		return menu;
	}

	private static View drawer() {
		return MenuAcitivity.menuView.getSlidingMenu().getMenu();
	}

	private static String rows(List<AskInfo> questions) {
		StringBuilder shown = new StringBuilder();
		for (AskInfo question : questions) {
			shown.append(question.getComments()).append('\n');
		}
		return shown.toString();
	}

	private static String shownQuestions(PullToRefreshListView list) {
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < list.getRefreshableView().getAdapter().getCount(); i++) {
			shown.append(((AskInfo) list.getRefreshableView().getAdapter().getItem(i)).getComments()).append('\n');
		}
		return shown.toString();
	}

	@Test
	public void customerServiceListsTheQuestionsWithAnswersTakesMineAndDials() throws Exception {
		app().setCityID("3206");
		app().setCityName("南通");
		TestSupport.login("13812345678", "123456");
		MenuAcitivity menu = openMenu();
		assertFalse(drawer().findViewById(R.id.tobroadcast).isShown() || drawer().findViewById(R.id.tobroadcastroad).isShown());
		drawer().findViewById(R.id.service).performClick();
		final AssignActivity service = follow(menu, AssignActivity.class);
		final PullToRefreshListView list = (PullToRefreshListView) service.findViewById(R.id.askonline_list);
		final List<AskInfo> all = api().getAskInfo("5", "1", "0");
		waitFor("the questions", new Callable<Boolean>() {
			public Boolean call() {
				return shownQuestions(list).equals(rows(all));
			}
		});

		service.findViewById(R.id.btn_ask).performClick();
		assertEquals("请先输入内容！", TestSupport.toastText());

		final String mine = "濠河夜游的游船几点开始？";
		((EditText) service.findViewById(R.id.question)).setText(mine);
		service.findViewById(R.id.btn_ask).performClick();
		waitFor("my question", new Callable<Boolean>() {
			public Boolean call() {
				return shownQuestions(list).startsWith(mine + "\n");
			}
		});
		assertEquals("发送成功", TestSupport.toastText());
		assertEquals("", ((EditText) service.findViewById(R.id.question)).getText().toString());
		service.findViewById(R.id.my_ask).performClick();
		final List<AskInfo> asked = api().getAskInfo("5", "1", "1");
		waitFor("my questions", new Callable<Boolean>() {
			public Boolean call() {
				return shownQuestions(list).equals(rows(asked));
			}
		});
		for (AskInfo question : asked) {
			if (question.getServiceProcessList().size() > 0) {
				String answer = "[答:][" + question.getServiceProcessList().get(0).getOperDesc() + "]";
				assertTrue(texts(list), texts(list).contains("[" + question.getComments() + "]") && texts(list).contains(answer));
			}
		}

		((TopTitleLayout) service.findViewById(R.id.head)).getRight_first_image().performClick();
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.callphone).performClick();
		Intent dial = shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:12301", dial.getDataString());
	}

	@Test
	public void helpListsTheCitysNumbersAndARowCallsItsNumber() throws Exception {
		app().setCityID("3206");
		app().setCityName("南通");
		MenuAcitivity menu = openMenu();
		drawer().findViewById(R.id.left_help_layout).performClick();
		HelpActivity help = follow(menu, HelpActivity.class);
		final PullToRefreshListView list = (PullToRefreshListView) help.findViewById(R.id.list);
		final List<ListInfo> numbers = api().getHelpList(10, 1);
		waitFor("the numbers", new Callable<Boolean>() {
			public Boolean call() {
				return list.getRefreshableView().getAdapter().getCount() == numbers.size();
			}
		});
		for (int i = 0; i < numbers.size(); i++) {
			assertEquals(numbers.get(i).getPhoneNumber(), ((ListInfo) list.getRefreshableView().getAdapter().getItem(i)).getPhoneNumber());
		}
		ListInfo first = numbers.get(0);
		assertTrue(texts(list), texts(list).contains("[" + first.getName() + "][" + first.getPhoneNumber() + "][" + first.getAddress() + "]"));
		assertTrue(numbers.size() > 1);
		list.getRefreshableView().performItemClick(null, 1, 1);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("[确定拨打电话？][" + numbers.get(1).getPhoneNumber() + "][拨打][取消]", texts(ask.getWindow().getDecorView()));
		ask.findViewById(R.id.btn_wait).performClick();
		Intent call = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + numbers.get(1).getPhoneNumber(), call.getDataString());
		assertFalse(ask.isShowing());
	}

	/** Opens the drop-down of places with the view and, once they have come, picks the one with the name. */
	private static void pick(View opener, String name) throws Exception {
		opener.performClick();
		final ListView menu = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
		final List<SimpleListInfo> places = api().getChoice(10, 1);
		waitFor("the places", new Callable<Boolean>() {
			public Boolean call() {
				return menu.getAdapter().getCount() == places.size();
			}
		});
		for (int i = 0; i < places.size(); i++) {
			assertEquals(places.get(i).getShopName(), ((SimpleListInfo) menu.getAdapter().getItem(i)).getShopName());
			if (name.equals(places.get(i).getShopName())) {
				menu.performItemClick(null, i, i);
			}
		}
	}

	@Test
	public void aPlaceStaffMemberBroadcastsATextWithAPictureAndAScore() throws Exception {
		app().setCityID("3206");
		app().setCityName("南通");
		TestSupport.placeDevice(32.0160, 120.8580);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestSupport.login("13962800001", "123456");
		MenuAcitivity menu = openMenu();
		assertTrue(drawer().findViewById(R.id.tobroadcast).isShown());
		assertFalse(drawer().findViewById(R.id.tobroadcastroad).isShown());
		drawer().findViewById(R.id.tobroadcast).performClick();
		BroadcastReportActivity report = follow(menu, BroadcastReportActivity.class);
		pick(report.findViewById(R.id.title), "唐闸古镇");
		assertEquals("唐闸古镇", ((TextView) report.findViewById(R.id.title)).getText().toString());

		HorizontalListView photos = (HorizontalListView) report.findViewById(R.id.horizontalListView);
		photos.performItemClick(photos.getChildAt(0), 0, 0);
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_camera).performClick();
		Intent camera = shadowOf(report).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", shot);
		shadowOf(report).receiveResult(camera, Activity.RESULT_OK, null);
		CropImageActivity crop = follow(report, CropImageActivity.class);
		crop.findViewById(R.id.crop_ok).performClick();
		shadowOf(report).receiveResult(crop.getIntent(), Activity.RESULT_OK, shadowOf(crop).getResultIntent());
		assertEquals("1/6", ((TextView) report.findViewById(R.id.photono)).getText().toString());

		final String news = "唐闸古镇今晚有灯会，游客较少，欢迎参观。";
		((EditText) report.findViewById(R.id.comment)).setText(news);
		report.findViewById(R.id.sendok).performClick();
		assertTrue(report.isFinishing());
		waitFor("the broadcast", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				BroadcastInfo latest = api().getBroadcastInfo(10, 1).get(0);
				return news.equals(latest.getContent()) && "唐闸古镇".equals(latest.getShopName()) && latest.getImgList().size() == 1;
			}
		});

		drawer().findViewById(R.id.tobroadcast).performClick();
		final BroadcastReportActivity score = follow(menu, BroadcastReportActivity.class);
		score.findViewById(R.id.broad2).performClick();
		assertTrue(score.findViewById(R.id.fitbroad).isShown() && !score.findViewById(R.id.usuallybroad).isShown());
		score.findViewById(R.id.sendfitok).performClick();
		assertEquals("请填选择", ShadowToast.getTextOfLatestToast());
		pick(score.findViewById(R.id.chooseplace), "唐闸古镇");
		assertEquals("唐闸古镇", ((TextView) score.findViewById(R.id.chooseplace)).getText().toString());
		score.findViewById(R.id.org).performClick();
		score.findViewById(R.id.sendfitok).performClick();
		waitFor("the score", new Callable<Boolean>() {
			public Boolean call() {
				return score.isFinishing();
			}
		});
		assertEquals("播报成功", TestSupport.toastText());
		assertEquals("3", api().QueryTicketsInfoTask("100006").getViewspotBroadcast());
		api().sendScoreInfo("100006", "唐闸古镇", 1, "", 120.823, 32.063, "");
	}

	@Test
	public void aParkingStaffMemberChangesTheFreeSpacesThatTheParkingListThenShows() throws Exception {
		app().setCityID("3206");
		app().setCityName("南通");
		TestSupport.placeDevice(32.0160, 120.8580);
		TestSupport.login("13962800002", "123456");
		MenuAcitivity menu = openMenu();
		assertTrue(drawer().findViewById(R.id.tobroadcastroad).isShown());
		assertFalse(drawer().findViewById(R.id.tobroadcast).isShown());
		drawer().findViewById(R.id.tobroadcastroad).performClick();
		final BroadParkingActivity staff = follow(menu, BroadParkingActivity.class);
		staff.findViewById(R.id.send).performClick();
		assertEquals("请先选择", TestSupport.toastText());
		staff.findViewById(R.id.btn_order_add).performClick();
		assertEquals("请注意数量", TestSupport.toastText());
		assertEquals("", ((EditText) staff.findViewById(R.id.num_txt)).getText().toString());

		staff.findViewById(R.id.clicktitle).performClick();
		final ListView parks = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
		final List<ParkingInfo> all = api().getParkingInfo(30, 1, "0", "0");
		waitFor("the car parks", new Callable<Boolean>() {
			public Boolean call() {
				return parks.getAdapter().getCount() == all.size();
			}
		});
		int row = 0;
		while (!"濠河游客中心停车场".equals(all.get(row).getName())) {
			row++;
		}
		ParkingInfo park = all.get(row);
		parks.performItemClick(null, row, row);
		assertEquals("[濠河游客中心停车场]", texts(staff.findViewById(R.id.clicktitle)));
		assertEquals("[总车位：][" + park.getNum() + "][剩余车位：][" + park.getSurplusNum() + "]",
				texts((View) staff.findViewById(R.id.parkno).getParent()));
		assertEquals("[发布时间：][" + ItiYan_DateUtil.formatDateStrToOtherStrmy(park.getCreateDate()) + "]",
				texts((View) staff.findViewById(R.id.time).getParent()));
		staff.findViewById(R.id.btn_order_add).performClick();
		staff.findViewById(R.id.btn_order_add).performClick();
		staff.findViewById(R.id.btn_order_reduce).performClick();
		final String free = String.valueOf(Integer.parseInt(park.getSurplusNum()) + 1);
		assertEquals(free, ((EditText) staff.findViewById(R.id.num_txt)).getText().toString());
		staff.findViewById(R.id.send).performClick();
		waitFor("the new figure", new Callable<Boolean>() {
			public Boolean call() {
				return free.equals(((TextView) staff.findViewById(R.id.parkremain)).getText().toString());
			}
		});
		assertEquals("发布成功", TestSupport.toastText());
		for (ParkingInfo saved : api().getParkingInfo(30, 1, "0", "0")) {
			if (saved.getParkId().equals(park.getParkId())) {
				assertEquals(free, saved.getSurplusNum());
				assertEquals("[发布时间：][" + ItiYan_DateUtil.formatDateStrToOtherStrmy(saved.getCreateDate()) + "]",
						texts((View) staff.findViewById(R.id.time).getParent()));
			}
		}

		ParkingActivity list = Robolectric.buildActivity(ParkingActivity.class, new Intent(app(), ParkingActivity.class)).setup().get();
		final View rows = list.findViewById(R.id.parking_list);
		waitFor("the car parks", new Callable<Boolean>() {
			public Boolean call() {
				return texts(rows).contains("[濠河游客中心停车场][" + free + "空位/");
			}
		});
		api().changeParkingInfo(park.getParkId(), park.getName(), park.getNum(), park.getSurplusNum(), 120.858, 32.016, "");
	}
}
