/*
 * Shows a map popup for one scenic spot (title, intro, guide image and distance from the current
 * position) and plays its audio guide through a static MediaPlayer. The constructor places the
 * given view inside the inherited container and wires the four buttons and the close image to
 * onClick. setLat and setLnt must be called before setInfo for the distance to appear. Play and
 * pause clicks go through play(), which counts plays on the application instance and asks for
 * login from the third play on. playMusic then prepares the stream asynchronously and onPrepared
 * starts it.
 */
package com.beldeto.lornevik.popup;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.AppUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.constant.ActionCode;
import com.beldeto.lornevik.map.GDAddressLocationMapActivity;
import com.beldeto.lornevik.model.MapObjectModel;
import com.beldeto.lornevik.util.DialogUtil;
import com.lornevik.zhhh.R;

import java.io.IOException;

/**
 * 声音讲解实现类
 */
public class Popup extends MapPopupBase implements View.OnClickListener, MediaPlayer.OnPreparedListener
{
	private View view;

	/** 图片显示 */
	private ImageView img_guide;

	/** 播放开始按钮 */
	private Button btn_sound_play;

	/** 播放按钮暂停 */
	private Button btn_sound_pause;

	/** pic 图片 */
	private Button btn_pic;

	/** intro 内容介绍 */
	private Button btn_intro;

	/** 内容显示介绍 */
	private TextView txt_intro;

	/** 距离 */
	private TextView txt_distance;

	/** 景点名称 */
	private TextView txt_title;

	/** 景点介绍scrollview */
	private ScrollView scrollview;

	/** 景点介绍txt */
	private TextView txt_introduce_show;

	/**
	 * Set by setInfo and read by the intro and map click cases and by playMusic, so setInfo must
	 * run before any of those clicks.
	 */
	private MapObjectModel object_Model;

	/** 当前纬度 */
	private Double lat;

	/** 当前经度 */
	private Double lnt;

	private Context context;

	/** 录音播放器 */
	public static MediaPlayer mMediaPlayer = null;

	/**
	 * Kept in step with which of the play and pause buttons is visible; setInfo, pause and
	 * playMusic update both together.
	 */
	private boolean isPlay = false;

	/** 应用实例，记录播放次数和登录状态 */
	private ZHApplication zhAPP = ZHApplication.getInstance();

	public Double getLat()
	{
		return lat;
	}

	/**
	 * Both lat and lnt must be non-null before setInfo, or the distance label keeps its previous
	 * text.
	 */
	public void setLat(Double lat)
	{
		this.lat = lat;
	}

	public Double getLnt()
	{
		return lnt;
	}

	public void setLnt(Double lnt)
	{
		this.lnt = lnt;
	}

	/**
	 * @param context
	 * @param desc
	 * @param parentView
	 * @param scrollview
	 * @param txt_introduce_show
	 * @param closeimage
	 */
	public Popup(Context context, View desc, ViewGroup parentView, ScrollView scrollview, TextView txt_introduce_show, ImageView closeimage)
	{
		super(context, parentView);
		this.view = desc;
		this.context = context;
		this.scrollview = scrollview;
		this.txt_introduce_show = txt_introduce_show;

		// The description view sits inside the inherited container, whose padding moveBy later
		// shifts to move it.
		container.addView(desc);

		// Each construction stores a new player in the static field, so the field refers to the
		// player of the most recently built Popup.
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnPreparedListener(this);

		img_guide = (ImageView) desc.findViewById(R.id.img_guide);
		btn_sound_play = (Button) desc.findViewById(R.id.btn_sound_play);
		btn_sound_pause = (Button) desc.findViewById(R.id.btn_sound_pause);
		btn_pic = (Button) desc.findViewById(R.id.btn_pic);
		btn_intro = (Button) desc.findViewById(R.id.btn_intro);
		txt_intro = (TextView) desc.findViewById(R.id.txt_intro);
		txt_distance = (TextView) desc.findViewById(R.id.txt_distance);
		txt_title = (TextView) desc.findViewById(R.id.txt_title);

		btn_sound_pause.setOnClickListener(this);
		btn_sound_play.setOnClickListener(this);
		btn_pic.setOnClickListener(this);
		btn_intro.setOnClickListener(this);
		closeimage.setOnClickListener(this);
	}

	/**
	 * 移动popup
	 * 
	 * @param dx
	 * @param dy
	 */
	public void moveBy(int dx, int dy)
	{
		// No move happens while the inherited lastX or lastY still holds the -1 sentinel.
		if (lastX == -1 || lastY == -1)
		{
			return;
		}
		int bottomMargin = 0;
		int rightMargin = 0;
		// Bottom padding follows dy only once the top padding leaves less than the view height
		// plus 3 px; otherwise bottom and right padding reset to 0. For screenHeight 1000 and view
		// height 200, this triggers when top padding exceeds 797.
		if (container.getPaddingTop() > (screenHeight - (view.getHeight() + 3)))
		{
			bottomMargin = container.getPaddingBottom() - dy;
		}
		if (container.getPaddingLeft() > (screenWidth - (view.getWidth() + 3)))
		{
			rightMargin = container.getPaddingRight() - dx;
		}

		// Left and top padding always shift by dx and dy, which is what moves the view.
		container.setPadding(container.getPaddingLeft() + dx, container.getPaddingTop() + dy, rightMargin, bottomMargin);

	}

	/**
	 * 设置景点信息
	 * 
	 * @param model
	 */
	public void setInfo(MapObjectModel model)
	{
		object_Model = model;
		btn_sound_play.setVisibility(View.VISIBLE);
		btn_sound_pause.setVisibility(View.GONE);
		isPlay = false;

		// An empty field leaves the text from the previously shown spot in place.
		if (!StringUtil.isEmpty(object_Model.getIntroduce()))
		{
			txt_intro.setText(object_Model.getIntroduce());
		}
		if (lat != null && lnt != null && object_Model.getLongitude() != null && object_Model.getLatitude() != null)
		{
			// The spot's longitude comes before its latitude, matching distanceByLngLat's (lon1,
			// lat1, lon2, lat2) order; the cast drops any fraction of a meter.
			txt_distance.setText("距离:" + (int) distanceByLngLat(object_Model.getLongitude(), object_Model.getLatitude(), lnt, lat) + "米");
		}
		if (!StringUtil.isEmpty(object_Model.getLandscapeName()))
		{
			txt_title.setText(object_Model.getLandscapeName());
		}
		if (!StringUtil.isEmpty(object_Model.getSoundImg()))
		{
			CacheImageUtil.setCacheImageLoad(context, R.drawable.default_small, 8, img_guide, object_Model.getSoundImg());
		}
	}

	/**
	 * Haversine great-circle distance on a sphere of radius 6378137 m. For example, two points 1°
	 * apart in latitude on one meridian give a = 0.017453 rad, so s = a and the distance is about
	 * 111319 m.
	 */
	public double distanceByLngLat(double lon1, double lat1, double lon2, double lat2)
	{
		// 地球半径（米）
		double iSTMM = 6378137;
		double radLat1 = Math.PI * lat1 / 180;
		double radLat2 = Math.PI * lat2 / 180;
		double a = radLat1 - radLat2;
		double b = (Math.PI * lon1 / 180) - (Math.PI * lon2 / 180);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		s = s * iSTMM;
		// Math.round returns a long, so dividing by the long 10000 is integer division and leaves
		// whole meters: 111319.49 becomes 111319.
		s = java.lang.Math.round(s * 10000L) / (long) 10000L;
		return s;
	}

	public void removeIcon()
	{
		container.removeView(view);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// 关闭简介图片
			case R.id.closeimage:
				scrollview.setVisibility(View.GONE);
				break;
			// 播放
			case R.id.btn_sound_play:
				// The play button toggles on isPlay rather than always starting, so a stale
				// visible button still does the right thing.
				if (!isPlay)
				{
					play();
				}
				else
				{
					pause();
				}
				break;
			// 暂停
			case R.id.btn_sound_pause:
				if (isPlay)
				{
					pause();
				}
				else
				{
					play();
				}
				break;
			// intro 简介介绍
			case R.id.btn_intro:
				scrollview.setVisibility(View.VISIBLE);
				txt_introduce_show.setText(object_Model.getIntroduce());
				// Sent after the intro panel is filled; what it triggers depends on its receivers.
				Intent intent_dismiss_pop = new Intent(ActionCode.INTENT_DISMISS_POP);
				context.sendBroadcast(intent_dismiss_pop);
				break;
			// 查看景点位置
			case R.id.btn_pic:
				// 查看地址
				Intent intent = new Intent(context, GDAddressLocationMapActivity.class);
				// 纬度
				intent.putExtra("lat", object_Model.getLatitude());
				intent.putExtra("fromtype", "10");
				// 经度
				intent.putExtra("lon", object_Model.getLongitude());
				// 名称
				intent.putExtra("name", object_Model.getLandscapeName());
				context.startActivity(intent);
				break;

			default:
				break;
		}
	}

	/**
	 * 按钮切换并暂停
	 */
	private void pause()
	{
		// A later play() goes through playMusic, which resets the player, so playback starts again
		// from the beginning instead of resuming.
		if (mMediaPlayer != null)
		{
			mMediaPlayer.pause();
		}
		btn_sound_play.setVisibility(View.VISIBLE);
		btn_sound_pause.setVisibility(View.GONE);
		isPlay = false;

	}

	private void start()
	{
		if (mMediaPlayer != null)
		{
			if (!mMediaPlayer.isPlaying())
			{
				mMediaPlayer.start();
			}
		}

	}

	/**
	 * 播放音乐
	 */
	private void playMusic()
	{
		// reset returns the player to its idle state, so setDataSource is valid whatever state the
		// previous track left it in.
		mMediaPlayer.reset();
		try
		{
			mMediaPlayer.setDataSource(object_Model.getSoundUrl());
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
			// Returning here skips the button swap, so the play button stays visible and isPlay
			// stays false.
			return;
		}
		catch (SecurityException e)
		{
			e.printStackTrace();
			return;
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
			return;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return;
		}

		mMediaPlayer.prepareAsync();// 采用此种方式可防止主线程阻塞

		// The buttons switch to pause at once, before preparation ends; onPrepared starts the
		// sound later.
		btn_sound_play.setVisibility(View.GONE);
		btn_sound_pause.setVisibility(View.VISIBLE);
		isPlay = true;
	}

	/**
	 * 切换并播放
	 */
	private void play()
	{
		// The counter rises on every online press, including presses that only show the login
		// dialog. Presses one and two play; from press three a logged-out user gets the dialog.
		if (AppUtil.isNetConnect(context))
		{
			// 播放记录加1次
			zhAPP.setSoundNum(zhAPP.getSoundNum() + 1);
			// 当前播放记录次数大于等于3则需登录，否则继续播放
			if (zhAPP.getSoundNum() >= 3)
			{
				if (!zhAPP.getIslogin())
				{
					// 弹出登录对话框
					DialogUtil.showDialog(context);
				}
				else
				{
					// 播放音乐
					playMusic();

				}
			}
			else
			{
				// 播放音乐
				playMusic();
			}
		}
		else
		{
			// Offline presses leave the play counter unchanged.
			ActivityUtil.showToastView(context, "断网啦，快快检查网络再欣赏吧！");
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		// Called once prepareAsync finishes; it starts the prepared source.
		mp.start();

	}

}
