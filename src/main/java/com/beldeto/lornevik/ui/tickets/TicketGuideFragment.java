/*
 * Lists the audio guide entries for one scenic spot and controls playback through the media player
 * that GuideFrPlayerService holds in a static field. Pages of entries come from a background task
 * that shares mRefresh with refreshData and getMore. A broadcast chooses the entry: playfrRec
 * stores its url, soundId, introTxt and position, highlights the row and calls playMusic to start
 * the service. The play icon and seek bar act on GuideFrPlayerService.frMediaPlayer directly. The
 * back button saves the selection to shared preferences, and initData reads it back to restore the
 * highlight and intro text while audio keeps playing.
 */
package com.beldeto.lornevik.ui.tickets;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beldeto.core.activity.BaseFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.BaseListAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.adapter.GuideSoundfrListAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.constant.ActionCode;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.map.GuideMapActivity;
import com.beldeto.lornevik.model.Guide;
import com.beldeto.lornevik.service.GuideAcPlayerService;
import com.beldeto.lornevik.service.GuideFrPlayerService;
import com.beldeto.lornevik.util.DialogUtil;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.List;

/**
 * 景点语音导览
 */
public class TicketGuideFragment extends BaseFragment {
    private PullToRefreshListView guide_soundList; // listview
    private GuideSoundfrListAdapter guideSoundlistAdapter;
    private TopTitleLayout titleLayout;//头部标题
    /**
     * Shared with every getGuideSoundListTask: refreshData and getMore set its refresh flag, and
     * the task reads its page number for the request.
     */
    private RefreshInfo mRefresh = new RefreshInfo();
    private ZHApplication zhAPP = ZHApplication.getInstance();
    /**
     * Read from the activity's "shopid" extra in initData; it is used for the list request and
     * passed to GuideMapActivity as "viewspotId".
     */
    private String ticketId;

    private View play_layout;
    private String introTxt;

    /**
     * These selection fields are filled by playfrRec or restored from shared preferences in
     * initData, and the back button writes them out again.
     */
    private String url;
    private String soundId;
    private int itemPosition;
    private String imgurl;
    private ImageView closeimage;
    private String imageUrl;// 景点图片

    /**
     * Static fields hold one value for all instances, so each initView call replaces the views
     * that any static access reaches.
     */
    public static TextView txt_introduce;
    public static TextView txt_introduce_show;
    public static SeekBar mSoundSeekBar = null;
    public static ImageView img_sound_icon; //语音状态
    private ScrollView scrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册播放语音
        IntentFilter playFilter = new IntentFilter(ActionCode.INTENT_SHOW_FRPLAY);
        // From API 33 a runtime receiver must be flagged exported or not; RECEIVER_NOT_EXPORTED
        // limits it to the app's own broadcasts. The older overload accepts only senders that hold
        // PERMISSION_SHOW_PLAY.
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(playfrRec, playFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(playfrRec, playFilter, ActionCode.PERMISSION_SHOW_PLAY, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setRootView(inflater, R.layout.guide_sound_list_layout);
    }

    @Override
    protected void initView(View rootView) {
        //语音介绍
        closeimage = (ImageView) rootView.findViewById(R.id.closeimage);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollview);
        mSoundSeekBar = (SeekBar) rootView.findViewById(R.id.SoundSeekBar);

        // The seek bar uses the player's millisecond timeline: getDuration is the maximum and
        // getCurrentPosition the progress. It is only synced when a player already exists.
        mSoundSeekBar.setOnSeekBarChangeListener(new SeekBarChangeEvent());
        if (GuideFrPlayerService.frMediaPlayer != null) {
            mSoundSeekBar.setMax(GuideFrPlayerService.frMediaPlayer.getDuration());
            mSoundSeekBar.setProgress(GuideFrPlayerService.frMediaPlayer.getCurrentPosition());
        }

        play_layout = rootView.findViewById(R.id.play_layout);
        txt_introduce = (TextView) rootView.findViewById(R.id.txt_introduce);
        txt_introduce_show = (TextView) rootView.findViewById(R.id.txt_introduce_show);
        // Tapping the collapsed label shows the full scrolling intro; the expanded text and the
        // close image both collapse it again.
        txt_introduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                txt_introduce_show.setVisibility(View.VISIBLE);
                txt_introduce.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
            }
        });
        txt_introduce_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                txt_introduce.setVisibility(View.VISIBLE);
                txt_introduce_show.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
            }
        });
        closeimage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                txt_introduce.setVisibility(View.VISIBLE);
                txt_introduce_show.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
            }
        });
        // Lets text longer than the view scroll inside the TextView itself.
        txt_introduce_show.setMovementMethod(ScrollingMovementMethod.getInstance());
        img_sound_icon = (ImageView) rootView.findViewById(R.id.img_sound_icon);
        img_sound_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The other player service is stopped before this player is touched, so its audio
                // is not left running.
                Intent intent = new Intent(getActivity(), GuideAcPlayerService.class);
                getActivity().stopService(intent);
                // If a player exists, the tap toggles pause and resume. If not but a url is known,
                // playback starts through the service. If neither, a toast asks the user to pick
                // an entry. The guide_voice_play icon is shown while paused and
                // guide_voice_suspended while playing.
                if (GuideFrPlayerService.frMediaPlayer != null) {
                    if (GuideFrPlayerService.frMediaPlayer.isPlaying()) {
                        img_sound_icon.setBackgroundResource(R.drawable.guide_voice_play);
                        GuideFrPlayerService.frMediaPlayer.pause();
                    } else {
                        GuideFrPlayerService.frMediaPlayer.start();
                        img_sound_icon.setBackgroundResource(R.drawable.guide_voice_suspended);
                    }
                } else if (!StringUtil.isEmpty(url)) {
                    playMusic(1, url, soundId, introTxt);
                    img_sound_icon.setBackgroundResource(R.drawable.guide_voice_suspended);
                } else {
                    ActivityUtil.showToastView(getActivity(), "无法获取播放链接~请选播放条目！");
                }
            }
        });
        //景点语音列表
        guide_soundList = (PullToRefreshListView) rootView.findViewById(R.id.guide_sound_list);
        guideSoundlistAdapter = new GuideSoundfrListAdapter(getActivity(), imageUrl);
        guide_soundList.setAdapter(guideSoundlistAdapter);

        titleLayout = (TopTitleLayout) rootView.findViewById(R.id.title_layout);
        titleLayout.setTitle("景点语音导游");
        titleLayout.setVisibility(View.GONE);
        titleLayout.getLeftButton().setVisibility(View.VISIBLE);
        titleLayout.getRightButton().setVisibility(View.VISIBLE);
        titleLayout.getRightButton().setBackgroundResource(R.drawable.scenery_map);
        titleLayout.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Each map tap increments the app-wide counter before the check. If it starts at 0
                // and the user is not logged in, taps one and two open the map and tap three or
                // later shows the dialog.
                int num = zhAPP.getGuideMap() + 1;
                zhAPP.setGuideMap(num);
                if (zhAPP.getGuideMap() >= 3 && !zhAPP.getIslogin()) {
                    DialogUtil.showDialog(getActivity());
                } else {
                    Intent intent = new Intent(getActivity(), GuideMapActivity.class);
                    intent.putExtra("viewspotId", ticketId);
                    startActivity(intent);
                }
            }
        });
        //返回
        titleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the current selection so initData can restore it the next time this screen
                // opens.
                SharedPreferenceUtil.setString("mediaUrl", url);
                SharedPreferenceUtil.setString("shopid", soundId);
                SharedPreferenceUtil.setString("introTxt", introTxt);
                SharedPreferenceUtil.setInt("position", itemPosition);
                LogUtil.DEBUG("mediaUrl" + url + "soundName" + soundId + "position" + itemPosition);
                getActivity().finish();
            }
        });
        // A pull at the header reloads from the first request, and a pull at the footer loads the
        // next page.
        guide_soundList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                refreshData();
            }

            @Override
            public void onFooterRefresh() {
                getMore();
            }
        });
        //打开景点详情
        guide_soundList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The click position is passed straight to getItem, and the entry's shop id opens
                // its detail screen.
                Intent intent = new Intent(getActivity(), TicketsDetailActivity.class);
                intent.putExtra("shopId", ((Guide) guideSoundlistAdapter.getItem(arg2)).getShopId());
                startActivity(intent);

            }
        });
    }

    /**
     * 从列表获取信息
     */
    private BroadcastReceiver playfrRec = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            // The fields are overwritten before the type check, so a "Down" broadcast also
            // replaces url, soundId, introTxt and position with its extras. An absent position
            // becomes 0.
            String type = arg1.getStringExtra("type");
            introTxt = arg1.getStringExtra("comment");
            url = arg1.getStringExtra("url");
            soundId = arg1.getStringExtra("shopid");
            itemPosition = arg1.getIntExtra("position", 0);
            // "Down" only redraws the rows. Any other type shows the play area, sets the intro
            // text when present, highlights the row and restarts playback.
            if (!StringUtil.isEmpty(type) && type.equals("Down")) {
                guideSoundlistAdapter.notifyDataSetChanged();
            } else {
                if (!StringUtil.isEmpty(introTxt)) {
                    txt_introduce.setText(introTxt);
                    txt_introduce_show.setText(introTxt);
                }
                play_layout.setVisibility(View.VISIBLE);
                txt_introduce.setVisibility(View.VISIBLE);
                guideSoundlistAdapter.setPlaySeclection(itemPosition);
                guideSoundlistAdapter.notifyDataSetChanged();
                // Stops the other player service before starting GuideFrPlayerService with the new
                // url.
                Intent intent = new Intent(getActivity(), GuideAcPlayerService.class);
                getActivity().stopService(intent);
                playMusic(1, url, soundId, introTxt);
            }
        }
    };

    /**
     * 判断服务是否在运⾏
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningServices(30) returns at most 30 services. The loop matches each service's full
        // class name exactly against className and returns on the first hit.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    @Override
    protected void initData() {
        // The activity intent supplies the spot id for the list request and the image url.
        ticketId = this.getActivity().getIntent().getStringExtra("shopid"); // 景点id
        imageUrl = getActivity().getIntent().getStringExtra("imageUrl");
        refreshData();

        // Saved preferences win; the current field values serve only as defaults when nothing was
        // stored.
        itemPosition = SharedPreferenceUtil.getInt("position", 0);
        introTxt = SharedPreferenceUtil.getString("introTxt", introTxt);
        url = SharedPreferenceUtil.getString("mediaUrl", url);
        soundId = SharedPreferenceUtil.getString("shopid", soundId);

        LogUtil.DEBUG("isServiceRunning" + isServiceRunning(getActivity(), ".service.PlayerService"));
        // The highlight is restored only while audio plays and the saved position is not 0.
        // Position 0 is also the default when nothing was saved, so row 0 is never re-highlighted
        // here.
        if (GuideFrPlayerService.frMediaPlayer != null
                && (GuideFrPlayerService.frMediaPlayer.isPlaying() && itemPosition != 0)) {
            guideSoundlistAdapter.setPlaySeclection(SharedPreferenceUtil.getInt("position", 0));
            guideSoundlistAdapter.notifyDataSetChanged();
        }

        // When both blocks run, the intro text comes from this one, but the next block sets
        // visibility again by url. With a non-empty url and an empty introTxt, the play area ends
        // up visible.
        if (GuideFrPlayerService.frMediaPlayer != null && GuideFrPlayerService.frMediaPlayer.isPlaying()) {
            if (!StringUtil.isEmpty(introTxt)) {
                play_layout.setVisibility(View.VISIBLE);
                txt_introduce.setVisibility(View.VISIBLE);
                txt_introduce.setText(SharedPreferenceUtil.getString("introTxt", introTxt));
                txt_introduce_show.setText(SharedPreferenceUtil.getString("introTxt", introTxt));
            } else {
                play_layout.setVisibility(View.GONE);
                txt_introduce.setVisibility(View.GONE);
            }
        }
        if (GuideFrPlayerService.frMediaPlayer != null && GuideFrPlayerService.frMediaPlayer.isPlaying()) {
            if (!StringUtil.isEmpty(url)) {
                play_layout.setVisibility(View.VISIBLE);
                txt_introduce.setVisibility(View.VISIBLE);
            } else {
                play_layout.setVisibility(View.GONE);
                txt_introduce.setVisibility(View.GONE);
            }
        }
        // Matches the icon to the player's current state; with no player the icon keeps its layout
        // default.
        if (GuideFrPlayerService.frMediaPlayer != null) {
            if (GuideFrPlayerService.frMediaPlayer.isPlaying()) {
                img_sound_icon.setBackgroundResource(R.drawable.guide_voice_suspended);
            } else {
                img_sound_icon.setBackgroundResource(R.drawable.guide_voice_play);

            }
        }
    }

    /**
     * 刷新
     */
    private void refreshData() {
        // Sets refresh on the RefreshInfo the task shares, then starts a new task.
        mRefresh.refresh = true;
        new getGuideSoundListTask(getActivity(), guide_soundList, mRefresh, guideSoundlistAdapter)
                .execute();
    }

    /**
     * 加载 更多
     */
    private void getMore() {
        // Clears refresh before starting the task, so a footer pull takes the load-more path.
        mRefresh.refresh = false;
        new getGuideSoundListTask(getActivity(), guide_soundList, mRefresh, guideSoundlistAdapter)
                .execute();
    }

    /**
     * Each execute call needs a new instance; refreshData and getMore create one per pull.
     */
    class getGuideSoundListTask extends BaseListAsyncTask<Guide> {

        public getGuideSoundListTask(Context context, PullToRefreshListView listView,
                                     RefreshInfo listRefresh, BaseListAdapter adapter) {
            super(context, listView, listRefresh, adapter);
        }

        @Override
        public List<Guide> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException,
                HttpParseException {
            // Requests ten entries for the spot on the page that mRefresh currently holds.
            return ((HttpApi) ZHApplication.getInstance().getApi()).getGuideList(ticketId,
                    mRefresh.page, 10);
        }

        @Override
        protected void onAfterRefresh(List<Guide> v) {
            // A non-empty result replaces the adapter's rows, and a null or empty result clears
            // the list. super.onAfterRefresh then runs on the shared RefreshInfo.
            if (v != null && v.size() > 0) {
                guideSoundlistAdapter.clear();
                guideSoundlistAdapter.addAll(v);
                guideSoundlistAdapter.notifyDataSetChanged();
            } else {
                guideSoundlistAdapter.clear();
                guideSoundlistAdapter.notifyDataSetChanged();
            }
            super.onAfterRefresh(v);
        }
    }

    /**
     * Every call here passes action 1 as "MSG". The intro text travels under the key
     * "txt_intruct", and startService delivers the intent to GuideFrPlayerService.
     */
    public void playMusic(int action, String url, String shopid, String introTxt) {
        Intent intent = new Intent();
        intent.putExtra("MSG", action);
        intent.putExtra("url", url);
        intent.putExtra("shopid", shopid);
        intent.putExtra("txt_intruct", introTxt);
        intent.setClass(getActivity(), GuideFrPlayerService.class);
        getActivity().startService(intent); // 开启服务来播放
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before super.onDestroy, while getActivity still returns the
        // activity it was registered with.
        if (playfrRec != null) {
            getActivity().unregisterReceiver(playfrRec);
        }
        super.onDestroy();
    }

    // seekbar
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {

        /**
         * Only user drags seek the player, because programmatic setProgress calls arrive with
         * fromUser false. Each seek also stops GuideAcPlayerService and switches the icon to the
         * playing state.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                if (GuideFrPlayerService.frMediaPlayer == null) {
                } else {
                    Intent intent = new Intent(getActivity(), GuideAcPlayerService.class);
                    getActivity().stopService(intent);
                    GuideFrPlayerService.frMediaPlayer.seekTo(progress);
                    img_sound_icon.setBackgroundResource(R.drawable.guide_voice_suspended);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Playback pauses while the thumb is held so audio does not run ahead of the drag.
            // onStopTrackingTouch resumes it.
            if (GuideFrPlayerService.frMediaPlayer == null) {
            } else {
                GuideFrPlayerService.frMediaPlayer.pause();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (GuideFrPlayerService.frMediaPlayer == null) {
            } else {
                // Stops the other player again before resuming, so both services never play at
                // once after a drag.
                Intent intent = new Intent(getActivity(), GuideAcPlayerService.class);
                getActivity().stopService(intent);
                GuideFrPlayerService.frMediaPlayer.start();
            }
        }
    }
}
