package com.beldeto.lornevik.ui.home;

import static com.lornevik.zhhh.TestSupport.api;
import static com.lornevik.zhhh.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.beldeto.core.global.AppConfig;
import com.lornevik.zhhh.AppTestRunner;
import com.lornevik.zhhh.TestSupport;

import java.io.File;
import java.io.FileInputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** CheckNewWelcomeService: fetches the backend's welcome picture once per new address. */
@RunWith(AppTestRunner.class)
public class WelcomeServiceScreensTest {

	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	private static void run() {
		Intent start = new Intent(app(), CheckNewWelcomeService.class);
		Robolectric.buildIntentService(CheckNewWelcomeService.class, start).create().handleIntent();
	}

	@Test
	public void aNewWelcomePictureIsDownloadedOnceAndItsAddressKept() throws Exception {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
		prefs.edit().remove("welocme_imgurl").commit();
		File welcome = new File(AppConfig.getAppSDPath(), "welcome");
		welcome.delete();
		run();
		assertTrue(welcome.isFile());
		byte[] head = new byte[4];
		FileInputStream in = new FileInputStream(welcome);
		in.read(head);
		in.close();
		assertEquals("PNG", new String(head, 1, 3, "US-ASCII"));
		assertEquals(api().getNewWelcomeUrl(), prefs.getString("welocme_imgurl", ""));

		welcome.delete();
		run();
		assertFalse(welcome.exists());
	}
}
