package com.beldeto.core.error;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.beldeto.core.util.PackageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把异常和设备信息写入应用目录下的crash文件夹，再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";
	private static CrashHandler instance;

	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveCrashInfo(ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveCrashInfo(Throwable ex) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		pw.println("version=" + PackageUtil.getVersion(context));
		pw.println("model=" + Build.MODEL);
		pw.println("sdk=" + Build.VERSION.SDK_INT);
		ex.printStackTrace(pw);
		pw.close();
		String text = sw.toString();
		Log.e(TAG, text);
		File dir = new File(context.getFilesDir(), "crash");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String name = "crash-" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + ".log";
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, name));
			out.write(text.getBytes("UTF-8"));
		} catch (IOException e) {
			Log.e(TAG, "保存崩溃信息失败", e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Log.e(TAG, "保存崩溃信息失败", e);
				}
			}
		}
	}
}
