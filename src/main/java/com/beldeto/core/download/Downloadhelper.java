package com.beldeto.core.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.beldeto.core.R;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.LogUtil;
import com.beldeto.lornevik.constant.ActionCode;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 文件下载：安装包（下载后安装）、地图压缩包（下载后解压并通知地图界面）、语音（后台下载后通知列表）
 */
public class Downloadhelper {

	/** 语音导览列表的类型：1 视频/图文导览，2 语音导览 */
	private static final int GUIDE_TYPE_FR = 1;

	private Context context;
	private boolean showProgress;

	/**
	 * @param showProgress
	 *            下载安装包和地图时是否显示进度对话框
	 */
	public Downloadhelper(Context context, boolean showProgress) {
		this.context = context;
		this.showProgress = showProgress;
	}

	/**
	 * 下载安装包，完成后打开安装界面
	 * 
	 * @param title
	 *            进度对话框标题
	 */
	public void downLoadFile(String title, String url, final String savePath) {
		new DownloadTask(title, url, savePath, showProgress) {
			@Override
			protected void onDownloaded(File file) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}.execute();
	}

	/**
	 * 下载地图压缩包并解压到unzipDir，完成后发送ActionCode.INTENT_INIT_MAP广播
	 */
	public void downLoadMapFile(String title, String url, String zipPath, final String unzipDir) {
		new DownloadTask(title, url, zipPath, showProgress) {
			@Override
			protected boolean afterDownload(File file) {
				try {
					unzip(file, new File(unzipDir));
					file.delete();
					return true;
				} catch (IOException e) {
					LogUtil.ERROR(e);
					return false;
				}
			}

			@Override
			protected void onDownloaded(File file) {
				context.sendBroadcast(new Intent(ActionCode.INTENT_INIT_MAP));
			}
		}.execute();
	}

	/**
	 * 后台下载语音（不显示进度），完成后通知导览列表刷新
	 * 
	 * @param position
	 *            列表中的位置
	 * @param guideType
	 *            1 视频/图文导览列表，2 语音导览列表
	 */
	public void downLoadNOPressFile(String title, String url, String savePath, final int position,
			final int guideType) {
		ActivityUtil.showToastView(context, title);
		new DownloadTask(title, url, savePath, false) {
			@Override
			protected void onDownloaded(File file) {
				Intent intent = new Intent(guideType == GUIDE_TYPE_FR ? ActionCode.INTENT_SHOW_FRPLAY
						: ActionCode.INTENT_SHOW_ACPLAY);
				intent.putExtra("type", "Down");
				intent.putExtra("position", position);
				context.sendBroadcast(intent);
			}
		}.execute();
	}

	private static void unzip(File zip, File dir) throws IOException {
		ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
		try {
			ZipEntry entry;
			byte[] buf = new byte[8192];
			while ((entry = in.getNextEntry()) != null) {
				File target = new File(dir, entry.getName());
				String base = dir.getCanonicalPath();
				String path = target.getCanonicalPath();
				if (!path.equals(base) && !path.startsWith(base + File.separator)) {
					throw new IOException("Invalid zip entry: " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				OutputStream out = new BufferedOutputStream(new FileOutputStream(target));
				try {
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
				} finally {
					out.close();
				}
			}
		} finally {
			in.close();
		}
	}

	/**
	 * 下载到文件，可显示进度对话框；成功后在主线程调用onDownloaded，失败时提示
	 */
	private abstract class DownloadTask extends AsyncTask<Void, Integer, Boolean> {
		private String title;
		private String url;
		private File file;
		private boolean withDialog;
		private ProgressDialog dialog;

		DownloadTask(String title, String url, String savePath, boolean withDialog) {
			this.title = title;
			this.url = url;
			this.file = new File(savePath);
			this.withDialog = withDialog;
		}

		@Override
		protected void onPreExecute() {
			if (withDialog) {
				dialog = new ProgressDialog(context);
				dialog.setTitle(title);
				dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				dialog.setMax(100);
				dialog.setCancelable(false);
				dialog.show();
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			HttpURLConnection conn = null;
			InputStream in = null;
			OutputStream out = null;
			try {
				File dir = file.getParentFile();
				if (dir != null && !dir.exists()) {
					dir.mkdirs();
				}
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(30000);
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
				}
				int total = conn.getContentLength();
				in = conn.getInputStream();
				out = new FileOutputStream(file);
				byte[] buf = new byte[8192];
				int n;
				long done = 0;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					done += n;
					if (total > 0) {
						publishProgress((int) (done * 100 / total));
					}
				}
				out.close();
				out = null;
				return afterDownload(file);
			} catch (IOException e) {
				LogUtil.ERROR(e);
				file.delete();
				return false;
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					LogUtil.ERROR(e);
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		/**
		 * 下载完成后在后台线程执行（如解压）
		 * 
		 * @return 是否成功
		 */
		protected boolean afterDownload(File file) {
			return true;
		}

		protected abstract void onDownloaded(File file);

		@Override
		protected void onProgressUpdate(Integer... values) {
			if (dialog != null) {
				dialog.setProgress(values[0]);
			}
		}

		@Override
		protected void onPostExecute(Boolean success) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			if (success) {
				onDownloaded(file);
			} else {
				ActivityUtil.showToastView(context, context.getString(R.string.text_download_failed));
			}
		}
	}
}
