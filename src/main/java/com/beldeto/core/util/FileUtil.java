package com.beldeto.core.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.beldeto.core.global.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件工具
 */
public class FileUtil {

	/**
	 * 外部存储是否可用
	 */
	public static boolean isSDCARDMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 删除目录下的所有文件和子目录（保留目录本身）
	 */
	public static void delAllFile(String path) {
		File dir = new File(path);
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				delAllFile(files[i].getAbsolutePath());
			}
			files[i].delete();
		}
	}

	/**
	 * 取URL中的文件名（最后一个/之后，不含参数）
	 */
	public static String getFileNameFromUrl(String url) {
		String name = url;
		int q = name.indexOf('?');
		if (q >= 0) {
			name = name.substring(0, q);
		}
		return name.substring(name.lastIndexOf('/') + 1);
	}

	/**
	 * 图片保存目录，外部存储不可用时为null
	 */
	public static String getImageDownFullDir() {
		if (!isSDCARDMounted()) {
			return null;
		}
		return AppConfig.getAppImageSDPath();
	}

	/**
	 * 由相册等返回的Uri取得文件路径
	 */
	public static String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			if (cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			return null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 取网络图片：先找图片目录中的缓存文件，没有时下载保存后再读取；width、height大于0时按其缩小读取
	 * 
	 * @param type
	 *            图片类别，区分同一地址的不同缓存
	 * @return 图片，失败时为null
	 */
	public static Bitmap getBitmapFromSDCache(String imageUrl, int type, int width, int height) {
		File file = new File(AppConfig.getAppImageSDPath(), Md5Util.MD5(imageUrl) + "_" + type);
		if (!file.exists()) {
			try {
				download(imageUrl, file);
			} catch (IOException e) {
				LogUtil.ERROR(e);
				file.delete();
				return null;
			}
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		if (width > 0 && height > 0) {
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
			int sample = 1;
			while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = sample;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
	}

	private static void download(String url, File file) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		InputStream in = null;
		OutputStream out = null;
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
			conn.disconnect();
		}
	}
}
