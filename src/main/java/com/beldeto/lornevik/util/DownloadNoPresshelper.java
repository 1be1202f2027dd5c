package com.beldeto.lornevik.util;

import android.content.Context;

import com.beldeto.core.download.Downloadhelper;
import com.beldeto.core.util.ActivityUtil;

/**
 * 不显示下载进度的下载（WIFI下直接加载导览图）：后台下载地图压缩包并解压，
 * 完成后由Downloadhelper发送ActionCode.INTENT_INIT_MAP广播通知地图界面加载
 */
public class DownloadNoPresshelper {

	private Context context;

	/** 开始下载时是否提示（以提示文字代替进度框） */
	private boolean showTip;

	public DownloadNoPresshelper(Context context, boolean showTip) {
		this.context = context;
		this.showTip = showTip;
	}

	/**
	 * 下载地图压缩包并解压到unzipDir，完成后通知地图界面加载
	 * 
	 * @param title
	 *            提示文字
	 * @param url
	 *            压缩包地址
	 * @param zipPath
	 *            压缩包保存路径
	 * @param unzipDir
	 *            解压目录
	 */
	public void downLoadMapFile(String title, String url, String zipPath, String unzipDir) {
		if (showTip) {
			ActivityUtil.showToastView(context, title);
		}
		new Downloadhelper(context, false).downLoadMapFile(title, url, zipPath, unzipDir);
	}
}
