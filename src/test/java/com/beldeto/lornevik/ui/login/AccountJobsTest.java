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
import android.app.Dialog;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.EditText;

import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.lornevik.model.UserInfo;
import com.beldeto.lornevik.ui.home.MenuAcitivity;
import com.lornevik.zhhh.AppTestRunner;
import com.lornevik.zhhh.R;
import com.lornevik.zhhh.TestSupport;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs from the launcher's menu: log in and out, register, recover a password. */
@RunWith(AppTestRunner.class)
public class AccountJobsTest {

	static final String PASSWORD = "abc123";

	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	/** Runs the step that asks the backend for an SMS code and reads the code where the backend prints it. */
	static String smsCode(final String phone, Callable<?> ask) throws Exception {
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
	static void register(final String phone, String nickName) throws Exception {
		String code = smsCode(phone, new Callable<String>() {
			public String call() throws Exception {
				return api().getRegiserMSM(phone);
			}
		});
		assertEquals("0", api().registerUser(phone, PASSWORD, code, "1", nickName));
	}

	static ActivityController<MenuAcitivity> openMenu() {
		return Robolectric.buildActivity(MenuAcitivity.class).setup();
	}

	/** The view of the menu's tab. */
	static View tab(MenuAcitivity menu, int index) {
		((FragmentTabHost) menu.findViewById(android.R.id.tabhost)).setCurrentTab(index);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return menu.getSupportFragmentManager().findFragmentByTag(menu.mFragmentTags[index]).getView();
	}

	static View drawer() {
		return MenuAcitivity.menuView.getSlidingMenu().getMenu();
	}

	/** Forgets the screens started so far, so that the next one checked is the one the next click starts. */
	static void drain(Activity activity) {
		while (shadowOf(activity).getNextStartedActivity() != null) {
		}
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static void waitForToast(final String text) throws Exception {
		waitFor("the message " + text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast())
						|| ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null
								&& text.equals(TestSupport.toastText());
			}
		});
	}

	static void waitForFinish(final Activity screen) throws Exception {
		waitFor(screen.getClass().getSimpleName() + " to close", new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing();
			}
		});
	}

	static void clickDialog(int button) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(button).performClick();
	}

	/** The upload host's answer to a photo-less avatar upload, which it files under the user still in session. */
	static String cookielessUpload() {
		return com.beldeto.core.http.BaseHttpAPI.postUploadFile("https://app.upload-host.example/zhhh_app/faceImageUpload.do",
				null, new java.util.ArrayList<java.util.Map<String, java.io.File>>());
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
		com.beldeto.lornevik.ui.personal.PersonInfoActivity info = follow(menu,
				com.beldeto.lornevik.ui.personal.PersonInfoActivity.class);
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
		assertEquals("http://app.example/zhhh_app/protocol.html", shadowOf((android.webkit.WebView) agreement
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
		android.content.Intent open = new android.content.Intent(app(),
				com.beldeto.lornevik.ui.tickets.TicketsDetailActivity.class);
		open.putExtra("shopId", api().getRecommentInfo(5, 1).get(0).getShopId());
		open.putExtra("shopName", "");
		com.beldeto.lornevik.ui.tickets.TicketsDetailActivity spot = Robolectric.buildActivity(
				com.beldeto.lornevik.ui.tickets.TicketsDetailActivity.class, open).setup().get();
		final android.widget.ExpandableListView tickets = (android.widget.ExpandableListView) spot
				.findViewById(R.id.expandablePinnedListView);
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
		android.content.Intent booking = shadowOf(login).getNextStartedActivity();
		assertEquals(com.beldeto.lornevik.ui.tickets.YuDingActivity.class.getName(), booking.getComponent().getClassName());
		assertEquals("10", booking.getStringExtra("fromtype"));
		assertEquals(recordId, booking.getStringExtra("recordId"));
		assertTrue(recordId.length() > 0);
		app().setIslogin(false);
	}
}
