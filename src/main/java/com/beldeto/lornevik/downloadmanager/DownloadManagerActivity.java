/*
 * Shows a shop's sound and 3D downloads as two lists, downloading and downloaded, switched by a
 * radio group over a view animator. initData starts a background task that fetches both lists from
 * the HTTP API and sorts each entry by whether its local file exists. The adapters then report
 * file-state changes through the "download_manager_activity_update_ui" broadcast, which this
 * activity's receiver turns into moves between the lists. Bulk begin, pause and delete act on the
 * static item map held by DownloadingListAdapter. The static mDownloadState and ALL_DOWNLOAD
 * fields record the last bulk action and are also read by that adapter.
 */
package com.beldeto.lornevik.downloadmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.ViewAnimator;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.constant.ZHConstant;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.AllSightDownloadItemInfo;
import com.beldeto.lornevik.model.SightDownloadItem;
import com.beldeto.lornevik.util.DialogUtil;
import com.beldeto.lornevik.util.DialogUtil.ClickListenerInterface;
import com.beldeto.lornevik.util.FileUtils;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManagerActivity extends BaseCommonActivityWithFragment implements OnClickListener {

  public static final String PAUSE = "pause";
  public static final String DOWNLOAD = "download";
  public static final String DELETE = "delete";
  public static final String GOON = "goon";
  public static final String DELETE_DOWNLOADING = "deleteDownloading";

  /**
   * Holds the last bulk action as one of the string constants above and starts empty. Because it
   * is static it outlives any one instance of this activity. beginAll and deleteAllDownloaded
   * compare against it to skip a repeated action.
   */
  public static String mDownloadState = "";
  public static List<AllSightDownloadItemInfo> mDownloadedList = new ArrayList<AllSightDownloadItemInfo>();
  /**
   * True while a begin-all is in effect. DownloadingListAdapter reads it in getView to start each
   * row it binds, and the pause and delete paths reset it.
   */
  public static boolean ALL_DOWNLOAD = false;

  ViewAnimator mViewAnimator;
  RadioGroup mRadioGroup;
  View mIndicator0;
  View mIndicator1;
  /**
   * A single worker thread, so the tasks that deleteAllDownloaded submits run one after another in
   * submission order.
   */
  ExecutorService mExecutorService = Executors.newFixedThreadPool(1);
  Button mDownloadingBegin;
  Button mDownloadingPause;
  Button mDownloadingDelete;
  Button mDownloadedDelete;

  TopTitleLayout mTopTitleLayout;

  DownloadingListAdapter mDownloadingListAdapter;
  public ListView mDownloadingListView;

  DownloadedListAdapter mDownloadedListAdapter;
  public ListView mDownloadedListView;
  String mShopId;
  String mFromWay;

  UpdateBroadcast updateBroadcast;

  @Override
  protected void preparedCreate(Bundle savedInstanceState) {
    setContentView(R.layout.guide_download_manager_activity);
    // Either extra may be absent; mShopId is passed unchanged to the sound-list request.
    mShopId = getIntent().getStringExtra("shopId");
    mFromWay = getIntent().getStringExtra("fromWay");
  }

  @Override
  protected void initView() {
    mTopTitleLayout = (TopTitleLayout) findViewById(R.id.guide_download_manager_activity_toptitle);
    mTopTitleLayout.setTitle("景点语音下载");
    mTopTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
    mViewAnimator = (ViewAnimator) findViewById(R.id.guide_download_manager_activity_animator);
    mDownloadingListView = (ListView) findViewById(R.id.guide_download_manager_activity_downloading_listview);
    mRadioGroup = (RadioGroup) findViewById(R.id.guide_download_manager_activity_radiogroup);
    mIndicator0 = findViewById(R.id.guide_download_manager_activity_indicator0);
    mIndicator1 = findViewById(R.id.guide_download_manager_activity_indicator1);

    mRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(RadioGroup group, int checkId) {
        switch (checkId) {

        // The first button shows animator child 1 and refreshes the downloading adapter. The
        // second button shows child 0 and refreshes the downloaded adapter, so the child order in
        // the layout runs opposite to the button order.
        case R.id.guide_download_manager_activity_radiobutton0:
          mViewAnimator.setDisplayedChild(1);

          ((RadioButton) findViewById(R.id.guide_download_manager_activity_radiobutton0))
              .setTextColor(Color.parseColor("#118d02"));
          ((RadioButton) findViewById(R.id.guide_download_manager_activity_radiobutton1))
              .setTextColor(Color.parseColor("#7b7b7b"));
          mIndicator0.setVisibility(View.VISIBLE);
          mIndicator1.setVisibility(View.INVISIBLE);

          mDownloadingListAdapter.notifyDataSetChanged();

          break;

        case R.id.guide_download_manager_activity_radiobutton1:

          ((RadioButton) findViewById(R.id.guide_download_manager_activity_radiobutton1))
              .setTextColor(Color.parseColor("#118d02"));
          ((RadioButton) findViewById(R.id.guide_download_manager_activity_radiobutton0))
              .setTextColor(Color.parseColor("#7b7b7b"));
          mViewAnimator.setDisplayedChild(0);
          mIndicator0.setVisibility(View.INVISIBLE);
          mIndicator1.setVisibility(View.VISIBLE);

          mDownloadedListAdapter.notifyDataSetChanged();
          break;

        default:
          break;
        }
      }
    });

    mDownloadingListAdapter = new DownloadingListAdapter(this);
    mDownloadingListView.setAdapter(mDownloadingListAdapter);
    mDownloadingListView.setOnItemClickListener(new OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position,
          long id) {
        // Setting PAUSE here keeps a later begin-all from being skipped by the early return in
        // beginAll, which needs the state to be DOWNLOAD.
        mDownloadState = PAUSE;
        // Looks the row's item up by id in the shared map. The adapter creates that entry when it
        // binds the row, so any row that has been displayed has one.
        String soundId = mDownloadingListAdapter.getList().get(position)
            .getId();
        DownloadingListAdapter.mSightDownloadItemMap.get(soundId).click();

      }
    });

    mDownloadedListView = (ListView) findViewById(R.id.guide_download_manager_activity_downloaded_listview);
    mDownloadedListAdapter = new DownloadedListAdapter(this);
    mDownloadedListView.setAdapter(mDownloadedListAdapter);

    mDownloadingBegin = (Button) findViewById(R.id.guide_download_manager_activity_downloading_begin);
    mDownloadingBegin.setOnClickListener(this);
    mDownloadingPause = (Button) findViewById(R.id.guide_download_manager_activity_downloading_pause);
    mDownloadingPause.setOnClickListener(this);
    mDownloadingDelete = (Button) findViewById(R.id.guide_download_manager_activity_downloading_delete);
    mDownloadingDelete.setOnClickListener(this);
    mDownloadedDelete = (Button) findViewById(R.id.guide_download_manager_activity_downloaded_delete);
    mDownloadedDelete.setOnClickListener(this);

  }

  @Override
  protected void initData() {
    // The action registered here must match the one the adapters and deleteAllDownloaded send. The
    // receiver is unregistered in onDestroy.
    new GetDownloadInfoTask(this).execute();
    updateBroadcast = new UpdateBroadcast();
    IntentFilter filter = new IntentFilter();
    filter.addAction("download_manager_activity_update_ui");
    registerReceiver(updateBroadcast, filter);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.guide_download_manager_activity_downloading_begin:

      beginAll();

      break;

    case R.id.guide_download_manager_activity_downloading_pause:

      pauseAll();

      break;

    case R.id.guide_download_manager_activity_downloading_delete:

      deleteAllDownloading();

      break;

    case R.id.guide_download_manager_activity_downloaded_delete:

      // The confirmation dialog only opens when the downloaded list has at least one entry.
      if (mDownloadedListAdapter.getList().size() > 0) {
        showDeleteAllDownloadedDialog();
      }

      break;

    default:
      break;
    }
  }

  void showDeleteAllDownloadedDialog() {
    final DialogUtil.AllDeleteDialog dialog = new DialogUtil.AllDeleteDialog(
        this, "确认", "亲，你真的要抛弃我们吗？", "确定", "取消");
    dialog.show();
    dialog.setClicklistener(new ClickListenerInterface() {

      @Override
      public void doConfirm() {
        deleteAllDownloaded();
        dialog.dismiss();
      }

      @Override
      public void doCancle() {
        dialog.dismiss();
      }
    });
  }

  void beginAll() {
    // A second begin-all is ignored while one is in effect. An item click, a pause or a delete
    // changes the state and lets it run again.
    if (mDownloadState.equals(DOWNLOAD) && ALL_DOWNLOAD) {
      return;
    }
    ALL_DOWNLOAD = true;
    SightDownloadItem temp = null;
    // Visits items in the map's insertion order, so temp ends as the last item added and only that
    // item gets setFlag.
    for (SightDownloadItem item : DownloadingListAdapter.mSightDownloadItemMap
        .values()) {
      item.begin();
      temp = item;
    }
    if (temp != null) {
      temp.setFlag();
    } else {
      // With an empty map nothing was started, so the flag is cleared, although the state below
      // still becomes DOWNLOAD.
      ALL_DOWNLOAD = false;
    }
    mDownloadState = DOWNLOAD;
  }

  void pauseAll() {
    ALL_DOWNLOAD = false;
    for (SightDownloadItem item : DownloadingListAdapter.mSightDownloadItemMap
        .values()) {
      item.pasue();
    }
    mDownloadState = PAUSE;
  }

  void deleteAllDownloading() {
    ALL_DOWNLOAD = false;
    for (SightDownloadItem item : DownloadingListAdapter.mSightDownloadItemMap
        .values()) {
      item.deleteDownloading();
    }
    mDownloadState = DELETE_DOWNLOADING;
  }

  // Deletes a file or a directory together with everything inside it.
  private static boolean deleteDir(File dir) {
    // Children are removed depth first, because File.delete fails on a non-empty directory. The
    // first failure stops the walk and returns false, leaving the remaining entries in place.
    if (dir.isDirectory()) {
      String[] children = dir.list();
      for (int i = 0; i < children.length; i++) {
        boolean success = deleteDir(new File(dir, children[i]));
        if (!success) {
          return false;
        }
      }
    }
    return dir.delete();
  }

  void deleteAllDownloaded() {
    ALL_DOWNLOAD = false;
    // Returns at once when the previous bulk action was this one, so a second confirm with no
    // other action in between queues nothing.
    if (mDownloadState == DELETE) {
      return;
    }
    showLoadingDialog(R.string.delete_loading);
    // Submits one deletion task per entry. A sound entry removes only its local file; any other
    // entry removes its whole parent directory.
    for (final AllSightDownloadItemInfo info : mDownloadedListAdapter.getList()) {
      mExecutorService.submit(new Runnable() {
        @Override
        public void run() {
          if (info.isSound()) {
            new File(info.getLocalPath()).delete();
          } else {
            deleteDir(new File(info.getParentpath()));
          }
        }
      });
    }

    // This task is queued last on the single-thread executor, so it runs after every deletion
    // above. Its broadcast carries no position extra, so the receiver only refreshes both lists.
    mExecutorService.submit(new Runnable() {

      @Override
      public void run() {
        Intent intent = new Intent("download_manager_activity_update_ui");
        sendBroadcast(intent);
        dismissLoadingDialog();
      }
    });

    mDownloadState = DELETE;
  }

  @Override
  protected void onStop() {
    // Pauses every download whenever the activity leaves the screen, which also clears
    // ALL_DOWNLOAD.
    pauseAll();
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    unregisterReceiver(updateBroadcast);
    super.onDestroy();
  }

  /**
   * Runs both list requests off the main thread and fills the two adapters with the merged result.
   */
  class GetDownloadInfoTask extends
      CommonAsyncTask<List<AllSightDownloadItemInfo>> {

    public GetDownloadInfoTask(Context context) {
      super(context);
    }

    @Override
    public List<AllSightDownloadItemInfo> onDoInBackgroup()
        throws NetworkUnavailableException, HttpApiException,
        HttpParseException {
      List<AllSightDownloadItemInfo> soundAnd3D = new ArrayList<AllSightDownloadItemInfo>();
      ArrayList<AllSightDownloadItemInfo> soundList = (ArrayList<AllSightDownloadItemInfo>) ((HttpApi) ZHApplication
          .getInstance().getApi()).getAllSightDownloadList(mShopId);
      ArrayList<AllSightDownloadItemInfo> _3dList = (ArrayList<AllSightDownloadItemInfo>) ((HttpApi) ZHApplication
          .getInstance().getApi())
          .getAllSight3DDownloadList(ZHConstant.QUAN_SHI_DISTRIC);
      // A null list from either request is skipped, so when both requests return null the result
      // is an empty list rather than null.
      if (soundList != null) {
        soundAnd3D.addAll(soundList);
      }
      if (_3dList != null) {
        soundAnd3D.addAll(_3dList);
      }
      return soundAnd3D;
    }

    @Override
    public void onAfterDoInBackgroup(List<AllSightDownloadItemInfo> v) {
      // Both lists are rebuilt from scratch on each run, so running the task again does not
      // duplicate entries.
      mDownloadingListAdapter.clear();
      mDownloadedListAdapter.clear();

      if (v != null && v.size() > 0) {
        for (AllSightDownloadItemInfo info : v) {
          // Sound entries are always kept; any other entry is kept only when its small map zip is
          // set and non-empty. A kept entry goes to the downloaded list when its local file
          // exists, otherwise to the downloading list.
          if (info.isSound()
              || (info.getSmallMapZip() != null && !info.getSmallMapZip()
                  .equals(""))) {
            if (FileUtils.fileIsExists(info.getLocalPath())) {

              mDownloadedListAdapter.getList().add(info);

            } else {

              mDownloadingListAdapter.getList().add(info);

            }
          }
        }
      }

      mDownloadingListAdapter.notifyDataSetChanged();
      mDownloadedListAdapter.notifyDataSetChanged();
    }

  }

  /**
   * Moves one entry between the lists by position, then refreshes both.
   */
  class UpdateBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

      // -2 marks an absent extra. For example, position 3 with five downloading entries moves the
      // fourth entry to the end of the downloaded list, while position 5 on that list is ignored.
      if (intent.getIntExtra("downloading_to_downloaded", -2) != -2) {
        int position = intent.getIntExtra("downloading_to_downloaded", -2);
        if (mDownloadingListAdapter.getList().size() > 0
            && position < mDownloadingListAdapter.getList().size()) {
          mDownloadedListAdapter.getList().add(
              mDownloadingListAdapter.getList().remove(position));
        }

      } else if (intent.getIntExtra("downloaded_to_downloading", -2) != -2) {
        int position = intent.getIntExtra("downloaded_to_downloading", -2);

        if (mDownloadedListAdapter.getList().size() > 0
            && position < mDownloadedListAdapter.getList().size()) {
          mDownloadingListAdapter.getList().add(
              mDownloadedListAdapter.getList().remove(position));
        }
      }

      // Runs on every broadcast, including the one from deleteAllDownloaded that carries neither
      // extra.
      mDownloadedListAdapter.notifyDataSetChanged();
      mDownloadingListAdapter.notifyDataSetChanged();

    }
  }
}
