/*
 * Binds the entries still to be downloaded to rows showing a thumbnail, a title, a size, a state
 * text and a progress bar. A static map keyed by entry id keeps one SightDownloadItem per entry
 * across binds. Each bind points that item at the row's current views and position, so a recycled
 * row updates the right item. The activity's bulk actions iterate the same map, and while its
 * ALL_DOWNLOAD flag is set each bound row is started. The progress shown at bind time comes from
 * the size of the partial file on disk.
 */
package com.beldeto.lornevik.downloadmanager;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.lornevik.model.AllSightDownloadItemInfo;
import com.beldeto.lornevik.model.SightDownloadItem;
import com.beldeto.lornevik.util.FileUtils;
import com.lornevik.zhhh.R;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadingListAdapter extends
		BaseCacheListAdapter<AllSightDownloadItemInfo> {

	public static final String PAUSE = "pause";
	public static final String DOWNLOAD = "download";
	public static final String DELETE = "delete";
	public static final String GOON = "goon";
	// Suffix of a partially downloaded file
	static final String POSTFIX = ".zou1zou";
	/**
	 * Keeps insertion order, which fixes the order in which beginAll visits items and makes the
	 * last one added the one it flags.
	 */
	public static Map<String, SightDownloadItem> mSightDownloadItemMap = new LinkedHashMap<String, SightDownloadItem>();
	/**
	 * Two core and two maximum threads with an unbounded queue, so at most two tasks run at once
	 * and the rest wait in order.
	 */
	public static ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(2, 2,
			10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

	final ImageLoader imageLoader = ImageLoader.getInstance();
	Context mContext;
	View nullView;

	public DownloadingListAdapter(Context context) {
		super(context);
		mContext = context;
		nullView = new View(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final AllSightDownloadItemInfo info = getItem(position);

		final ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.guide_downloading_list_item, null);

			mViewHolder = new ViewHolder();
			mViewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.guide_downloading_listitem_image);
			mViewHolder.title = (TextView) convertView
					.findViewById(R.id.guide_downloading_listitem_textview_title);
			mViewHolder.fileSize = (TextView) convertView
					.findViewById(R.id.guide_downloading_listitem_filesize);
			mViewHolder.downloadState = (TextView) convertView
					.findViewById(R.id.guide_downloading_listitem_textview_state);
			mViewHolder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.guide_downloading_listitem_progressbar);

			mViewHolder.bottomLayout = (LinearLayout) convertView
					.findViewById(R.id.guide_downloading_listitem_bottom);

			convertView.setTag(mViewHolder);

		} else {

			mViewHolder = (ViewHolder) convertView.getTag();
		}

		// An existing item is rebound rather than replaced, so it keeps its state when its row
		// scrolls away and back or is recycled.
		if (mSightDownloadItemMap.get(info.getId()) != null) {

			SightDownloadItem sightDownloadItem = mSightDownloadItemMap
					.get(info.getId());

			sightDownloadItem.setPosition(position);
			sightDownloadItem.setInfo(info);
			sightDownloadItem
					.setmDownloadStateTextView(mViewHolder.downloadState);
			sightDownloadItem.setmProgressBar(mViewHolder.progressBar);

		} else {

			SightDownloadItem downloadItem = new SightDownloadItem(info,
					mViewHolder.downloadState, mViewHolder.progressBar,
					mContext, position);
			mSightDownloadItemMap.put(info.getId(), downloadItem);

		}

		// A finished local file means the entry belongs in the downloaded list, and the broadcast
		// makes the activity move it by this position.
		if (isFileExist(info.getLocalPath())) {
			Intent intent = new Intent("download_manager_activity_update_ui");
			intent.putExtra("downloading_to_downloaded", position);
			mContext.sendBroadcast(intent);
		}

		if (info.isSound()) {
			setCacheImage(mViewHolder.imageView, info.getImg(),
					R.drawable.default_small, 1);
		} else {
			setCacheImage(mViewHolder.imageView, info.getSmallUrl(),
					R.drawable.default_small, 1);
		}

		mViewHolder.title.setText(info.getName());

		// Uses the same truncation as the downloaded list but without a label, so 2560 shows as
		// 2.5M.
		mViewHolder.fileSize.setText((int) ((info.getSize() / 1024.0 * 100.0)) / 100.0
				+ "M");

		mViewHolder.bottomLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mSightDownloadItemMap.get(info.getId()).deleteDownloading();
			}
		});

		// While a begin-all is in effect, binding a row starts its item. This covers rows whose
		// items did not exist yet when beginAll ran.
		if (DownloadManagerActivity.ALL_DOWNLOAD) {
			mSightDownloadItemMap.get(info.getId()).begin();
		}

		long fileSize = getFileSize(info);
		// The bar's maximum is the raw entry size, the same value the size text divides by 1024.
		mViewHolder.progressBar.setMax((int) fileSize);
		long savedFileSize = 0;
		String savePath = getSavePath(info);
		// The partial file is the save path with POSTFIX appended. Its byte length divided by 1024
		// becomes the secondary progress, so 512000 bytes gives 500.
		if (isFileExist(savePath + POSTFIX)) {
			savedFileSize = getSavedSize(savePath + POSTFIX);
		}

		// A non-empty partial file shows the paused text. Otherwise the row shows the waiting text
		// and both progress values are zero.
		if (savedFileSize > 0) {
			mViewHolder.downloadState.setText("已暂停");
			int progress = (int) savedFileSize / 1024;
			mViewHolder.progressBar.setSecondaryProgress(progress);
			mViewHolder.progressBar.setProgress(0);
		} else {

			mViewHolder.downloadState.setText("等待下载");
			mViewHolder.progressBar.setSecondaryProgress(0);
			mViewHolder.progressBar.setProgress(0);
		}

		return convertView;
	}
	
	String getSavePath(AllSightDownloadItemInfo guideInfo) {
		 return guideInfo.getLocalPath();
    }

	boolean isFileExist(String path) {
		return FileUtils.fileIsExists(path);
	}

	long getFileSize(AllSightDownloadItemInfo guideInfo) {
		return guideInfo.getSize();
	}

	long getSavedSize(String path) {
		return new File(path).length();
	}

	static final class ViewHolder {
		ImageView imageView;
		TextView downloadState;
		TextView title;
		TextView fileSize;
		LinearLayout bottomLayout;
		ProgressBar progressBar;
	}
}
