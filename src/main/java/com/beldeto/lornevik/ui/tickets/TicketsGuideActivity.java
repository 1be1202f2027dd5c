/*
 * Lists the audio guide entries for one scenic spot, loads them page by page with a background
 * list task, and controls playback through the static media player held by GuideAcPlayerService.
 * When a broadcast announces a chosen entry, the screen stores its url, soundID, intro text and
 * position. It then shows the intro panel, stops the radio player service, sends a play command to
 * the guide player service and posts an ongoing notification. The play button, the seek bar and
 * the notification all act on that same shared player. On back, from either the key or the title
 * button, the current entry is written to shared preferences, and initData reads it back to
 * restore the panel on the next launch.
 */
package com.beldeto.lornevik.ui.tickets;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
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
import com.beldeto.lornevik.adapter.GuideSoundAcListAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.constant.ActionCode;
import com.beldeto.lornevik.downloadmanager.DownloadManagerActivity;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.map.GuideMapActivity;
import com.beldeto.lornevik.model.Guide;
import com.beldeto.lornevik.service.GuideAcPlayerService;
import com.beldeto.lornevik.service.GuideFrPlayerService;
import com.beldeto.lornevik.ui.threed.ThreeDListActivity;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.List;

public class TicketsGuideActivity extends BaseCommonActivityWithFragment {

	/**
	 * Filled by getGuideSoundListTask. Its list is indexed by itemPosition to get the notification
	 * title, and its play selection marks the row now playing.
	 */
	private GuideSoundAcListAdapter guideSoundlistAdapter;

	private TopTitleLayout titleLayout;

	/**
	 * Paging state shared by refreshData, getMore and the task: the refresh flag chooses between
	 * reloading and appending, and page is sent with the API request.
	 */
	private RefreshInfo mRefresh = new RefreshInfo();

	private PullToRefreshListView guide_soundList;

	private String imageUrl;// 下载图片地址

	/**
	 * url, soundID, introTxt and itemPosition together describe the current entry. They are set by
	 * playacRec, restored from preferences in initData and saved on back.
	 */
	private String url;// 下载音频地址
	private String introTxt;// 语音简介

	/**
	 * Static, so it can be reached without a reference to this activity; initView assigns it again
	 * for each new instance.
	 */
	public static SeekBar mSoundSeekBar = null;
	private ImageView closeimage;
	public static TextView txt_introduce;
	public static TextView txt_introduce_show;
	private String shopId;// 景点id
	public static ImageView img_sound_icon;
	/**
	 * Intent extra key. The value "HOME" makes the right title button open the 3D list, hides the
	 * download entry and lets item taps open the spot detail.
	 */
	public static String FROMTYPE = "fromType";
	private String fromWay = "";
	private String soundID;
	private ScrollView scrollView;

	private int itemPosition;
	private View play_layout;

	/**
	 * Fixed id, so setNotification replaces the same notification and the pause path removes it
	 * with cancel.
	 */
	public static final int NOTIFICATION_ID = 132421;

	Notification mNotification;
	NotificationManager mNotificationManager;

	/**
	 * Builds and posts the playback notification. The title is the name of the entry at
	 * itemPosition when that index lies inside the adapter list, otherwise the ticker text; for
	 * example, itemPosition 3 with 2 loaded entries falls back to the ticker. Tapping it opens
	 * this activity with fromType "HOME". FLAG_UPDATE_CURRENT with the single request code 0
	 * reuses one PendingIntent and refreshes its extras. mNotificationManager must already be set
	 * by initView.
	 */
	@SuppressLint("NewApi")
	private void setNotification() {
		int icon = R.mipmap.ic_launcher;
		CharSequence tickerText = "语音导游";
		CharSequence contentTitle = tickerText;
		if (itemPosition >= 0 && itemPosition < guideSoundlistAdapter.getList().size()) {
			contentTitle = ((Guide) guideSoundlistAdapter.getList().get(itemPosition)).getName();
		}
		CharSequence contentText = "正在播放...触摸进入语音导游界面";
		Intent notificationIntent = new Intent(getApplicationContext(), TicketsGuideActivity.class);
		notificationIntent.putExtra(FROMTYPE, "HOME");
		PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		android.app.Notification.Builder builder = new Notification.Builder(this);
		builder.setContentIntent(contentIntent).setSmallIcon(R.drawable.voice_guide_small).setLargeIcon(BitmapFactory.decodeResource(getResources(), icon))
				.setTicker(tickerText).setWhen(System.currentTimeMillis()).setAutoCancel(false).setContentTitle(contentTitle).setContentText(contentText);
		// API 15 gets getNotification; every other level uses build().
		if (android.os.Build.VERSION.SDK_INT == 15) {
			this.mNotification = builder.getNotification();
		} else {
			this.mNotification = builder.build();
		}
		// The plain assignment replaces all flags with FLAG_NO_CLEAR, so the user cannot dismiss
		// the notification; only cancel(NOTIFICATION_ID) on pause removes it.
		this.mNotification.flags = Notification.FLAG_NO_CLEAR;
		mNotificationManager.notify(NOTIFICATION_ID, mNotification);

	}

	/**
	 * The adapter built in initView takes imageUrl and fromWay, so these extras have to be read
	 * before that.
	 */
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.guide_sound_list_layout);

		// From API 33 a runtime receiver must state its export status, and this one is registered
		// as not exported. On older levels, senders must hold ActionCode.PERMISSION_SHOW_PLAY
		// instead.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(playacRec, new IntentFilter(ActionCode.INTENT_SHOW_ACPLAY), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(playacRec, new IntentFilter(ActionCode.INTENT_SHOW_ACPLAY), ActionCode.PERMISSION_SHOW_PLAY, null);
		}
		shopId = getIntent().getStringExtra("shopId");
		imageUrl = getIntent().getStringExtra("imageUrl");
		fromWay = getIntent().getStringExtra(FROMTYPE);
	}

	@Override
	protected void initView() {
		// 记录当前Activity
		ZHApplication.getInstance().setCurrentActivity(this);
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		closeimage = (ImageView) findViewById(R.id.closeimage);
		mSoundSeekBar = (SeekBar) findViewById(R.id.SoundSeekBar);
		mSoundSeekBar.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		// Seek bar max and progress use the player's millisecond units, so a progress value can be
		// passed straight to seekTo.
		if (GuideAcPlayerService.acmMediaPlayer != null) {
			mSoundSeekBar.setMax(GuideAcPlayerService.acmMediaPlayer.getDuration());
			mSoundSeekBar.setProgress(GuideAcPlayerService.acmMediaPlayer.getCurrentPosition());
		}
		play_layout = (View) findViewById(R.id.play_layout);
		txt_introduce = (TextView) findViewById(R.id.txt_introduce);
		txt_introduce_show = (TextView) findViewById(R.id.txt_introduce_show);
		// Tapping the one-line intro expands the scrolling panel. Tapping the expanded text or
		// closeimage collapses it again.
		txt_introduce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				txt_introduce_show.setVisibility(View.VISIBLE);
				txt_introduce.setVisibility(View.GONE);
				scrollView.setVisibility(View.VISIBLE);
			}
		});
		txt_introduce_show.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				txt_introduce.setVisibility(View.VISIBLE);
				txt_introduce_show.setVisibility(View.GONE);
				scrollView.setVisibility(View.GONE);
			}
		});
		closeimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				txt_introduce.setVisibility(View.VISIBLE);
				txt_introduce_show.setVisibility(View.GONE);
				scrollView.setVisibility(View.GONE);
			}
		});

		// Must be set before the play button or the receiver can call setNotification or cancel.
		mNotificationManager = (NotificationManager) this.getSystemService(android.content.Context.NOTIFICATION_SERVICE);

		txt_introduce_show.setMovementMethod(ScrollingMovementMethod.getInstance());

		img_sound_icon = (ImageView) findViewById(R.id.img_sound_icon);
		// With a player: if it is playing, this pauses it and removes the notification; if not, it
		// stops the radio service, resumes and posts the notification. Without a player, it starts
		// the guide service with the remembered url, or shows a toast when no url is known yet.
		img_sound_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (GuideAcPlayerService.acmMediaPlayer != null) {
					if (GuideAcPlayerService.acmMediaPlayer.isPlaying()) {
						img_sound_icon.setBackgroundResource(R.drawable.guide_voice_play);
						GuideAcPlayerService.acmMediaPlayer.pause();
						mNotificationManager.cancel(NOTIFICATION_ID);
					} else {
						// 先停止电台节目的播放
						Intent intent = new Intent(TicketsGuideActivity.this, GuideFrPlayerService.class);
						stopService(intent);
						GuideAcPlayerService.acmMediaPlayer.start();
						img_sound_icon.setBackgroundResource(R.drawable.guide_voice_suspended);
						setNotification();
					}
				} else {
					if (!StringUtil.isEmpty(url)) {
						playMusic(1, url, soundID, introTxt);
						img_sound_icon.setBackgroundResource(R.drawable.guide_voice_suspended);
					} else {
						ActivityUtil.showToastView(TicketsGuideActivity.this, "无法获取播放链接~请选播放条目！");
					}
				}
			}
		});
		guide_soundList = (PullToRefreshListView) findViewById(R.id.guide_sound_list);
		guideSoundlistAdapter = new GuideSoundAcListAdapter(this, imageUrl, fromWay);
		guide_soundList.setAdapter(guideSoundlistAdapter);
		titleLayout = (TopTitleLayout) findViewById(R.id.title_layout);
		titleLayout.setTitle("景点导游");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.getRightButton().setVisibility(View.VISIBLE);
		titleLayout.getRightButton().setBackgroundResource(R.drawable.guide_map_three_d);
		// "HOME" opens the 3D list for the spot, and any other non-empty value does nothing. A
		// null or empty fromWay increments the application's map counter and opens the guide map.
		titleLayout.getRightButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!StringUtil.isEmpty(fromWay)) {
					if (fromWay.equals("HOME")) {
						// 点击进入3d
						Intent intent = new Intent(TicketsGuideActivity.this, ThreeDListActivity.class);
						intent.putExtra("viewspotId", shopId);
						startActivity(intent);
					}
				} else {
					// 点击进入地图
					int num = ZHApplication.getInstance().getGuideMap();
					num = num + 1;
					ZHApplication.getInstance().setGuideMap(num);
					Intent intent = new Intent(TicketsGuideActivity.this, GuideMapActivity.class);
					intent.putExtra("viewspotId", shopId);
					startActivity(intent);
				}
			}
		});
		// Saves the current entry to preferences before finishing, the same steps as the back key
		// in onKeyDown.
		titleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferenceUtil.setString("mediaUrl", url);
				SharedPreferenceUtil.setString("soundID", soundID);
				SharedPreferenceUtil.setString("introTxt", introTxt);
				SharedPreferenceUtil.setInt("position", itemPosition);
				LogUtil.DEBUG("mediaUrl" + url + "soundID" + soundID + "position" + itemPosition);
				finish();
			}
		});
		// The download manager entry appears only when the screen was not opened from HOME; a null
		// fromWay also counts as not HOME.
		if (fromWay == null || !fromWay.equals("HOME")) {
			titleLayout.getRight_first_image().setVisibility(View.VISIBLE);
			titleLayout.getRight_first_image().setImageResource(R.drawable.guide_cloud_download);
			titleLayout.getRight_first_image().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 点击进入下载管理
					Intent intent = new Intent(TicketsGuideActivity.this, DownloadManagerActivity.class);
					intent.putExtra("shopId", shopId);
					intent.putExtra("fromWay", fromWay);
					startActivity(intent);
				}
			});
		}

		// Pulling down reloads from the start; pulling the footer appends the next page.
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
		// Item taps open the spot detail only from HOME, passing the shopId of the tapped Guide.
		if (!StringUtil.isEmpty(fromWay) && fromWay.equals("HOME")) {
			guide_soundList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

					Intent intent = new Intent(TicketsGuideActivity.this, TicketsDetailActivity.class);
					// 点击进入景点详情
					intent.putExtra("shopId", ((Guide) guideSoundlistAdapter.getItem(arg2)).getShopId());
					startActivity(intent);
				}
			});
		}

	}

	/**
	 * Redraws the rows from the adapter's current state each time the screen starts.
	 */
	@Override
	protected void onStart() {
		guideSoundlistAdapter.notifyDataSetChanged();
		super.onStart();
	}

	/**
	 * 
	 * @param mContext
	 * @param className
	 *            某个服务类的包名+类名
	 * @return true代表正在运行，false代表服务没有正在运行
	 */
	public static boolean isServiceRunning(Context mContext, String className) {
		// Asks ActivityManager for at most 30 running services and returns true at the first one
		// whose class name equals className exactly. An empty list gives false, so a name with no
		// package prefix matches only if a service reports that exact string.
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);
		if (serviceList.size() <= 0) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	@Override
	protected void initData() {
		// Starts the first page load, then restores the last entry. Each preference falls back to
		// the field's current value when its key is absent, and position falls back to 0.
		refreshData();
		LogUtil.DEBUG("isServiceRunning" + isServiceRunning(this, ".service.PlayerService"));
		itemPosition = SharedPreferenceUtil.getInt("position", 0);
		introTxt = SharedPreferenceUtil.getString("introTxt", introTxt);
		url = SharedPreferenceUtil.getString("mediaUrl", url);
		soundID = SharedPreferenceUtil.getString("soundID", soundID);
		// Re-marks the saved row only while the player is playing and the position is not 0, so a
		// saved first row is not highlighted here.
		if (GuideAcPlayerService.acmMediaPlayer != null && GuideAcPlayerService.acmMediaPlayer.isPlaying() && itemPosition != 0) {
			guideSoundlistAdapter.setPlaySeclection(SharedPreferenceUtil.getInt("position", 0));
			guideSoundlistAdapter.notifyDataSetChanged();
		}
		// While playing, a non-empty intro shows the panel. The block after it then sets
		// visibility again by url, so a non-empty url shows the panel even when the intro is
		// empty.
		if (GuideAcPlayerService.acmMediaPlayer != null && GuideAcPlayerService.acmMediaPlayer.isPlaying()) {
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
		if (GuideAcPlayerService.acmMediaPlayer != null && GuideAcPlayerService.acmMediaPlayer.isPlaying()) {
			if (!StringUtil.isEmpty(url)) {
				play_layout.setVisibility(View.VISIBLE);
				txt_introduce.setVisibility(View.VISIBLE);
			} else {
				play_layout.setVisibility(View.GONE);
				txt_introduce.setVisibility(View.GONE);
			}
		}
		// Shows the pause drawable while playing and the play drawable while paused. With no
		// player, the icon keeps its layout default.
		if (GuideAcPlayerService.acmMediaPlayer != null) {

			if (GuideAcPlayerService.acmMediaPlayer.isPlaying()) {
				img_sound_icon.setBackgroundResource(R.drawable.guide_voice_suspended);

			} else {
				img_sound_icon.setBackgroundResource(R.drawable.guide_voice_play);
			}
		}

	}

	private void refreshData() {
		// refresh true marks a reload and getMore sets it false to append. The task reads
		// mRefresh.page when it builds its request.
		mRefresh.refresh = true;
		new getGuideSoundListTask(TicketsGuideActivity.this, guide_soundList, mRefresh, guideSoundlistAdapter).execute();
	}

	private void getMore() {
		mRefresh.refresh = false;
		new getGuideSoundListTask(TicketsGuideActivity.this, guide_soundList, mRefresh, guideSoundlistAdapter).execute();
	}

	/**
	 * 发送语音指令
	 * 
	 * @param action
	 *            播放指令
	 */
	public void playMusic(int action, String url, String soundName, String introTxt) {
		// Sends the MSG action code (1 from every caller here), the url, the soundID field and the
		// intro text to GuideAcPlayerService through startService.
		Intent intent = new Intent();
		intent.putExtra("MSG", action);
		intent.putExtra("url", url);
		intent.putExtra("soundID", soundID);
		intent.putExtra("txt_intruct", introTxt);
		intent.setClass(this, GuideAcPlayerService.class);
		startService(intent);
	}

	/**
	 * Fetches Guide entries for shopId, 10 per page, with fromWay passed to the API, and feeds
	 * them to the adapter.
	 */
	class getGuideSoundListTask extends BaseListAsyncTask<Guide> {

		public getGuideSoundListTask(Context context, PullToRefreshListView listView, RefreshInfo listRefresh, BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		protected void onAfterRefresh(List<Guide> list) {
			// A non-empty result replaces the adapter contents and shows the map/3D button. A null
			// or empty result clears the list and hides that button.
			if (list != null && list.size() > 0) {
				guideSoundlistAdapter.clear();
				guideSoundlistAdapter.addAll(list);
				guideSoundlistAdapter.notifyDataSetChanged();
				titleLayout.getRightButton().setVisibility(View.VISIBLE);
				titleLayout.getRightButton().setBackgroundResource(R.drawable.guide_map_three_d);
			} else {
				titleLayout.getRightButton().setVisibility(View.GONE);
				guideSoundlistAdapter.clear();
				guideSoundlistAdapter.notifyDataSetChanged();
			}
			// The base handling runs only after the adapter has been updated.
			super.onAfterRefresh(list);
		}

		@Override
		public List<Guide> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			return ((HttpApi) ZHApplication.getInstance().getApi()).getGuideListViewSpot(shopId, mRefresh.page, 10, fromWay);
		}

	}

	/**
	 * While dragging, the player pauses at touch start, seeks on each user move and resumes at
	 * release after the radio service is stopped. Progress set from code has fromUser false and
	 * never seeks.
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar arg0, int progress, boolean fromUser) {

			if (fromUser) {
				if (GuideAcPlayerService.acmMediaPlayer != null) {
					Intent intent = new Intent(TicketsGuideActivity.this, GuideFrPlayerService.class);
					stopService(intent);
					GuideAcPlayerService.acmMediaPlayer.seekTo(progress);
					img_sound_icon.setBackgroundResource(R.drawable.guide_voice_suspended);
				}
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar arg0) {
			if (GuideAcPlayerService.acmMediaPlayer != null) {
				GuideAcPlayerService.acmMediaPlayer.pause();
			}

		}

		@Override
		public void onStopTrackingTouch(SeekBar arg0) {
			if (GuideAcPlayerService.acmMediaPlayer != null) {
				// 先停止电台节目的播放
				Intent intent = new Intent(TicketsGuideActivity.this, GuideFrPlayerService.class);
				stopService(intent);
				GuideAcPlayerService.acmMediaPlayer.start();
			}

		}
	}

	/**
	 * Handles INTENT_SHOW_ACPLAY. Every broadcast overwrites the intro, url, soundID and position
	 * fields, with position defaulting to 0. Type "Down" only redraws the rows; any other type,
	 * including none, shows the intro, marks the row, starts playback and posts the notification.
	 */
	private BroadcastReceiver playacRec = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {

			String type = arg1.getStringExtra("type");
			introTxt = arg1.getStringExtra("comment");
			url = arg1.getStringExtra("url");
			soundID = arg1.getStringExtra("soundID");
			itemPosition = arg1.getIntExtra("position", 0);
			if (!StringUtil.isEmpty(type) && type.equals("Down")) {
				guideSoundlistAdapter.notifyDataSetChanged();
			} else {
				txt_introduce.setText(introTxt);
				txt_introduce_show.setText(introTxt);
				play_layout.setVisibility(View.VISIBLE);
				txt_introduce.setVisibility(View.VISIBLE);
				guideSoundlistAdapter.setPlaySeclection(itemPosition);
				guideSoundlistAdapter.notifyDataSetChanged();
				// The radio service is stopped before the play command, so its audio does not run
				// alongside the guide audio.
				Intent intent = new Intent(TicketsGuideActivity.this, GuideFrPlayerService.class);
				stopService(intent);
				playMusic(1, url, soundID, introTxt);
				setNotification();
			}
		}
	};

	/**
	 * The back key saves the same four values as the title back button and finishes. Returning
	 * true skips the default back handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 保存最后一次的播放记录
			SharedPreferenceUtil.setString("mediaUrl", url);
			SharedPreferenceUtil.setString("soundID", soundID);
			SharedPreferenceUtil.setString("introTxt", introTxt);
			SharedPreferenceUtil.setInt("position", itemPosition);
			LogUtil.DEBUG("mediaUrl" + url + "soundID" + soundID + "position" + itemPosition);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Pairs with the registration in preparedCreate; without it the receiver would stay registered
	 * to the destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		unregisterReceiver(playacRec);
		super.onDestroy();
	}
}
