/*
 * Runs as a started Android service that plays one sound at a time. It prefers a local mp3 under
 * the app SD path that is named after soundName, and otherwise streams mediaUrl. A single
 * MediaPlayer is created in onCreate and reused on each start through reset. Until onDestroy
 * releases the player, buffering updates are broadcast with the current position and duration.
 */
package com.beldeto.lornevik.util;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;

import com.beldeto.core.global.AppConfig;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.constant.ActionCode;

import java.io.IOException;

public class Music_Service extends Service implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

	private MediaPlayer mMediaPlayer;

	public Music_Service() {

	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service is driven only by start
		// intents.
		return null;
	}

	@Override
	public void onCreate() {
		try {
			initMedia();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// A restart with a null intent, or a request missing either extra, leaves the current
		// playback untouched.
		if (intent != null) {
			String mediaUrl = intent.getStringExtra("mediaUrl");
			String soundName = intent.getStringExtra("soundName");
			if (!StringUtil.isEmpty(mediaUrl) && !StringUtil.isEmpty(soundName)) {

				playUrl(mediaUrl, soundName);
			}
		}
		super.onStart(intent, startId);
	}



	/**
	 * 初始化媒体播放器;
	 *
	 */
	private void initMedia() {
		mMediaPlayer = new MediaPlayer();
		// The player is routed to the music stream.
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mMediaPlayer.setOnBufferingUpdateListener(this);
		mMediaPlayer.setOnPreparedListener(this);
		
	}

	@Override
	public void onDestroy() {
		// After release the player cannot be used again, so no start may follow destruction.
		mMediaPlayer.stop();
		mMediaPlayer.release();

		super.onDestroy();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
	}

	@Override
	public void onBufferingUpdate(MediaPlayer media, int bufferingProgress) {
		// bufferingProgress is a percentage from 0 to 100, broadcast together with the position
		// and duration in milliseconds.
		Intent mIntent = new Intent(ActionCode.MEDIA_RECEIVER);
		mIntent.putExtra("position", media.getCurrentPosition());
		mIntent.putExtra("duration", media.getDuration());
		mIntent.putExtra("bufferingProgress", bufferingProgress);
		sendBroadcast(mIntent);
	}

	
	public void playUrl(String mediaUrl, String soundName) {
		LogUtil.DEBUG("*********** playUrl*******************");
		try {

			// 本地已有语音文件时优先播放本地文件
			if (FileUtils.fileIsExists(AppConfig.getAppSDPath()
					+ "/"+"智慧夫子庙导游语音_"+ soundName
					+ ".mp3")) {
				Uri url = Uri.parse(AppConfig.getAppSDPath()
						+ "/"+"智慧夫子庙导游语音_"+ soundName
						+ ".mp3");
				// reset returns the player to the idle state, which setDataSource requires;
				// otherwise a second request would throw IllegalStateException.
				mMediaPlayer.reset();

				mMediaPlayer.setDataSource(this, url);
				// Preparation is asynchronous, so playUrl returns before the audio is ready.
				mMediaPlayer.prepareAsync();
				
				LogUtil.DEBUG("*********** playUrl+mMediaPlayer.start();*******************");
			} else {
				mMediaPlayer.reset();

				// With no local copy, the remote URL is streamed instead.
				mMediaPlayer.setDataSource(mediaUrl);
				mMediaPlayer.prepareAsync();
				LogUtil.DEBUG("*********** playUrl+mMediaPlayer*******************");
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

	}

}
