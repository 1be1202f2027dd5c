package com.beldeto.core.util;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {

	private static final String TAG = "beldeto";

	public static void DEBUG(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void DEBUG(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void ERROR(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void ERROR(Throwable tr) {
		Log.e(TAG, String.valueOf(tr.getMessage()), tr);
	}
}
