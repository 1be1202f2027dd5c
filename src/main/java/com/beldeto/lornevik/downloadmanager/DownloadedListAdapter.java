/*
 * Binds the downloaded entries to swipeable rows, each showing a thumbnail, a title, a size and a
 * delete area revealed from the right edge. Every bind registers a fresh SightDownloadItem, with
 * no state view or progress bar, in a static map keyed by entry id. The delete area calls delete
 * on that map entry. A row whose local file has gone sends a broadcast that makes the activity
 * move it back to the downloading list.
 */
package com.beldeto.lornevik.downloadmanager;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.SwipeLayout.DragEdge;
import com.daimajia.swipe.SwipeLayout.ShowMode;
import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.lornevik.model.AllSightDownloadItemInfo;
import com.beldeto.lornevik.model.SightDownloadItem;
import com.beldeto.lornevik.util.FileUtils;
import com.lornevik.zhhh.R;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadedListAdapter extends
    BaseCacheListAdapter<AllSightDownloadItemInfo> {

  /**
   * A concurrent map shared by every instance; a later bind for the same id replaces the earlier
   * item.
   */
  public static Map<String, SightDownloadItem> mSightDownloadItemMap = new ConcurrentHashMap<String, SightDownloadItem>();
  Context mContext;
  View nullView;

  public DownloadedListAdapter(Context context) {
    super(context);
    mContext = context;
    nullView = new View(context);
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    final AllSightDownloadItemInfo info = getItem(position);
    ViewHolder holder;
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = View.inflate(mContext,
          R.layout.guide_downloaded_list_item, null);
      holder.imageView = (ImageView) convertView
          .findViewById(R.id.guide_downloaded_listitem_image);

      holder.title = (TextView) convertView
          .findViewById(R.id.guide_downloaded_listitem_textview_title);

      holder.fileSize = (TextView) convertView
          .findViewById(R.id.guide_downloaded_listitem_textview_filesize);

      holder.bottomLayout = (LinearLayout) convertView
          .findViewById(R.id.guide_downloaded_listitem_bottom);

      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    // The broadcast carries this row's current position, which the activity's receiver uses to
    // remove the entry from this adapter's list.
    if (!isFileExist(getSavePath(info))) {
      Intent intent = new Intent("download_manager_activity_update_ui");
      intent.putExtra("downloaded_to_downloading", position);
      mContext.sendBroadcast(intent);
    }

    if (info.isSound()) {
      setCacheImage(holder.imageView, info.getImg(),
          R.drawable.default_small, 1);
    } else {
      setCacheImage(holder.imageView, info.getSmallUrl(),
          R.drawable.default_small, 1);
    }

    holder.title.setText(info.getName());

    // Divides the size by 1024 and truncates to two decimals. For example, 2560 gives 2.5 and 1000
    // gives 0.97.
    holder.fileSize.setText(
        "文件大小：" + (int) ((info.getSize() / 1024.0 * 100.0)) / 100.0 + "M");

    ((SwipeLayout) convertView).setShowMode(ShowMode.LayDown);
    ((SwipeLayout) convertView).setDragEdge(DragEdge.Right);

    holder.bottomLayout.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View arg0) {
        // The map entry is written further down in this same call, so the id is present by the
        // time the row can be clicked.
        mSightDownloadItemMap.get(info.getId()).delete();
      }
    });

    SightDownloadItem downloadItem = new SightDownloadItem(info, null, null,
        mContext, position);
    // Each bind builds a new item even when the id is already mapped, with the row's current
    // position.
    mSightDownloadItemMap.put(info.getId(), downloadItem);

    return convertView;
  }

  boolean isFileExist(String path) {
    return FileUtils.fileIsExists(path);
  }

  String getSavePath(AllSightDownloadItemInfo guideInfo) {
    return guideInfo.getLocalPath();
  }

  static class ViewHolder {
    ImageView imageView;
    TextView title;
    TextView fileSize;
    LinearLayout bottomLayout;
  }
}
