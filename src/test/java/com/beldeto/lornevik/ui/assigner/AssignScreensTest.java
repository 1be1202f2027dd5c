package com.beldeto.lornevik.ui.assigner;

import static com.lornevik.zhhh.TestSupport.api;
import static com.lornevik.zhhh.TestSupport.app;
import static com.lornevik.zhhh.TestSupport.texts;
import static com.lornevik.zhhh.TestSupport.toastText;
import static com.lornevik.zhhh.TestSupport.waitFor;
import static com.lornevik.zhhh.TestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.beldeto.lornevik.ui.login.LoginActivity;
import com.lornevik.zhhh.AppTestRunner;
import com.lornevik.zhhh.R;
import com.lornevik.zhhh.TestSupport;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The 客服咨询 fragment, shown in a plain FragmentActivity: everyone's and my questions, asking one. */
@RunWith(AppTestRunner.class)
public class AssignScreensTest {

	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	private static FragmentActivity show(AssignFragment fragment) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		return host;
	}

	private static void waitForToast(final String text) throws Exception {
		waitFor("the message " + text, new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null && text.equals(toastText());
			}
		});
	}

	@Test
	public void aVisitorLogsInAsksAQuestionAndSeesItInBothLists() throws Exception {
		app().setIslogin(false);
		FragmentActivity anonymous = show(new AssignFragment());
		assertEquals(LoginActivity.class.getName(), shadowOf(anonymous).getNextStartedActivity().getComponent().getClassName());

		Runnable remove = backend.BackendServer.addRow("users", "{\"userId\":\"809301\",\"account\":\"13700930001\","
				+ "\"passwd\":\"e10adc3949ba59abbe56e057f20f883e\",\"nickName\":\"咨询游客\",\"mobile\":\"13700930001\"}");
		try {
			TestSupport.login("13700930001", "123456");
			final FragmentActivity host = show(new AssignFragment());
			final String newest = api().getAskInfo("10", "1", "0").get(0).getComments();
			waitForText(host, "[Q1.][" + newest + "]");
			host.findViewById(R.id.my_ask).performClick();
			waitFor("my empty list", new Callable<Boolean>() {
				public Boolean call() {
					return !texts(host.getWindow().getDecorView()).contains(newest);
				}
			});
			host.findViewById(R.id.btn_ask).performClick();
			waitForToast("请先输入内容！");

			((EditText) host.findViewById(R.id.question)).setText("濠河游船晚上几点停航？");
			host.findViewById(R.id.btn_ask).performClick();
			waitForToast("发送成功");
			waitForText(host, "[Q1.][濠河游船晚上几点停航？]");
			assertEquals("", ((EditText) host.findViewById(R.id.question)).getText().toString());
			assertTrue(!texts(host.getWindow().getDecorView()).contains("[Q2.]"));

			host.findViewById(R.id.ask_online).performClick();
			waitForText(host, "[Q1.][濠河游船晚上几点停航？]");
			waitForText(host, "[Q2.][" + newest + "]");
		} finally {
			remove.run();
			app().setIslogin(false);
		}
	}
}
