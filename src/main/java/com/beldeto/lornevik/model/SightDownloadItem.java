/*
 * Drives one item's resumable HTTP download, its pause, resume and delete actions, and the
 * list-row views that show its progress. Each action sets mDownloadState and, where work is
 * needed, runs a DownloadTask whose first parameter picks the mode: empty for download, or DELETE
 * or DELETE_DOWNLOADING. The transfer loop rereads mDownloadState after every read, so pasue(),
 * click() or a delete takes effect on the next chunk. Bytes go to the save path with POSTFIX
 * appended and are renamed on success. onPostExecute then broadcasts a UI update and, only on
 * success for non-sound items, queues unzipping.
 */
package com.beldeto.lornevik.model;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.Log;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beldeto.core.global.AppConfig;
import com.beldeto.lornevik.downloadmanager.DownloadManagerActivity;
import com.beldeto.lornevik.downloadmanager.DownloadingListAdapter;
import com.beldeto.lornevik.util.FileUtils;
import com.beldeto.lornevik.util.ZipToFile;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SightDownloadItem {
	/**
	 * State values: PAUSE is set while a transfer runs, GOON once a pause is requested, and
	 * DOWNLOAD when idle or when a delete is requested. DELETE and DELETE_DOWNLOADING are only
	 * ever task parameters.
	 */
	public static final String DOWNLOAD = "download";
	public static final String PAUSE = "pause";
	public static final String GOON = "goon";
	public static final String DELETE = "delete";
	public static final String DELETE_DOWNLOADING = "deleteDownloading";

	/**
	 * 停止文件后缀名
	 */
	static final String POSTFIX = ".selvirel";

	Context mContext;
	AllSightDownloadItemInfo info;
	ProgressBar mProgressBar;
	TextView mDownloadStateTextView;
	/**
	 * Starts as DOWNLOAD, so the first click() starts a transfer.
	 */
	public String mDownloadState = DOWNLOAD;
	String path;
	int mFileCurrentSize;

	/**
	 * 表示这个item在Listview中的位置
	 */
	int mPosition;
	/**
	 * 单线程池,保证解压串行
	 */
	ExecutorService mExecutorService = Executors.newFixedThreadPool(1);

	String parentPath = AppConfig.getAppSDPath() + "/" + "download" + "/";

	/**
	 * path is taken from this first info only; setInfo does not recompute it, and the task reads
	 * getSavePath(info) fresh each time.
	 */
	public SightDownloadItem(AllSightDownloadItemInfo info,TextView downloadState, ProgressBar progressBar, Context context,int position){
		this.info = info;
		mDownloadStateTextView = downloadState;
		mProgressBar = progressBar;
		mContext = context;
		mPosition = position;
		path = getSavePath(info);
	}

	public void setPosition(int position){
		mPosition = position;
	}

	public void setInfo(AllSightDownloadItemInfo info) {
		this.info = info;
	}

	/**
	 * Rebinds row views when the list reuses them; onProgressUpdate reads these fields at publish
	 * time, so later updates go to the newly bound views.
	 */
	public void setmDownloadStateTextView(TextView mDownloadStateTextView) {
		this.mDownloadStateTextView = mDownloadStateTextView;
	}

	public void setmProgressBar(ProgressBar mProgressBar) {
		this.mProgressBar = mProgressBar;
	}

	String getSavePath(AllSightDownloadItemInfo info){
		return info.getLocalPath();
	}

	boolean isFileExist(String savePath){
		return FileUtils.fileIsExists(savePath);
	}

	long getFileSize(AllSightDownloadItemInfo info){
		return info.getSize();
	}
	long getSavedSize(String path){
		return new File(path).length();
	}

	/**
	 * Starts a task unless one is already running (state PAUSE). It goes to
	 * DownloadingListAdapter.EXECUTOR, while goon() and both deletes use
	 * AsyncTask.THREAD_POOL_EXECUTOR.
	 */
	public void begin() {
		if(mDownloadState != PAUSE){
			mDownloadState = PAUSE;
			new DownloadTask().executeOnExecutor(DownloadingListAdapter.EXECUTOR, "");
		}
	}

	/**
	 * Only flips the state; the running loop sees GOON on its next chunk, closes the streams,
	 * publishes 4 and keeps the partial file for a later Range resume.
	 */
	public void pasue(){
		mDownloadState = GOON;
	}
	void goon(){
		mDownloadState = PAUSE;
		new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
	}

	/**
	 * Runs DELETE mode, which removes the finished file or folder; if a transfer is running, the
	 * DOWNLOAD state also makes its loop stop and drop the partial file.
	 */
	public void delete() {
		mDownloadState = DOWNLOAD;
		new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, DELETE);
	}
	/**
	 * Makes the same state change as delete(), but the task only removes the partial file and
	 * resets the row with code 3.
	 */
	public void deleteDownloading() {
		mDownloadState = DOWNLOAD;
		new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, DELETE_DOWNLOADING);
	}
		
	/**
	 * A running download is paused; a paused or idle one starts a new task, which resumes from the
	 * partial file.
	 */
	public void click() {
		// 注意:满足条件时只执行一个用if else
		if (mDownloadState.equals(PAUSE)) {
			mDownloadState = GOON;
		} else if (mDownloadState.equals(GOON)
				|| mDownloadState.equals(DOWNLOAD)) {
			mDownloadState = PAUSE;
			new DownloadTask().executeOnExecutor(DownloadingListAdapter.EXECUTOR, "");
		}
	}
	public void setFlag(){
		//全选下载也是串行
		new AsyncTask<String, Void, Void>(){

			@Override
			protected Void doInBackground(String... params) {
				// This runs only when DownloadingListAdapter.EXECUTOR reaches the task, so it
				// follows whatever that executor runs before it.
				DownloadManagerActivity.ALL_DOWNLOAD = false;
				return null;
			}
		}.executeOnExecutor(DownloadingListAdapter.EXECUTOR, "");
	}
	class DownloadTask extends AsyncTask<String, Integer, Boolean> {
		public DownloadTask(){
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Views are touched only when mPosition is in the visible range, so a reused row is
			// not overwritten with this item's progress. Codes: 1 means one chunk written, 2
			// finished, 3 reset, 4 paused. mContext must be a DownloadManagerActivity, or the cast
			// throws.
			ListView listView = ((DownloadManagerActivity) mContext).mDownloadingListView;
			if (listView.getFirstVisiblePosition() <= mPosition
					&& mPosition <= listView.getLastVisiblePosition()) {
				if(values[0] == 2){
					mProgressBar.setSecondaryProgress(info.getSize());
				}else if(values[0] == 3){
					mDownloadStateTextView.setText("等待下载");
					mProgressBar.setSecondaryProgress(0);
					mProgressBar.setProgress(0);
				}else if(values[0] == 4){
					mDownloadStateTextView.setText("已暂停");
					// On pause only the primary bar is zeroed; the secondary bar keeps the amount
					// already downloaded.
					mProgressBar.setProgress(0);
				}else{
					// The percentage uses the secondary progress before this increment, with
					// integer division: 250 of a max of 1000 gives 25%. Each code-1 update adds 1
					// per chunk read, not per byte.
					mDownloadStateTextView.setText(mProgressBar.getSecondaryProgress() * 100 / mProgressBar.getMax() + "%");
					mProgressBar.incrementSecondaryProgressBy(values[0]);
					mProgressBar.setProgress(mProgressBar.getSecondaryProgress());
				}
			}

			super.onProgressUpdate(values);
		}

		/**
		 * Deletes children depth first, because File.delete() fails on a non-empty directory; it
		 * stops at the first failure and returns false, leaving the remaining entries in place.
		 */
		private boolean deleteDir(File dir){
			if (dir.isDirectory()) {
				String[] children = dir.list();
				for ( int i = 0; i < children.length; i ++ ) {
					boolean success = deleteDir(new File(dir, children[i]));
					if (!success) {
						return false;
					}
				}
			}
			return dir == null ? false : dir.delete();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			File dir = new File(info.getParentpath());
			// Runs in every mode, so the parent folder exists before the partial file is created.
			dir.mkdirs();
			String pauseFilePath = getSavePath(info) + POSTFIX;
			if(params[0].equals(DELETE)){
				if (info.isSound()) {
					if (isFileExist(getSavePath(info))) {
						new File(getSavePath(info)).delete();
					}
				}else{
					deleteDir(new File(info.getParentpath()));
				}
				
				// Puts this item back in the shared map under info.getId(), replacing any entry
				// with that key.
				DownloadingListAdapter.mSightDownloadItemMap.put(info.getId(), SightDownloadItem.this);
				return false;
			}
			if(params[0].equals(DELETE_DOWNLOADING)){
				if (isFileExist(pauseFilePath)) {
					new File(pauseFilePath).delete();
				}
				publishProgress(3);//删除后按下载,重置相关属性
				return false;
			}
			
			File file;
			long remoteFileSize = 0;

			// An existing partial file's length is the resume offset: with 40960 bytes saved, the
			// request asks for bytes=40960- and the stream appends after them.
			if (isFileExist(pauseFilePath)) {
				remoteFileSize = getSavedSize(pauseFilePath);
				file = new File(pauseFilePath);
			} else {
				file = new File(pauseFilePath);
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			try {
				URL url = new URL(info.getAutoUrl());
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				// 从已保存的大小处续传
				con.setRequestProperty("Range", "bytes=" + remoteFileSize + "-");
				InputStream in = new BufferedInputStream(con.getInputStream());
				byte[] buff = new byte[1024];
				int len = 0;
				OutputStream os = new FileOutputStream(file,true);
				while (true) {
					len = in.read(buff);
					if(len == -1){

						break;
					}
					// The state is checked after a read but before its write, so on a stop the
					// chunk just read is dropped and the file length still equals the bytes
					// written, which keeps the next Range offset correct.
					if (mDownloadState.equals(GOON)) {
						os.close();
						in.close();
						con.disconnect();

						publishProgress(4);

						return false;
					}
					if(mDownloadState.equals(DOWNLOAD)){
						os.close();
						in.close();
						con.disconnect();

						//下载过程中删除了，完成删除文件的工作
						new File(pauseFilePath).delete();
						publishProgress(3);

						return false;
					}
					os.write(buff, 0, len);
					publishProgress(1);
				}
				os.flush();
				os.close();
				in.close();
				con.disconnect();

				// The rename moves the completed file to the save path; code 2 then fills the
				// secondary bar to info.getSize().
				if (isFileExist(pauseFilePath)) {
					new File(pauseFilePath).renameTo(new File(getSavePath(info)));
					
					publishProgress(2);
					
					return true;
				}
			} catch (Exception e) {
				// Any failure returns false and keeps the partial file, so the next start resumes
				// from it.
				e.printStackTrace();
				Log.e(getClass().getSimpleName(),"exception");
			}
			
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Every outcome, pause and failure included, ends idle in DOWNLOAD, so a later click()
			// starts a new task.
			mDownloadState = DOWNLOAD;

			Intent intent = new Intent("download_manager_activity_update_ui");
			if (result) {
				// The extra is added only on success, so receivers tell completion apart by its
				// presence.
				intent.putExtra("downloading_to_downloaded", mPosition);

				// 只有非音频
				if (!info.isSound()) {
					//解压文件
					mExecutorService.submit(new Runnable() {

						@Override
						public void run() {
							Looper.getMainLooper();
							// mExecutorService belongs to this item, so it orders only this item's
							// unzips; the Looper is prepared only once for the pool's reused
							// thread, because Looper.prepare() throws if called twice on one
							// thread.
							if (Looper.myLooper() == null) {
								Looper.prepare();
							}
							try {
								ZipToFile.upZipFile(mContext ,info.getLocalPath(),info.getParentpath());
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
				}
			}


			mContext.sendBroadcast(intent);

			super.onPostExecute(result);
		}
	}

	/**
	 * Returns true only when o is this same object; the hash, state and shop checks only decide
	 * whether the identity test is reached. o must be non-null and, when hashes match, a
	 * SightDownloadItem, or the call throws.
	 */
	@Override
	public boolean equals(Object o) {
		boolean bool = false;
		if (this.hashCode() == o.hashCode()) {
			SightDownloadItem oo = (SightDownloadItem) o;
			if(mDownloadState.equals(oo.mDownloadState) && info.getShopId().equals(oo.info.getShopId())){
				if (this == o) {
					bool = true;
				}
			}
		}
		return bool;
	}
	/**
	 * Adds 16, the size and the numeric shopId: a size of 2048 and shopId "35" give 2099. A
	 * non-numeric shopId throws NumberFormatException, and the value changes when setInfo swaps
	 * info.
	 */
	@Override
	public int hashCode() {
		return (int) (16 + info.getSize() + Integer.valueOf(info.getShopId()));
	}
}
