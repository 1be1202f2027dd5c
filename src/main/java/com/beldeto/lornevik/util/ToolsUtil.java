package com.beldeto.lornevik.util;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 常用工具
 */
public class ToolsUtil {

	/**
	 * 当前应用的版本号(versionCode)，取不到时为0
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 当前系统时间，如 14:05
	 */
	public static String getSysTime() {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);
		return format.format(new Date());
	}
}
