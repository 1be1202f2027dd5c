/*
 * Keeps the app's welcome image current in the background. It asks the app API for the current
 * welcome image URL and compares it with the last URL stored in default shared preferences. When
 * they differ, it downloads the image into "welcome_new" under the app's SD path, renames that
 * over "welcome", and records the new URL. Any exception prints its stack trace and stops the
 * service.
 */
package com.beldeto.lornevik.ui.home;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.beldeto.core.global.AppConfig;
import com.beldeto.lornevik.application.ZHApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CheckNewWelcomeService extends IntentService {

	public CheckNewWelcomeService() {
		super("checkNewWelcomeService");

	}

	/**
	 * Preference key that holds the URL of the last image downloaded. Stored values are found only
	 * under this exact spelling.
	 */
	private static final String WELCOME_IMGURL = "welocme_imgurl";

	@Override
	protected void onHandleIntent(Intent intent) {
		String imgurl = null;
		String dir = AppConfig.getAppSDPath() + "/";
		File orginalFile = new File(dir + "welcome");
		File newFile = new File(dir + "welcome_new");
		// 获取最新的WelcomeurlV保存在sharepreferce中，如果当前值和已经下载过的urlV值相同 则退出本service
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = sp.edit();
		String lastImgUrl = sp.getString(WELCOME_IMGURL, "");
		try {
			imgurl = ZHApplication.getInstance().getApi()
					.getNewWelcomeUrl();
			// A matching URL means the image is already on disk. The stored default is empty, so
			// on a first run any non-empty URL goes on to download.
			if (lastImgUrl.equals(imgurl)) {
				this.stopSelf();
				return;
			}

		} catch (Exception e) {
			this.stopSelf();
			e.printStackTrace();

		}
		// 下载最新的图片文件
		if (imgurl == null || imgurl.equals(""))
			return;
		newFile.deleteOnExit();
		try {
			URL url = new URL(imgurl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Asks for the body from its first byte, which means the whole file.
			conn.setRequestProperty("Range", "bytes=0-");
			InputStream is = new BufferedInputStream(conn.getInputStream());
			byte[] buffer = new byte[1024];

			// The false flag truncates whatever an earlier attempt left in the temporary file.
			OutputStream output = new FileOutputStream(newFile, false);
			int len;
			while ((len = is.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
			output.flush();
			output.close();
			is.close();
			conn.disconnect();
			newFile.createNewFile();
			orginalFile.deleteOnExit();
			// The download is written to the side file first and renamed onto "welcome" only when
			// complete. The URL is saved after that, so a failed download keeps the old URL and is
			// retried on the next run.
			newFile.renameTo(orginalFile);
			editor.putString(WELCOME_IMGURL, imgurl);
			editor.commit();
		} catch (Exception e) {
			this.stopSelf();
			e.printStackTrace();

		}
	}

}
