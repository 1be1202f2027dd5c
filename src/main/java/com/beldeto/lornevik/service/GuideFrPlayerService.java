/*
 * Mirrors the activity-side player, but drives TicketGuideFragment's static play icon and seek bar
 * instead. onStartCommand reads "MSG", "url" and "shopid" and, for PLAY_MAG, calls playFrMusic.
 * That method resets the shared static player, picks a local mp3 or the stream URL, and prepares
 * asynchronously. onPrepared starts playback and a thread running run, which pushes the position
 * to the seek bar every second. A call-state listener pauses and resumes playback around calls.
 * onDestroy and stopService release the player and set it to null.
 */
package com.beldeto.lornevik.service;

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
import com.beldeto.core.util.LogUtil;
import com.beldeto.lornevik.ui.tickets.TicketGuideFragment;
import com.beldeto.lornevik.util.FileUtils;
import com.lornevik.zhhh.R;

public class GuideFrPlayerService extends Service implements Runnable,
		OnCompletionListener, OnPreparedListener, OnBufferingUpdateListener {


	private String url;
	private int MSG;
	private String soundId;
	/**
	 * Created in onCreate and released and set to null on teardown. A null value makes the loop in
	 * run stop.
	 */
	public static MediaPlayer frMediaPlayer = null;
	/**
	 * Unlike the activity-side service, no "download" subfolder is added, so shopid "7" gives
	 * getAppSDPath() + "7.mp3".
	 */
	private String downPath = AppConfig.getAppSDPath();

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * Stays true across ringing then off-hook because of the OR, so playback resumes once the call
	 * goes idle.
	 */
	private boolean mResumeAfterCall = false;

	private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
		public void onCallStateChanged(int state,
				String incomingNumber) {
			if (state == TelephonyManager.CALL_STATE_RINGING) {
				AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
				int ringvolume = audioManager
						.getStreamVolume(AudioManager.STREAM_RING);
				// Playback is paused while ringing only if the ringer is audible.
				if (ringvolume > 0) {
					mResumeAfterCall = frMediaPlayer.isPlaying() || mResumeAfterCall;
					frMediaPlayer.pause();
				}
			} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
				mResumeAfterCall = frMediaPlayer.isPlaying() || mResumeAfterCall;
				frMediaPlayer.pause();
			} else if (state == TelephonyManager.CALL_STATE_IDLE) {
				if (mResumeAfterCall) {
					frMediaPlayer.start();
					mResumeAfterCall = false;
				}
			}
		}
	};
	
	public void onCreate() {
		super.onCreate();
		TelephonyManager tmgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// Call-state updates arrive here until onDestroy unregisters with LISTEN_NONE.
		tmgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		frMediaPlayer = new MediaPlayer();
		frMediaPlayer.setOnPreparedListener(this);
		frMediaPlayer.setOnCompletionListener(this);
	}

	public void onDestroy() {
		super.onDestroy();
		TelephonyManager tmgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		tmgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		if (frMediaPlayer != null) {
			frMediaPlayer.stop();
			frMediaPlayer.release();
			frMediaPlayer = null;
		}
	}

	public boolean stopService(Intent name) {
		if (frMediaPlayer != null) {
			frMediaPlayer.stop();
			frMediaPlayer.release();
			frMediaPlayer = null;
		}
		return super.stopService(name);
	}
	
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// If MSG is missing, it counts as PLAY_MAG. The file name is taken from the "shopid"
			// extra.
			MSG = intent.getIntExtra("MSG", AppConstant.PlayerMag.PLAY_MAG);
			url = intent.getStringExtra("url");
			soundId = intent.getStringExtra("shopid");
			if (MSG == AppConstant.PlayerMag.PLAY_MAG) {
				try {
					// Exceptions from playFrMusic end up here and are only printed.
					playFrMusic(url, soundId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	
	/**
	 * 建用URL通过播放歌曲
	 * @param mediaUrl
	 * @throws Exception
	 */
	public void playFrMusic(String mediaUrl, String shopid) throws Exception {
		String path = downPath + shopid + ".mp3";
		LogUtil.DEBUG("*****path****" + path);
		// Reset lets a new data source be set on a player that has already been used.
		frMediaPlayer.reset();

		// Without a local file or a connection, only the toast is shown before prepareAsync.
		if (FileUtils.fileIsExists(path)) {
			Uri url = Uri.parse(path);
			// No try/catch here, so a setDataSource exception skips prepareAsync and propagates to
			// onStartCommand.
			frMediaPlayer.setDataSource(this, url);
		} else {
			if (AppUtil.isNetConnect(this)) {
				frMediaPlayer.setDataSource(mediaUrl);
			}else{
				ActivityUtil.showToastView(this, "断网啦，快快检查网络再欣赏吧！");
			}
		}
		frMediaPlayer.prepareAsync();
	}

	@Override
	public void run() {
		if (frMediaPlayer != null) {
			int CurrentPosition = 0;
			int total = frMediaPlayer.getDuration();
			while (frMediaPlayer != null && CurrentPosition < total) {
				try {
					Thread.sleep(1000);
					if (frMediaPlayer != null) {
						CurrentPosition = frMediaPlayer.getCurrentPosition();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The fragment's seek bar gets the position in milliseconds, which matches the
				// maximum set in onPrepared.
				TicketGuideFragment.mSoundSeekBar.setProgress(CurrentPosition);
			}
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mp != null) {
			TicketGuideFragment.img_sound_icon.setBackgroundResource(R.drawable.guide_voice_play);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mediaplayer) {
		if (mediaplayer != null) {
			mediaplayer.start();
			if (TicketGuideFragment.img_sound_icon != null) {
				TicketGuideFragment.img_sound_icon.setBackgroundResource(R.drawable.guide_voice_suspended);
			}
			if (TicketGuideFragment.mSoundSeekBar !=null) {
				TicketGuideFragment.mSoundSeekBar.setMax(frMediaPlayer.getDuration());
			}
			
			new Thread(this).start();
		}
	}

	public interface AppConstant {
		// 播放器信息
		public static class PlayerMag {
			public static final int PLAY_MAG = 1;
			public static final int PAUSE = 2;
		}

	}

}
