package com.beldeto.lornevik.ui.login;

import static com.lornevik.zhhh.TestSupport.api;
import static com.lornevik.zhhh.TestSupport.app;
import static com.lornevik.zhhh.TestSupport.follow;
import static com.lornevik.zhhh.TestSupport.texts;
import static com.lornevik.zhhh.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.beldeto.core.global.AppConfig;
import com.beldeto.core.http.BaseHttpAPI;
import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.core.view.wheel.WheelView;
import com.beldeto.lornevik.model.UserInfo;
import com.beldeto.lornevik.photo.HandsPhotoActivity;
import com.beldeto.lornevik.ui.home.MenuAcitivity;
import com.beldeto.lornevik.ui.personal.AboutUsActivity;
import com.beldeto.lornevik.ui.personal.ForgetPasswordActivity;
import com.beldeto.lornevik.ui.personal.MyActivityListActivity;
import com.beldeto.lornevik.ui.personal.PersonChangeAddressActivity;
import com.beldeto.lornevik.ui.personal.PersonInfoActivity;
import com.beldeto.lornevik.ui.personal.PersonMyFavActivity;
import com.beldeto.lornevik.ui.personal.PersonMyOrderActivity;
import com.beldeto.lornevik.ui.personal.PersonMyPointActivity;
import com.beldeto.lornevik.ui.personal.PersonMyUpLoadPhotoActivity;
import com.beldeto.lornevik.ui.personal.PersonTagActivity;
import com.beldeto.lornevik.ui.personal.PersonalActivity;
import com.beldeto.lornevik.ui.personal.SetupActivity;
import com.beldeto.lornevik.ui.tickets.TicketsDetailActivity;
import com.beldeto.lornevik.ui.tickets.YuDingActivity;
import com.beldeto.lornevik.util.CropImageActivity;
import com.lornevik.zhhh.AppTestRunner;
import com.lornevik.zhhh.R;
import com.lornevik.zhhh.TestSupport;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs from the launcher's menu: log in and out, register, passwords, profile and avatar, personal centre, tags. */
@RunWith(AppTestRunner.class)
public class AccountJobsTest {

	private static final String PASSWORD = "abc123";

	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	/** Runs the step that asks the backend for an SMS code and reads the code where the backend prints it. */
	private static String smsCode(final String phone, Callable<?> ask) throws Exception {
		final ByteArrayOutputStream log = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(log, true));
		try {
			ask.call();
			waitFor("the SMS to " + phone, new Callable<Boolean>() {
				public Boolean call() {
					return log.toString().contains("SMS to " + phone);
				}
			});
		} finally {
			System.setOut(console);
		}
		Matcher code = Pattern.compile("SMS to " + phone + ".*?(\\d{6})").matcher(log.toString());
		assertTrue(log.toString(), code.find());
		return code.group(1);
	}

	/** A new account of the test's own, registered on the backend as RegistAcivity does. */
	private static void register(final String phone, String nickName) throws Exception {
		String code = smsCode(phone, new Callable<String>() {
			public String call() throws Exception {
				return api().getRegiserMSM(phone);
			}
		});
		assertEquals("0", api().registerUser(phone, PASSWORD, code, "1", nickName));
	}

	private static ActivityController<MenuAcitivity> openMenu() {
		return Robolectric.buildActivity(MenuAcitivity.class).setup();
	}

	/** The view of the menu's tab. */
	private static View tab(MenuAcitivity menu, int index) {
		((FragmentTabHost) menu.findViewById(android.R.id.tabhost)).setCurrentTab(index);
		shadowOf(Looper.getMainLooper()).idle();
		return menu.getSupportFragmentManager().findFragmentByTag(menu.mFragmentTags[index]).getView();
	}

	private static View drawer() {
		return MenuAcitivity.menuView.getSlidingMenu().getMenu();
	}

	/** Forgets the screens started so far, so that the next one checked is the one the next click starts. */
	private static void drain(Activity activity) {
		while (shadowOf(activity).getNextStartedActivity() != null) {
		}
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static void waitForToast(final String text) throws Exception {
		waitFor("the message " + text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast())
						|| ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null
								&& text.equals(TestSupport.toastText());
			}
		});
	}

	private static void waitForFinish(final Activity screen) throws Exception {
		waitFor(screen.getClass().getSimpleName() + " to close", new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing();
			}
		});
	}

	private static void clickDialog(int button) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(button).performClick();
	}

	/** The upload host's answer to a photo-less avatar upload, which it files under the user still in session. */
	private static String cookielessUpload() {
		return BaseHttpAPI.postUploadFile("https://app.upload-host.example/zhhh_app/faceImageUpload.do",
				null, new ArrayList<Map<String, File>>());
	}

	@Test
	public void theDrawersLoginRefusesAWrongPasswordShowsTheUserAndTheTabsLogoutEndsTheSession() throws Exception {
		register("13700110001", "濠河游客甲");
		app().setIslogin(false);
		ActivityController<MenuAcitivity> controller = openMenu();
		MenuAcitivity menu = controller.get();
		assertTrue(texts(drawer()).contains("[点击登录]"));
		drain(menu);
		drawer().findViewById(R.id.login_layout).performClick();
		LoginActivity login = follow(menu, LoginActivity.class);
		type(login, R.id.input_phone, "13700110001");
		type(login, R.id.input_password, "wrong1");
		login.findViewById(R.id.btn_login).performClick();
		waitForToast("账号或密码错误");
		assertFalse(login.isFinishing());
		type(login, R.id.input_password, PASSWORD);
		login.findViewById(R.id.btn_login).performClick();
		waitForFinish(login);
		assertEquals("13700110001", SharedPreferenceUtil.getString("mobile", ""));
		assertEquals(PASSWORD, SharedPreferenceUtil.getString("wtf", ""));
		assertTrue(cookielessUpload(), cookielessUpload().contains("请选择图片"));

		controller.pause().resume();
		assertTrue(texts(drawer()).contains("[已登录]"));
		View mine = tab(menu, 4);
		assertTrue(texts(mine), texts(mine).contains("[濠河游客甲(普通用户)]"));
		mine.findViewById(R.id.cancel).performClick();
		drain(menu);
		clickDialog(R.id.dialog_positive);
		assertEquals(MenuAcitivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		waitFor("the session's end", new Callable<Boolean>() {
			public Boolean call() {
				return cookielessUpload().contains("请先登录");
			}
		});
		controller.pause().resume();
		assertTrue(texts(drawer()).contains("[点击登录]"));
		assertTrue(texts(mine), texts(mine).contains("[登录][注册]"));
		assertFalse(app().getIslogin());

		drain(menu);
		mine.findViewById(R.id.person_mytag).performClick();
		follow(menu, LoginActivity.class);
	}

	@Test
	public void aSessionTheBackendNoLongerKnowsSendsTheUserToLogin() throws Exception {
		UserInfo user = TestSupport.login("13812345678", "123456");
		api().exit();
		final MenuAcitivity menu = openMenu().get();
		drain(menu);
		tab(menu, 4).findViewById(R.id.person_mine).performClick();
		PersonInfoActivity info = follow(menu, PersonInfoActivity.class);
		assertTrue(texts(info.getWindow().getDecorView()).contains("[" + user.getNickName() + "]"));
		info.findViewById(R.id.right_text).performClick();
		waitForToast("您还没有登录或登录已失效，请重新登录");
		waitFor("the login screen", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(menu).peekNextStartedActivity() != null;
			}
		});
		follow(menu, LoginActivity.class);
		assertFalse(app().getIslogin());
	}

	@Test
	public void registeringNeedsAPhoneAndTheRightSmsCodeThenTheAccountLogsIn() throws Exception {
		final String phone = "13700110002";
		app().setIslogin(false);
		MenuAcitivity menu = openMenu().get();
		drain(menu);
		tab(menu, 4).findViewById(R.id.login).performClick();
		LoginActivity login = follow(menu, LoginActivity.class);
		login.findViewById(R.id.btn_free_register).performClick();
		final RegistAcivity regist = follow(login, RegistAcivity.class);
		regist.findViewById(R.id.register_get_code).performClick();
		waitForToast("请先输入电话");
		type(regist, R.id.register_phone, phone);
		String code = smsCode(phone, new Callable<Boolean>() {
			public Boolean call() {
				return regist.findViewById(R.id.register_get_code).performClick();
			}
		});
		waitForToast("短信发送成功");
		type(regist, R.id.register_password, PASSWORD);
		type(regist, R.id.register_nickname, "濠河游客乙");
		regist.findViewById(R.id.womaneradio).performClick();
		regist.findViewById(R.id.check_protocal).performClick();
		type(regist, R.id.register_code, code.equals("111111") ? "222222" : "111111");
		regist.findViewById(R.id.btn_register).performClick();
		waitForToast("验证码错误");
		assertFalse(regist.isFinishing());
		regist.findViewById(R.id.user_protocal_link).performClick();
		UserAgreement agreement = follow(regist, UserAgreement.class);
		assertTrue(texts(agreement.getWindow().getDecorView()).contains("[魅力濠河用户协议]"));
		assertEquals("http://app.example/zhhh_app/protocol.html", shadowOf((WebView) agreement
				.findViewById(R.id.webview)).getLastLoadedUrl());

		type(regist, R.id.register_code, code);
		regist.findViewById(R.id.btn_register).performClick();
		waitForFinish(regist);
		assertEquals("注册成功", TestSupport.toastText());
		type(login, R.id.input_phone, phone);
		type(login, R.id.input_password, PASSWORD);
		login.findViewById(R.id.btn_login).performClick();
		waitForFinish(login);
		assertEquals("濠河游客乙", app().getUser_2().getNickName());
		assertEquals("0", app().getUser_2().getSex());
		app().setIslogin(false);
	}

	@Test
	public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
		final String phone = "13700110003";
		register(phone, "濠河游客丙");
		app().setIslogin(false);
		MenuAcitivity menu = openMenu().get();
		drain(menu);
		drawer().findViewById(R.id.login_layout).performClick();
		LoginActivity login = follow(menu, LoginActivity.class);
		login.findViewById(R.id.right_text).performClick();
		final LForgetPasswordActivity forget = follow(login, LForgetPasswordActivity.class);
		forget.findViewById(R.id.get_code).performClick();
		waitForToast("请先填写手机号");
		type(forget, R.id.register_phone, phone);
		String code = smsCode(phone, new Callable<Boolean>() {
			public Boolean call() {
				return forget.findViewById(R.id.get_code).performClick();
			}
		});
		type(forget, R.id.register_code, code);
		type(forget, R.id.password, "new456");
		forget.findViewById(R.id.btn_submit).performClick();
		waitForFinish(forget);
		assertNull(api().login(phone, PASSWORD));
		assertEquals(phone, api().login(phone, "new456").getMobile());
	}

	@Test
	public void loggingInToBookATicketGoesOnToTheBooking() throws Exception {
		app().setIslogin(false);
		Intent open = new Intent(app(), TicketsDetailActivity.class);
		open.putExtra("shopId", api().getRecommentInfo(5, 1).get(0).getShopId());
		open.putExtra("shopName", "");
		TicketsDetailActivity spot = Robolectric.buildActivity(TicketsDetailActivity.class, open).setup().get();
		final ExpandableListView tickets = (ExpandableListView) spot.findViewById(R.id.expandablePinnedListView);
		waitFor("the tickets", new Callable<Boolean>() {
			public Boolean call() {
				return tickets.getExpandableListAdapter() != null
						&& tickets.getExpandableListAdapter().getChildrenCount(0) > 0;
			}
		});
		drain(spot);
		tickets.getExpandableListAdapter().getChildView(0, 0, false, null, tickets).findViewById(R.id.btn_child_order)
				.performClick();
		LoginActivity login = follow(spot, LoginActivity.class);
		String recordId = login.getIntent().getStringExtra("recordId");
		type(login, R.id.input_phone, "13812345678");
		type(login, R.id.input_password, "123456");
		login.findViewById(R.id.btn_login).performClick();
		waitForFinish(login);
		Intent booking = shadowOf(login).getNextStartedActivity();
		assertEquals(YuDingActivity.class.getName(), booking.getComponent().getClassName());
		assertEquals("10", booking.getStringExtra("fromtype"));
		assertEquals(recordId, booking.getStringExtra("recordId"));
		assertTrue(recordId.length() > 0);
		app().setIslogin(false);
	}

	@Test
	public void changingThePasswordRefusesAWrongOldOne() throws Exception {
		String phone = "13700110004";
		register(phone, "濠河游客丁");
		TestSupport.login(phone, PASSWORD);
		MenuAcitivity menu = openMenu().get();
		drain(menu);
		tab(menu, 4).findViewById(R.id.person_change_password).performClick();
		ForgetPasswordActivity change = follow(menu, ForgetPasswordActivity.class);
		type(change, R.id.origin_password, "wrong1");
		type(change, R.id.new_password, "new789");
		type(change, R.id.comfirm_new_password, "new789");
		change.findViewById(R.id.btn_change_comfirm).performClick();
		waitForToast("原密码不正确");
		assertFalse(change.isFinishing());
		type(change, R.id.origin_password, PASSWORD);
		change.findViewById(R.id.btn_change_comfirm).performClick();
		waitForFinish(change);
		assertNull(api().login(phone, PASSWORD));
		assertEquals(phone, api().login(phone, "new789").getMobile());
		app().setIslogin(false);
	}

	/** The item of the latest single-choice dialog that shows the text, chosen and confirmed. */
	private static void choose(String item) {
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence[] items = shadowOf(dialog).getItems();
		for (int i = 0; i < items.length; i++) {
			if (item.equals(items[i].toString())) {
				shadowOf(dialog).clickOnItem(i);
			}
		}
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitForLoading() throws Exception {
		final Dialog loading = ShadowDialog.getLatestDialog();
		waitFor("the loading", new Callable<Boolean>() {
			public Boolean call() {
				return !loading.isShowing();
			}
		});
	}

	@Test
	public void theProfilesNicknameSexBirthdayAndAddressAreSavedOnTheBackend() throws Exception {
		String phone = "13700110005";
		register(phone, "濠河游客戊");
		TestSupport.login(phone, PASSWORD);
		MenuAcitivity menu = openMenu().get();
		drain(menu);
		tab(menu, 4).findViewById(R.id.person_mine).performClick();
		PersonInfoActivity info = follow(menu, PersonInfoActivity.class);
		assertTrue(texts(info.getWindow().getDecorView()).contains("[" + phone + "]"));
		type(info, R.id.user_nickname, "濠河新名");
		info.findViewById(R.id.sexrel).performClick();
		choose("女");
		info.findViewById(R.id.user_birthtime).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog picker = ShadowDialog.getLatestDialog();
		((WheelView) picker.findViewById(R.id.wheelView1)).setCurrentItem(1990 - (Calendar.getInstance().get(Calendar.YEAR) - 40));
		((WheelView) picker.findViewById(R.id.wheelView2)).setCurrentItem(4);
		((WheelView) picker.findViewById(R.id.wheelView3)).setCurrentItem(19);
		picker.findViewById(R.id.okBtn).performClick();
		assertFalse(picker.isShowing());

		drain(info);
		info.findViewById(R.id.address_re).performClick();
		Intent toAddress = shadowOf(info).getNextStartedActivityForResult().intent;
		PersonChangeAddressActivity address = Robolectric.buildActivity(PersonChangeAddressActivity.class, toAddress).setup()
				.get();
		waitForLoading();
		address.findViewById(R.id.province_re).performClick();
		choose("江苏省");
		waitForLoading();
		address.findViewById(R.id.city_re).performClick();
		choose("南通市");
		type(address, R.id.address, "濠河路1号");
		address.onBackPressed();
		shadowOf(info).receiveResult(toAddress, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
		info.findViewById(R.id.right_text).performClick();
		waitForFinish(info);

		UserInfo saved = TestSupport.login(phone, PASSWORD);
		assertEquals("濠河新名", saved.getNickName());
		assertEquals("0", saved.getSex());
		assertEquals("19900520", saved.getBirthday());
		assertEquals("32", saved.getProvinceId());
		assertEquals("3206", saved.getCityId());
		assertEquals("南通市", saved.getCityName());
		assertEquals("濠河路1号", saved.getAddress());
		drain(menu);
		tab(menu, 4).findViewById(R.id.person_mine).performClick();
		info = follow(menu, PersonInfoActivity.class);
		String shown = texts(info.getWindow().getDecorView());
		assertTrue(shown, shown.contains("[濠河新名]") && shown.contains("[女]") && shown.contains("[1990-05-20]")
				&& shown.contains("[江苏省南通市濠河路1号]"));
		drain(info);
		info.findViewById(R.id.address_re).performClick();
		toAddress = shadowOf(info).getNextStartedActivityForResult().intent;
		address = Robolectric.buildActivity(PersonChangeAddressActivity.class, toAddress).setup().get();
		waitForLoading();
		address.findViewById(R.id.city_re).performClick();
		choose("苏州市");
		address.findViewById(R.id.province_re).performClick();
		choose("浙江省");
		waitForLoading();
		address.findViewById(R.id.city_re).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		address.onBackPressed();
		shadowOf(info).receiveResult(toAddress, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
		info.findViewById(R.id.right_text).performClick();
		waitForFinish(info);
		saved = TestSupport.login(phone, PASSWORD);
		assertEquals("33 3301 杭州市", saved.getProvinceId() + " " + saved.getCityId() + " " + saved.getCityName());
		app().setIslogin(false);
	}

	@Test
	public void aPictureFromTheGalleryIsCroppedAndUploadedAsTheAvatar() throws Exception {
		final String phone = "13700110006";
		register(phone, "濠河游客己");
		final String before = TestSupport.login(phone, PASSWORD).getUserImg();
		SharedPreferenceUtil.setString("mobile", phone);
		SharedPreferenceUtil.setString("wtf", PASSWORD);
		File picture = new File(app().getCacheDir(), "gallery.png");
		Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(picture);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		MenuAcitivity menu = openMenu().get();
		tab(menu, 4).findViewById(R.id.person_icon).performClick();
		PopupWindow choice = shadowOf(app()).getLatestPopupWindow();
		assertTrue(choice.isShowing());
		drain(menu);
		choice.getContentView().findViewById(R.id.btn_album).performClick();
		Intent gallery = shadowOf(menu).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		assertEquals("image/*", gallery.getType());
		shadowOf(menu).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent toCrop = shadowOf(menu).getNextStartedActivityForResult().intent;
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop).setup().get();
		crop.findViewById(R.id.crop_ok).performClick();
		assertTrue(crop.isFinishing());
		shadowOf(menu).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		waitForToast("上传成功");
		final String face = api().login(phone, PASSWORD).getUserImg();
		assertFalse(face.equals(before));
		waitFor("the new avatar on the 我的 tab", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return face.equals(app().getUser_2().getUserImg())
						&& !MemoryCacheUtil.findCachedBitmapsForImageUri(face, ImageLoader.getInstance().getMemoryCache()).isEmpty();
			}
		});
		app().setIslogin(false);
	}

	/** Clicks each entry and checks the screen it starts; the account group's own screens are opened too. */
	private static void openEach(Activity from, View entries, int[] ids, Class<?>[] screens) {
		for (int i = 0; i < ids.length; i++) {
			drain(from);
			entries.findViewById(ids[i]).performClick();
			Intent next = shadowOf(from).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			if (screens[i].getPackage().getName().endsWith("ui.personal") && !screens[i].getSimpleName().startsWith("PersonMy")
					|| screens[i] == PersonMyPointActivity.class) {
				Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup();
			}
		}
	}

	@Test
	public void everyEntryOfTheMeTabAndOfTheDrawersPersonalPageOpensItsScreenAndThePageLogsOut() throws Exception {
		register("13700110007", "濠河游客庚");
		TestSupport.login("13700110007", PASSWORD);
		ActivityController<MenuAcitivity> controller = openMenu();
		MenuAcitivity menu = controller.get();
		openEach(menu, tab(menu, 4), new int[] { R.id.person_mine, R.id.mine_user_profile, R.id.person_mytickets,
				R.id.person_by_layout_mytickets, R.id.person_myfav, R.id.person_by_layout_myfav, R.id.person_takephoto,
				R.id.person_myphoto, R.id.person_activity, R.id.person_mytag, R.id.person_mypoint,
				R.id.person_change_password, R.id.person_setup, R.id.person_aboutus }, new Class<?>[] {
				PersonInfoActivity.class, PersonInfoActivity.class, PersonMyOrderActivity.class, PersonMyOrderActivity.class,
				PersonMyFavActivity.class, PersonMyFavActivity.class, HandsPhotoActivity.class,
				PersonMyUpLoadPhotoActivity.class, MyActivityListActivity.class, PersonTagActivity.class,
				PersonMyPointActivity.class, ForgetPasswordActivity.class, SetupActivity.class, AboutUsActivity.class });

		drain(menu);
		drawer().findViewById(R.id.login_layout).performClick();
		PersonalActivity page = follow(menu, PersonalActivity.class);
		assertTrue(texts(page.getWindow().getDecorView()).contains("[濠河游客庚(普通用户)]"));
		openEach(page, page.getWindow().getDecorView(), new int[] { R.id.person_mine, R.id.mine_user_profile,
				R.id.person_mytickets, R.id.person_myfav, R.id.person_takephoto, R.id.person_myphoto, R.id.person_activity,
				R.id.person_mytag, R.id.person_change_password, R.id.person_setup, R.id.person_aboutus }, new Class<?>[] {
				PersonInfoActivity.class, PersonInfoActivity.class, PersonMyOrderActivity.class, PersonMyFavActivity.class,
				HandsPhotoActivity.class, PersonMyUpLoadPhotoActivity.class, MyActivityListActivity.class,
				PersonTagActivity.class, ForgetPasswordActivity.class, SetupActivity.class, AboutUsActivity.class });
		page.findViewById(R.id.person_icon_area).performClick();
		assertTrue(shadowOf(app()).getLatestPopupWindow().isShowing());
		shadowOf(app()).getLatestPopupWindow().dismiss();

		page.findViewById(R.id.cancel).performClick();
		drain(page);
		clickDialog(R.id.dialog_positive);
		assertTrue(page.isFinishing());
		assertEquals(MenuAcitivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		waitFor("the session's end", new Callable<Boolean>() {
			public Boolean call() {
				return cookielessUpload().contains("请先登录");
			}
		});
		controller.pause().resume();
		assertTrue(texts(drawer()).contains("[点击登录]"));
	}

	@Test
	public void setupSwitchesPushAndImagesClearsTheCacheChecksForUpdatesAndShowsAbout() throws Exception {
		MenuAcitivity menu = openMenu().get();
		waitFor("the start's update offer", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		clickDialog(R.id.dialog_negative);
		drain(menu);
		drawer().findViewById(R.id.fragment_left_setting).performClick();
		SetupActivity setup = follow(menu, SetupActivity.class);
		setup.findViewById(R.id.setup_push).performClick();
		setup.findViewById(R.id.setup_img).performClick();
		assertFalse(app().isEnablePushNotification());
		assertFalse(app().isEnableImg());
		setup.findViewById(R.id.setup_push).performClick();
		setup.findViewById(R.id.setup_img).performClick();
		assertTrue(app().isEnablePushNotification() && app().isEnableImg());

		File cached = new File(AppConfig.getAppImageSDPath(), "cached.jpg");
		cached.getParentFile().mkdirs();
		new FileOutputStream(cached).close();
		setup.findViewById(R.id.setup_clear_cache).performClick();
		assertFalse(cached.exists());
		assertEquals("缓存已清除", TestSupport.toastText());

		setup.findViewById(R.id.setup_check_update).performClick();
		waitFor("the update offer", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog().isShowing();
			}
		});
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("2.1.0"));
		clickDialog(R.id.dialog_negative);
		drain(setup);
		setup.findViewById(R.id.setup_about).performClick();
		String about = texts(follow(setup, AboutUsActivity.class).getWindow().getDecorView());
		assertTrue(about, about.contains("[关于我们][魅力濠河][版本 1.0]"));
	}

	@Test
	public void twoTagsAddedAndOneDeletedLeaveTheOtherForTheNextVisit() throws Exception {
		TestSupport.login("13812345678", "123456");
		app().setCityName("南通");
		MenuAcitivity menu = openMenu().get();
		drain(menu);
		tab(menu, 4).findViewById(R.id.person_mytag).performClick();
		PersonTagActivity tags = follow(menu, PersonTagActivity.class);
		tags.findViewById(R.id.btn_add).performClick();
		assertEquals("请先输入内容", TestSupport.toastText());
		type(tags, R.id.add_tab, "园林");
		tags.findViewById(R.id.btn_add).performClick();
		type(tags, R.id.add_tab, "美食");
		tags.findViewById(R.id.btn_add).performClick();
		TestSupport.waitForText(tags, "[美食][园林]");
		ListView list = (ListView) tags.findViewById(R.id.my_lable_List);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		tags.finish();

		drain(menu);
		tab(menu, 4).findViewById(R.id.person_mytag).performClick();
		PersonTagActivity again = follow(menu, PersonTagActivity.class);
		TestSupport.waitForText(again, "[园林]");
		assertFalse(texts(again.getWindow().getDecorView()).contains("美食"));
		app().setIslogin(false);
	}
}
