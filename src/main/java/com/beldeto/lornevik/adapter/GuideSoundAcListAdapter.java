/*
 * Binds each Guide to a row of audio-guide items, showing its title, thumbnail, file size,
 * download state and, when opened from the home screen, a distance. Rows are recycled through a
 * ViewHolder stored in the view's tag. Tapping play increments the application-wide sound counter
 * and broadcasts a play request that carries the guide and its row position. Tapping download
 * hands the guide URL and a target file under the app's download folder to Downloadhelper. The
 * highlighted row is the position last passed to setPlaySeclection, and it shows on the next bind.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.global.AppConfig;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.constant.ActionCode;
import com.beldeto.lornevik.model.Guide;
import com.beldeto.lornevik.ui.tickets.GuideDetail_IntroActivity;
import com.beldeto.core.download.Downloadhelper;
import com.beldeto.lornevik.util.FileUtils;
import com.lornevik.zhhh.R;

/************************************ 
 * @Description 一级导游语音列表
 * @Package com.beldeto.lornevik.adapter 
 ************************************/
public class GuideSoundAcListAdapter extends BaseCacheListAdapter<Guide> {

	/**
	 * Reassigned on every getView call, so it only refers to the row being bound at that moment;
	 * the click listeners capture guideInfo and position, not this field.
	 */
	private ViewHolder holder;
	private Context context;
	/**
	 * Row position drawn with the playing style; -1 matches no row, so nothing is highlighted
	 * until setPlaySeclection is called.
	 */
	private int clickPlayTemp = -1;
	/**
	 * Source screen tag; the value "HOME" hides the picture button, shows the guide icon and fills
	 * in the distance text.
	 */
	private String fromWay;
	/**
	 * Passed unchanged to Downloadhelper as the last argument of each download request.
	 */
	private int guideType = 2;
	/**
	 * Downloads are saved here as soundId plus ".mp3", and getView checks the same path to decide
	 * whether a row counts as downloaded.
	 */
	private String downPath = AppConfig.getAppSDPath() + "/" + "download" + "/";
	/**
	 * Application singleton that holds the shared play counter bumped on each play tap.
	 */
	private ZHApplication zhAPP = ZHApplication.getInstance();

	public GuideSoundAcListAdapter(Context context, String imageUrl,
			String fromWay) {
		super(context);
		this.context = context;
		this.fromWay = fromWay;
	}
	
	/**
	 * Only stores the position; rows pick up the new highlight when the list binds them again.
	 */
	public void setPlaySeclection(int position){
		clickPlayTemp = position;
	}

	/**
	 * Playback is requested by broadcast, so a receiver registered for INTENT_SHOW_ACPLAY reads
	 * the soundID, comment, url and position extras; any exception is printed and the tap then has
	 * no effect.
	 */
	private void play(Guide guideInfo, int position) {
			try {
				Intent intent = new Intent(ActionCode.INTENT_SHOW_ACPLAY);
	            intent.putExtra("soundID", guideInfo.getSoundId());
				intent.putExtra("comment", guideInfo.getComments());
				intent.putExtra("url", guideInfo.getUrl());
				intent.putExtra("position", position);
	            context.sendBroadcast(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Guide guideInfo = (Guide) getItem(position);
        // A new row is inflated and its child views are looked up once; recycled rows reuse the
        // holder from the tag.
        if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_guide_sound_list, parent, false);
            holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.img = (ImageView) convertView.findViewById(R.id.imge);
			holder.paly_layout = convertView.findViewById(R.id.paly_layout);
			holder.txt_size = (TextView) convertView.findViewById(R.id.txt_size);
			holder.distance = (TextView) convertView.findViewById(R.id.distance);
			holder.txt_play = (TextView) convertView.findViewById(R.id.txt_play);
			holder.txt_down = (TextView) convertView.findViewById(R.id.txt_down);
			holder.txt_pic = (TextView) convertView.findViewById(R.id.txt_pic);
			holder.img_down = (ImageView) convertView.findViewById(R.id.img_down);
			holder.guide = (ImageView) convertView.findViewById(R.id.guide);
			holder.btn_download = convertView.findViewById(R.id.btn_download);
			holder.img_play = (ImageView) convertView.findViewById(R.id.img_play);
			holder.pic_layout = convertView.findViewById(R.id.btn_guide_picture);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With a null or empty fromWay neither branch runs, so both views keep whatever visibility
        // the layout or the recycled row already had.
        if (!StringUtil.isEmpty(fromWay)) {
			if (fromWay.equals("HOME")) {
				holder.pic_layout.setVisibility(View.GONE);
				holder.guide.setVisibility(View.VISIBLE);
			} else {
				holder.pic_layout.setVisibility(View.VISIBLE);
				holder.guide.setVisibility(View.GONE);
			}
		}
        
     // 由首页引入显示距离
		if (!StringUtil.isEmpty(fromWay) && fromWay.equals("HOME")) {
			if (!StringUtil.isEmpty(guideInfo.getDistance())) {
				holder.distance.setText(guideInfo.getDistance());
			} else {
				holder.distance.setText("...km");
			}
		}
		// Both branches set all three views, because a recycled row may still carry the playing
		// style from another position.
		if(clickPlayTemp == position){
    		holder.paly_layout.setBackgroundResource(R.drawable.guide_playing_button);
    		holder.txt_play.setTextColor(Color.parseColor("#108E01"));
    		holder.img_play.setBackgroundResource(R.drawable.guide_playing_on);
    	}else{
    		holder.img_play.setBackgroundResource(R.drawable.guide_playing);
			holder.txt_play.setTextColor(Color.GRAY);
			holder.paly_layout.setBackgroundResource(R.drawable.details_middle_button);
    	}
		// The existence of the file alone marks a row as downloaded: for soundId 42 the check is
		// on download/42.mp3, and the button is then disabled so a second download cannot start.
		if (FileUtils.fileIsExists(downPath + guideInfo.getSoundId()
				+ ".mp3")) {
			holder.txt_down.setText("已下载");
			holder.btn_download.setEnabled(false);
			holder.btn_download
					.setBackgroundResource(R.drawable.guide_down_button);
			holder.img_down.setVisibility(View.GONE);
		} else {
			holder.txt_down.setText("下载");
			holder.btn_download
					.setBackgroundResource(R.drawable.details_middle_button);
			holder.btn_download.setEnabled(true);
			holder.img_down.setVisibility(View.VISIBLE);
		}
		holder.title.setText(guideInfo.getName());

		// 是否上传语音
		if (!StringUtil.isEmpty(guideInfo.getIsSound())
				&& guideInfo.getIsSound().equals("0")) {
			if (guideInfo.getIsSound().equals("0")) {
				holder.txt_size.setText("录音师正在玩命录制中...");
				holder.btn_download.setVisibility(View.GONE);
				holder.paly_layout.setVisibility(View.GONE);
			}
		} else {
			holder.btn_download.setVisibility(View.VISIBLE);
			holder.paly_layout.setVisibility(View.VISIBLE);
			// The size is converted with Long.valueOf and narrowed to int before formatting, so
			// values above Integer.MAX_VALUE wrap around.
			holder.txt_size.setText("文件大小:" +FileUtils.FormetFileSize(Long.valueOf(guideInfo.getSize()).intValue()));
		}
		
		
		setImageRoundLoader(context, R.drawable.default_small, 0, holder.img,
				 guideInfo.getImg());

		// The counter is raised before every play here with no limit check, and it is the same
		// application-wide counter the other guide list tests against its limit.
		holder.paly_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int playNum = zhAPP.getSoundNum();
				playNum += 1;
				zhAPP.setSoundNum(playNum);
				play(guideInfo, position);
			}
		});

		// A new Downloadhelper is built on each tap and given the progress title, the source URL,
		// the destination file, the row position and guideType.
		holder.btn_download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				String version_downloading = "正在下载语音:" + guideInfo.getName();
				String installapkfile = downPath + guideInfo.getSoundId() + ".mp3";

				Downloadhelper dm = new Downloadhelper(context, true);
				dm.downLoadNOPressFile(version_downloading,
						guideInfo.getUrl(), installapkfile, position,
						guideType);
			}
		});

		
		// Opens the intro screen for the guide's landscape; the button is hidden when fromWay is
		// HOME.
		holder.pic_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,GuideDetail_IntroActivity.class);
				intent.putExtra("landscapeId", guideInfo.getLandscapeId());
				context.startActivity(intent);
			}
		});
		
        return convertView;
    }

	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated.
	 */
	class ViewHolder {
		TextView title, txt_size, distance,txt_play,txt_down,txt_pic;
		ImageView img, img_down,img_play,img_pic;
		ImageView guide;
		View paly_layout,btn_download,pic_layout;
	}

}
