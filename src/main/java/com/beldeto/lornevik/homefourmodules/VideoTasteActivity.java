/*
 * Shows the list of culture videos passed in through the launching intent and plays the chosen one
 * in an embedded video view with a custom control panel. Starting playback from a list tap or the
 * play button, and entering full screen, first check the network: on Wi-Fi, or once the user has
 * accepted mobile data, they act at once; on mobile data they ask first in a dialog. While
 * playing, a Timer task polls the position once a second and posts it to a main-thread Handler,
 * which updates the elapsed time, the progress bar and the buffering spinner. Full screen switches
 * to landscape and stretches the container, and the back button or back key restores portrait and
 * the saved height.
 */
package com.beldeto.lornevik.homefourmodules;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.listener.ConfirmDialogListener;
import com.beldeto.core.util.AppUtil;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.lornevik.model.CultureVideoInfo;
import com.beldeto.lornevik.util.DialogUtil;
import com.beldeto.lornevik.view.MyVideoView;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.Timer;
import java.util.TimerTask;

/***
 * 视频赏析界面
 *
 */
public class VideoTasteActivity extends BaseCommonActivityWithFragment {
    // 视频界面容器
    FrameLayout mVideoViewContainer;
    // ListView视频列表
    ListView mVideoList;
    // 自定义播放视频控件
    MyVideoView mVideoView;
    // 播放按钮
    ImageView mPlayButton;
    // 播放进度条
    ProgressBar mProgressBar;
    // 视频操作面板
    LinearLayout mControlPanel;
    // 播放时间
    TextView mPassedTime;
    // 播放总时间
    TextView mTotalTime;
    // 全屏按钮
    ImageView mFullScreenButton;
    // 视频缓冲进度条
    ProgressBar mBuffer;
    // 返回到竖屏的按钮
    ImageView mVideoBackButton;
    /**
     * Title bar; hidden in landscape full screen and shown again when returning to portrait.
     */
    TopTitleLayout mTopTitle;
    // listview的adapter
    VideoListAdapter mVideoListAdapter;
    RefreshInfo mRefreshInfo = new RefreshInfo();
    // 保存原来竖屏的高度
    int mSaveHeight = 0;
    // 标记视频第一次点击播放
    boolean mFirstClick = true;
    // 计时器
    Timer mTimer;
    // 更新进度条的TimeTask
    UpdateProgress mUpdateProgress;

    /**
     * Position in milliseconds from the previous progress tick; the handler compares each new tick
     * against it to decide whether playback has stalled.
     */
    int mPreviousPosition = 0;

    /**
     * List index of the video last tapped; the adapter highlights the row at this index, and it
     * starts at 0 so the first row is highlighted before any tap.
     */
    int mCurrentPlayPosition = 0;
    // 是否为移动网络环境下继续播放
    boolean mIsContinuePlay = false;
    // 更新播放进度的Handler
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only messages with what == 1, sent by UpdateProgress, carry a playback position in
            // arg1.
            if (msg.what == 1) {
                // 如果播放器正在走，然而 播放时间没变的话，就显示加载进度条
                if (msg.arg1 == mPreviousPosition && mVideoView.isPlaying()) {
                    mBuffer.setVisibility(View.VISIBLE);
                } else {
                    mBuffer.setVisibility(View.GONE);
                }
                // Stored after the comparison so the next tick, one second later, is compared
                // against this one; two equal readings while isPlaying() is true are treated as
                // buffering.
                mPreviousPosition = msg.arg1;
                mPassedTime.setText(timeFormat(msg.arg1));
                // Percentage of the total duration; adding 1 keeps the divisor nonzero before
                // onPrepared sets mVideoTotalTime, e.g. 30000 ms of 120000 ms gives 3000000 /
                // 120001 = 24 by integer division.
                mProgressBar.setProgress((msg.arg1 * 100 / (mVideoTotalTime + 1)));
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Index of the row last started from a tap or the play button; onCompletion reloads the URL of
     * this row so it can be played again.
     */
    int mLastPosition = 0;

    /**
     * Duration in milliseconds from the prepared player; stays 0 until onPrepared runs.
     */
    int mVideoTotalTime = 0;

    /**
     * Position saved when playback is paused from the play button or in onPause; the play button
     * seeks back to it after the activity resumes.
     */
    int mSavePausePosition = 0;

    /**
     * Set in onPause and cleared once the play button has seeked back; only while it is true does
     * starting playback begin with a seek instead of a plain start.
     */
    boolean mIsResume = false;

    /**
     * The adapter must exist here because initView attaches it to the list.
     */
    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.video_taste_activity);
        mVideoListAdapter = new VideoListAdapter(this);
        mVideoListAdapter.addAll(this.getIntent().<CultureVideoInfo>getParcelableArrayListExtra("cultureVideoList"));
    }

    /**
     * Only defers to the superclass; the full-screen layout changes are made by the click handlers
     * and onBackPressed, not here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Looks up every view and wires the listeners; the play button's own listener is installed
     * only in onPrepared, so the button does nothing until a video has been prepared.
     */
    @Override
    protected void initView() {
        mBuffer = (ProgressBar) findViewById(R.id.video_taste_activity_videoview_buffer);
        mTopTitle = (TopTitleLayout) findViewById(R.id.video_taste_activity_toptitle);
        mVideoViewContainer = (FrameLayout) findViewById(R.id.video_taste_activity_videoview_container);
        mTopTitle.getLeftButton().setVisibility(View.VISIBLE);

        mTopTitle.setTitle("视频赏析");
        mVideoView = (MyVideoView) findViewById(R.id.video_taste_activity_videoview);
        mVideoView.setContext(this);
        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Taps on the video in landscape reveal the back-to-portrait button for 2800 ms;
                // checking isShown() avoids queuing another hide callback while it is already
                // visible. Returning false leaves the touch unconsumed so other handling, such as
                // the media controller, still sees it.
                if (!mVideoBackButton.isShown() && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    mVideoBackButton.setVisibility(View.VISIBLE);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mVideoBackButton.setVisibility(View.INVISIBLE);
                        }
                    }, 2800);
                }
                return false;
            }
        });
        mControlPanel = (LinearLayout) findViewById(R.id.video_taste_activity_video_control_panel);
        mPlayButton = (ImageView) findViewById(R.id.video_taste_activity_video_button);
        mProgressBar = (ProgressBar) findViewById(R.id.video_taste_activity_video_progress);
        mProgressBar.setSecondaryProgress(0);
        mPassedTime = (TextView) findViewById(R.id.video_taste_activity_video_passed_time);
        mTotalTime = (TextView) findViewById(R.id.video_taste_activity_video_total_time);
        mFullScreenButton = (ImageView) findViewById(R.id.video_taste_activity_video_full_screen_button);
        mVideoBackButton = (ImageView) findViewById(R.id.video_taste_activity_videoview_back);
        // Same steps as onBackPressed in landscape: restores portrait, the title bar and the saved
        // container height and drops the media controller; if the video is still playing, a fresh
        // progress timer is started so the custom progress bar keeps updating.
        mVideoBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VideoTasteActivity.this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    VideoTasteActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mTopTitle.setVisibility(View.VISIBLE);
                    // mSaveHeight was captured when entering full screen, so this puts back the
                    // portrait height.
                    mVideoViewContainer.getLayoutParams().height = mSaveHeight;
                    mVideoView.setMediaController(null);
                    if (mVideoView.isPlaying()) {
                        mPlayButton.setImageResource(R.drawable.video_suspended);
                        if (mTimer != null) {
                            mTimer.cancel();
                            mUpdateProgress.cancel();
                        }
                        // A canceled Timer cannot be reused and a TimerTask cannot be scheduled
                        // twice, so both are created anew before scheduling with no delay and a
                        // 1000 ms period.
                        mTimer = new Timer();
                        mUpdateProgress = new UpdateProgress();
                        mTimer.schedule(mUpdateProgress, 0, 1000);
                    } else {
                        mPlayButton.setImageResource(R.drawable.video_play);
                    }
                }
            }
        });

        mVideoList = (ListView) findViewById(R.id.video_taste_activity_videolist);
        mVideoList.setAdapter(mVideoListAdapter);
        mFullScreenButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Full screen is entered straight away on Wi-Fi or after the user has accepted
                // mobile data; on mobile data without consent the dialog asks first, and on
                // neither network nothing happens.
                if (AppUtil.isWifi(VideoTasteActivity.this) || mIsContinuePlay) {
                    VideoTasteActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    mTopTitle.setVisibility(View.GONE);
                    // The portrait height is saved before being replaced by MATCH_PARENT so both
                    // back paths can restore it.
                    mSaveHeight = mVideoViewContainer.getLayoutParams().height;
                    mVideoViewContainer.getLayoutParams().height = LayoutParams.MATCH_PARENT;
                    // A system MediaController is attached only in full screen; returning to
                    // portrait sets it back to null.
                    mVideoView.setMediaController(new MediaController(VideoTasteActivity.this));
                } else if (AppUtil.is3G(VideoTasteActivity.this)) {
                    DialogUtil.showUpdateDialog(VideoTasteActivity.this, "提示", "您当前网络为移动网络环境,是否播放视频？", "继续", "返回", new ConfirmDialogListener() {
                        @Override
                        public void onPositive(DialogInterface dialog) {
                            dialog.cancel();
                            // Consent is remembered for the life of the activity, so later plays
                            // and full-screen requests skip the dialog.
                            mIsContinuePlay = true;
                            VideoTasteActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            mTopTitle.setVisibility(View.GONE);
                            mSaveHeight = mVideoViewContainer.getLayoutParams().height;
                            mVideoViewContainer.getLayoutParams().height = LayoutParams.MATCH_PARENT;
                            mVideoView.setMediaController(new MediaController(VideoTasteActivity.this));
                        }

                        @Override
                        public void onNegative(DialogInterface dialog) {
                            dialog.cancel();
                        }
                    });
                }
            }
        });


        // Loads the tapped row's URL into the video view, then pauses or starts it and highlights
        // the row; the highlight is applied directly to the clicked view after
        // notifyDataSetChanged so it shows at once, and getView repeats it on later binds because
        // mCurrentPlayPosition already points at this row.
        mVideoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // Set before the network check, so the adapter treats this row as current on its
                // next bind even if the user then declines the dialog.
                mCurrentPlayPosition = position;
                if (AppUtil.isWifi(VideoTasteActivity.this) || mIsContinuePlay) {
                    Uri uri = Uri.parse(mVideoListAdapter.getList().get(position).getVideoUrl());
                    mVideoView.setVideoURI(uri);
                    // isPlaying() is checked after setVideoURI: when true the video is paused and
                    // the progress timer canceled, otherwise the new video starts with a fresh
                    // one-second progress timer.
                    if (mVideoView.isPlaying()) {
                        mVideoView.pause();
                        if (mTimer != null) {
                            mUpdateProgress.cancel();
                            mTimer.cancel();
                        }
                    } else {
                        // Clearing mFirstClick lets getView show the playing marker on row 0 as
                        // well.
                        mFirstClick = false;
                        mVideoView.start();
                        if (mTimer != null) {
                            mTimer.cancel();
                        }
                        mTimer = new Timer();
                        mUpdateProgress = new UpdateProgress();
                        mTimer.schedule(mUpdateProgress, 0, 1000);
                    }
                    mPlayButton.setImageResource(R.drawable.video_suspended);
                    mVideoListAdapter.notifyDataSetChanged();
                    view.findViewById(R.id.video_taste_activity_video_listitem_playing_state).setVisibility(View.VISIBLE);
                    TextView textView = (TextView) view.findViewById(R.id.video_taste_activity_video_listitem_video_name);
                    textView.setTextColor(Color.parseColor("#eb7801"));
                    view.setBackgroundColor(Color.WHITE);
                    // Remembered so that playback completion can reload this video.
                    mLastPosition = position;
                } else if (AppUtil.is3G(VideoTasteActivity.this)) {
                    // Same steps as the Wi-Fi branch, run only after the user accepts mobile data,
                    // with the consent recorded in mIsContinuePlay.
                    DialogUtil.showUpdateDialog(VideoTasteActivity.this, "提示", "您当前网络为移动网络环境,是否播放视频？", "立即播放", "残忍拒绝", new ConfirmDialogListener() {
                        @Override
                        public void onPositive(DialogInterface dialog) {
                            dialog.cancel();
                            mIsContinuePlay = true;
                            Uri uri = Uri.parse(mVideoListAdapter.getList().get(position).getVideoUrl());
                            mVideoView.setVideoURI(uri);
                            if (mVideoView.isPlaying()) {
                                mVideoView.pause();
                                if (mTimer != null) {
                                    mUpdateProgress.cancel();
                                    mTimer.cancel();
                                }
                            } else {
                                mFirstClick = false;
                                mVideoView.start();
                                if (mTimer != null) {
                                    mTimer.cancel();
                                }
                                mTimer = new Timer();
                                mUpdateProgress = new UpdateProgress();
                                mTimer.schedule(mUpdateProgress, 0, 1000);
                            }
                            mPlayButton.setImageResource(R.drawable.video_suspended);
                            mVideoListAdapter.notifyDataSetChanged();
                            view.findViewById(R.id.video_taste_activity_video_listitem_playing_state).setVisibility(View.VISIBLE);
                            TextView textView = (TextView) view.findViewById(R.id.video_taste_activity_video_listitem_video_name);
                            textView.setTextColor(Color.parseColor("#eb7801"));
                            view.setBackgroundColor(Color.WHITE);
                            mLastPosition = position;
                        }

                        @Override
                        public void onNegative(DialogInterface dialog) {
                            dialog.cancel();
                        }
                    });
                }
            }
        });


        // Runs each time a video has been prepared: records its duration, shows it as the total
        // time, clears the view background and installs the play button listener again.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // After a seekTo, playback starts only once the seek completes; the play button's
                // resume path relies on this instead of calling start() itself.
                mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        mp.start();
                    }
                });
                mVideoTotalTime = mp.getDuration();
                // Shown after the elapsed time, e.g. "/02:05" for a 125000 ms video.
                mTotalTime.setText("/" + timeFormat(mVideoTotalTime));
                mVideoView.setBackgroundColor(Color.TRANSPARENT);
                mPlayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Pausing saves the position and cancels the timer so the progress bar
                        // stops at the paused point.
                        if (mVideoView.isPlaying()) {
                            mPlayButton.setImageResource(R.drawable.video_play);
                            mVideoView.pause();
                            mSavePausePosition = mVideoView.getCurrentPosition();
                            if (mTimer != null) {
                                mTimer.cancel();
                            }
                        } else if (AppUtil.isWifi(VideoTasteActivity.this) || mIsContinuePlay) {

                            mFirstClick = false;
                            mPlayButton.setImageResource(R.drawable.video_suspended);
                            // After the activity has been paused, playback resumes by seeking to
                            // the saved position and the seek-complete listener starts it; a saved
                            // position of 0 falls back to a plain start.
                            if (mSavePausePosition != 0 && mIsResume) {
                                mVideoView.seekTo(mSavePausePosition);
                                mIsResume = false;

                            } else {
                                mVideoView.start();
                            }

                            // When only the first row has been played and it is on screen, child 0
                            // is highlighted directly, because no list tap has marked it.
                            if (mLastPosition == 0 && mVideoList.getFirstVisiblePosition() == 0) {
                                mVideoList.getChildAt(0).findViewById(R.id.video_taste_activity_video_listitem_playing_state).setVisibility(View.VISIBLE);
                                ((TextView) mVideoList.getChildAt(0).findViewById(R.id.video_taste_activity_video_listitem_video_name)).setTextColor(Color.parseColor("#eb7801"));
                                mVideoList.getChildAt(0).setBackgroundColor(Color.WHITE);
                                mLastPosition = 0;
                            }

                            if (mTimer != null) {
                                mTimer.cancel();
                            }
                            mTimer = new Timer();
                            mUpdateProgress = new UpdateProgress();
                            mTimer.schedule(mUpdateProgress, 0, 1000);
                        } else if (AppUtil.is3G(VideoTasteActivity.this)) {
                            // Same steps as the Wi-Fi branch, run after the user accepts mobile
                            // data.
                            DialogUtil.showUpdateDialog(VideoTasteActivity.this, "提示", "您当前网络为移动网络环境,是否播放视频？", "立即播放", "残忍拒绝", new ConfirmDialogListener() {
                                @Override
                                public void onPositive(DialogInterface dialog) {
                                    dialog.cancel();
                                    mFirstClick = false;
                                    mIsContinuePlay = true;
                                    mPlayButton.setImageResource(R.drawable.video_suspended);
                                    if (mSavePausePosition != 0 && mIsResume) {
                                        mVideoView.seekTo(mSavePausePosition);
                                        mIsResume = false;

                                    } else {
                                        mVideoView.start();
                                    }

                                    if (mLastPosition == 0 && mVideoList.getFirstVisiblePosition() == 0) {
                                        mVideoList.getChildAt(0).findViewById(R.id.video_taste_activity_video_listitem_playing_state).setVisibility(View.VISIBLE);
                                        ((TextView) mVideoList.getChildAt(0).findViewById(R.id.video_taste_activity_video_listitem_video_name)).setTextColor(Color.parseColor("#eb7801"));
                                        mVideoList.getChildAt(0).setBackgroundColor(Color.WHITE);
                                        mLastPosition = 0;
                                    }
                                    if (mTimer != null) {
                                        mTimer.cancel();
                                    }
                                    mTimer = new Timer();
                                    mUpdateProgress = new UpdateProgress();
                                    mTimer.schedule(mUpdateProgress, 0, 1000);
                                }

                                @Override
                                public void onNegative(DialogInterface dialog) {
                                    dialog.cancel();
                                }
                            });
                        }
                    }
                });
            }
        });

        // At the end of a video, resets the button and stops the timer and playback, then loads
        // the same URL from mLastPosition again so the play button can replay it from the start
        // once it is prepared.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mPlayButton.setImageResource(R.drawable.video_play);
                if (mTimer != null) {
                    mUpdateProgress.cancel();
                    mTimer.cancel();
                }
                mVideoView.stopPlayback();
                mVideoView.setVideoURI(Uri.parse(mVideoListAdapter.getList().get(mLastPosition).getVideoUrl()));
            }
        });
    }

    /**
     * Pauses a playing video and saves its position; mIsResume is set even when nothing was
     * playing, so the next play press seeks to mSavePausePosition whenever that is nonzero.
     */
    @Override
    protected void onPause() {
        if (mVideoView.isPlaying()) {
            mPlayButton.setImageResource(R.drawable.video_play);
            mVideoView.pause();
            mSavePausePosition = mVideoView.getCurrentPosition();
            if (mTimer != null) {
                mTimer.cancel();
            }
        }
        mIsResume = true;
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // In landscape the back key leaves full screen instead of closing the activity, using the
        // same steps as the on-screen back button; in portrait it closes the activity as usual.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mTopTitle.setVisibility(View.VISIBLE);
            mVideoViewContainer.getLayoutParams().height = mSaveHeight;
            mVideoView.setMediaController(null);
            if (mVideoView.isPlaying()) {
                mPlayButton.setImageResource(R.drawable.video_suspended);
                if (mTimer != null) {
                    mTimer.cancel();
                    mUpdateProgress.cancel();
                }
                mTimer = new Timer();
                mUpdateProgress = new UpdateProgress();
                mTimer.schedule(mUpdateProgress, 0, 1000);
            } else {
                mPlayButton.setImageResource(R.drawable.video_play);
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 把毫秒转化成时分秒的格式
     */
    String timeFormat(int time) {
        // Hours appear only when nonzero and are not zero-padded, while minutes and seconds always
        // take two digits: 3725000 ms gives 1 h, 2 min, 5 s, so "1:02:05", and 59000 ms gives
        // "00:59".
        StringBuilder formatTiem = new StringBuilder();
        int hour = time / 1000 / 3600;
        // The % 3600 removes whole hours before dividing into minutes, so minutes stay within 0 to
        // 59.
        int minute = (time / 1000 % 3600) / 60;
        int second = time / 1000 % 3600 % 60;
        if (hour > 0) {

            formatTiem.append(hour + ":");

        }
        if (minute < 10) {
            formatTiem.append("0" + minute + ":");
        } else {
            formatTiem.append(minute + ":");
        }
        if (second < 10) {
            formatTiem.append("0" + second);
        } else {
            formatTiem.append(second);
        }
        return formatTiem.toString();
    }


    /**
     * Left empty; the list data arrive through the intent in preparedCreate.
     */
    @Override
    protected void initData() {
    }

    /**
     * 计时器
     */
    class UpdateProgress extends TimerTask {
        /**
         * Runs on the Timer's own thread, so it only reads the position and hands it to mHandler,
         * which was created with the activity on the main thread and applies the update there,
         * where views may be touched.
         */
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            message.arg1 = mVideoView.getCurrentPosition();
            mHandler.sendMessage(message);
        }
    }


    /***
     * 视频关联列表的adapter
     */
    class VideoListAdapter extends BaseCacheListAdapter<CultureVideoInfo> {
        Context context;
        /**
         * Holder of the row being bound; reassigned on every getView call, so it is valid only
         * within that call.
         */
        ViewHolder viewHolder;
        /**
         * 0 until row 0 is first inflated, 1 once that row's URL has been loaded into the player,
         * 2 once a play has cleared mFirstClick and the current row is bound; only at 2 does row 0
         * show its playing marker.
         */
        int firstRun = 0;

        public VideoListAdapter(Context context) {
            super(context);
            this.context = context;
        }

        /**
         * Recycles rows through the ViewHolder tag, fills size and duration (hidden when null) and
         * colors the row at mCurrentPlayPosition as current; the first inflation of row 0 also
         * loads its URL into the player, so the first video is prepared without a tap.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final CultureVideoInfo videoInfo = getItem(position);
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.video_taste_activity_video_listitem, null);
                // Happens only on the first inflation of row 0 while nothing else has been chosen;
                // moving firstRun to 1 keeps a later inflation of row 0 from reloading the player.
                if (position == 0 && mLastPosition == 0 && firstRun == 0) {
                    Uri uri = Uri.parse(videoInfo.getVideoUrl());
                    mVideoView.setVideoURI(uri);
                    convertView.setBackgroundColor(Color.WHITE);
                    firstRun = 1;
                }
                viewHolder.videoLogo = (ImageView) convertView.findViewById(R.id.video_taste_activity_video_listitem_img);
                viewHolder.playingState = (FrameLayout) convertView.findViewById(R.id.video_taste_activity_video_listitem_playing_state);
                viewHolder.videoName = (TextView) convertView.findViewById(R.id.video_taste_activity_video_listitem_video_name);
                viewHolder.videoTotalTime = (TextView) convertView.findViewById(R.id.video_taste_activity_video_listitem_video_totaltime);
                viewHolder.videoSize = (TextView) convertView.findViewById(R.id.video_taste_activity_video_listitem_video_size);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // INVISIBLE instead of GONE keeps the row's layout the same whether or not the value
            // is known.
            if (videoInfo.getSize() == null) {
                viewHolder.videoSize.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.videoSize.setVisibility(View.VISIBLE);
                viewHolder.videoSize.setText("大小：" + videoInfo.getSize() + "M");
            }
            if (videoInfo.getDuration() == null) {
                viewHolder.videoTotalTime.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.videoTotalTime.setVisibility(View.VISIBLE);
                viewHolder.videoTotalTime.setText("时长：" + videoInfo.getDuration());
            }
            // The current row gets the white background and highlight text color, all others the
            // normal colors; both branches set every field because a recycled view may still carry
            // an earlier highlight.
            if (position == mCurrentPlayPosition) {
                if (!mFirstClick) {
                    firstRun = 2;
                }
                convertView.setBackgroundColor(Color.WHITE);

                // Row 0 is current before any tap, so its playing marker waits until firstRun
                // reaches 2, which needs a play that cleared mFirstClick.
                if (position != 0) {
                    viewHolder.playingState.setVisibility(View.VISIBLE);
                } else if (position == 0 && firstRun == 2) {
                    viewHolder.playingState.setVisibility(View.VISIBLE);
                }
                viewHolder.videoName.setTextColor(Color.parseColor("#eb7801"));
            } else {
                convertView.setBackgroundColor(Color.parseColor("#f0f0f0"));
                viewHolder.playingState.setVisibility(View.INVISIBLE);
                viewHolder.videoName.setTextColor(Color.parseColor("#3c3c3c"));
            }
            CacheImageUtil.setCacheImage2(viewHolder.videoLogo, videoInfo.getVideoLogo(),
                    R.drawable.default_small, 1, ImageView.ScaleType.FIT_XY, mAil);
            viewHolder.videoName.setText(videoInfo.getVideoName());
            return convertView;
        }

    }

    /**
     * Caches one row's child views in the row's tag so rebinding a recycled row skips the
     * findViewById lookups.
     */
    private class ViewHolder {
        ImageView videoLogo;
        FrameLayout playingState;
        TextView videoName;
        TextView videoTotalTime;
        TextView videoSize;

    }
}
