package com.beldeto.lornevik.ui.login;

import static com.lornevik.zhhh.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.lornevik.zhhh.AppTestRunner;
import com.lornevik.zhhh.R;
import com.lornevik.zhhh.TestSupport;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The older register form RegistAcivity1: it asks the backend for an SMS code; its register task sends nothing. */
@RunWith(AppTestRunner.class)
public class RegistScreensTest {

	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	private static void waitForToast(final String text) throws Exception {
		waitFor("the message " + text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void theCodeNeedsAPhoneAndIsSentToANewOne() throws Exception {
		RegistAcivity1 form = Robolectric.buildActivity(RegistAcivity1.class).setup().get();
		form.findViewById(R.id.register_get_code).performClick();
		waitForToast("请先输入电话");
		((EditText) form.findViewById(R.id.register_phone)).setText("13700930003");
		form.findViewById(R.id.register_get_code).performClick();
		waitForToast("短信发送成功");
		form.findViewById(R.id.btn_register).performClick();
		assertEquals("请先完整填写内容", ShadowToast.getTextOfLatestToast());
	}
}
