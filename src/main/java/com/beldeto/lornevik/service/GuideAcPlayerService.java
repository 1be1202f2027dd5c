/*
 * Plays a guide audio track from a started service and keeps the ticket guide activity's play icon
 * and seek bar in step with it. onStartCommand reads the "MSG", "url" and "soundID" extras and,
 * for PLAY_MAG, calls playAcMusic. That method plays a downloaded mp3 if one exists, otherwise it
 * streams the URL, and then prepares asynchronously. onPrepared starts playback and launches run
 * on a new thread, which polls the position once a second. A call-state listener pauses playback
 * during calls and resumes it afterwards. The player is a public static field that is created in
 * onCreate and released and nulled in onDestroy or stopService.
 */
package com.beldeto.lornevik.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.beldeto.core.global.AppConfig;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.AppUtil;
import com.beldeto.lornevik.ui.tickets.TicketsGuideActivity;
import com.beldeto.lornevik.util.FileUtils;
import com.lornevik.zhhh.R;

import java.io.IOException;

public class GuideAcPlayerService extends Service implements Runnable,
		OnCompletionListener, OnPreparedListener, OnBufferingUpdateListener {

	private String url;
	private String soundID;
	private int MSG;
	/**
	 * Local cache folder. For soundID "12", playAcMusic looks for downPath + "12.mp3".
	 */
	private String downPath = AppConfig.getAppSDPath() + "/" + "download" + "/";
	/**
	 * One player per service instance. Setting it to null on teardown is what ends the polling
	 * loop in run.
	 */
	public static MediaPlayer acmMediaPlayer = null;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * Set when a call interrupted playback. It is ORed with isPlaying, so ringing followed by
	 * off-hook keeps it true even though the first pause already made isPlaying false.
	 */
	private boolean mResumeAfterCall = false;

	private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
		public void onCallStateChanged(int state,
				String incomingNumber) {
			if (state == TelephonyManager.CALL_STATE_RINGING) {
				AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
				int ringvolume = audioManager
						.getStreamVolume(AudioManager.STREAM_RING);
				// With a silent ringer, playback continues while the phone rings.
				if (ringvolume > 0) {
					mResumeAfterCall = acmMediaPlayer.isPlaying() || mResumeAfterCall;
					acmMediaPlayer.pause();
				}
			} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
				mResumeAfterCall = acmMediaPlayer.isPlaying() || mResumeAfterCall;
				acmMediaPlayer.pause();
			} else if (state == TelephonyManager.CALL_STATE_IDLE) {
				// Playback resumes only if it was interrupted by the call, and the flag is then
				// cleared.
				if (mResumeAfterCall) {
					acmMediaPlayer.start();
					mResumeAfterCall = false;
				}
			}
		}
	};
	
	@Override
	public void onCreate() {
		super.onCreate();
		TelephonyManager tmgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// The listener is registered here and removed in onDestroy with LISTEN_NONE.
		tmgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		acmMediaPlayer = new MediaPlayer();
		acmMediaPlayer.setOnPreparedListener(this);
		acmMediaPlayer.setOnCompletionListener(this);
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// If the MSG extra is missing, it defaults to PLAY_MAG, so a plain start intent plays
			// the track. Any other value is stored and nothing else happens.
			MSG = intent.getIntExtra("MSG", AppConstant.PlayerMag.PLAY_MAG);
			url = intent.getStringExtra("url");
			soundID = intent.getStringExtra("soundID");
			if (MSG == AppConstant.PlayerMag.PLAY_MAG) {
				try {
					playAcMusic(url, soundID);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 建通过URL播放音乐
	 * @param mediaUrl
	 * @throws Exception
	 */
	public void playAcMusic(String mediaUrl,String shopid) throws Exception {
		String path = downPath + shopid +".mp3";
		// Reset returns the player to idle, so a fresh data source can be set on every call.
		acmMediaPlayer.reset();
		try {
			// A downloaded copy is preferred over streaming. The network is used only when no file
			// exists and a connection is available.
			if (FileUtils.fileIsExists(path)) {
				Uri url = Uri.parse(path);
				acmMediaPlayer.setDataSource(this, url);
			} else {
				if (AppUtil.isNetConnect(this)) {
					acmMediaPlayer.setDataSource(mediaUrl);
				}else{
					ActivityUtil.showToastView(this, "断网啦，快快检查网络再欣赏吧！");
				}
			
			}

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Preparation is asynchronous, and playback starts later in onPrepared.
		acmMediaPlayer.prepareAsync();

	}

	@Override
	public void run() {
		if (acmMediaPlayer != null) {
			int CurrentPosition = 0;
			int total = acmMediaPlayer.getDuration();
			while (acmMediaPlayer != null && CurrentPosition < total) {
				try {
					Thread.sleep(1000);
					if (acmMediaPlayer != null) {
						CurrentPosition = acmMediaPlayer.getCurrentPosition();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// This runs even after an interrupted sleep, using the last position read.
				TicketsGuideActivity.mSoundSeekBar.setProgress(CurrentPosition);
			}
			
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mp != null) {
			TicketsGuideActivity.img_sound_icon.setBackgroundResource(R.drawable.guide_voice_play);
			NotificationManager notificationManager = (NotificationManager)
					getSystemService(Service.NOTIFICATION_SERVICE);
			notificationManager.cancel(132421);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mediaplayer) {
		if (mediaplayer != null) {
			mediaplayer.start();
			if (TicketsGuideActivity.img_sound_icon != null) {
				TicketsGuideActivity.img_sound_icon.setBackgroundResource(R.drawable.guide_voice_suspended);
			}
			if (TicketsGuideActivity.mSoundSeekBar !=null) {
				TicketsGuideActivity.mSoundSeekBar.setMax(acmMediaPlayer.getDuration());
			}
			
			new Thread(this).start();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		TelephonyManager tmgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		tmgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		if (acmMediaPlayer != null) {
			acmMediaPlayer.stop();
			acmMediaPlayer.release();
			acmMediaPlayer = null;
		}
	}

	/**
	 * Releases the player before stopping, so the static field is null afterwards.
	 */
	public boolean stopService(Intent name) {
		if (acmMediaPlayer != null) {
			acmMediaPlayer.stop();
			acmMediaPlayer.release();
			acmMediaPlayer = null;
		}
		return super.stopService(name);
	}

	/**
	 * PLAY_MAG is the only value onStartCommand acts on.
	 */
	public interface AppConstant {
		// 播放器信息
		public static class PlayerMag {
			public static final int PLAY_MAG = 1;
			public static final int PAUSE = 2;
		}
	}

}
