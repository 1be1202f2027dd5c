/*
 * Binds each Guide to a row with a title, thumbnail, file size, and play and download controls,
 * recycling rows through a ViewHolder kept in the view's tag. A play tap increments the
 * application-wide sound counter. Once that counter reaches 3, a user who is not logged in gets a
 * dialog instead of playback; in every other case a play request is broadcast. A download tap
 * sends the guide URL and a file path built from AppConfig's SD path to Downloadhelper, and the
 * same path decides whether a row shows as downloaded.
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
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.constant.ActionCode;
import com.beldeto.lornevik.model.Guide;
import com.beldeto.lornevik.util.DialogUtil;
import com.beldeto.core.download.Downloadhelper;
import com.beldeto.lornevik.util.FileUtils;
import com.lornevik.zhhh.R;

/************************************ 
 * @Description 一级导游语音列表
 * @Package com.beldeto.lornevik.adapter 
 ************************************/
public class GuideSoundfrListAdapter extends BaseCacheListAdapter<Guide> {

	private Context context;
	/**
	 * Row position drawn with the playing style; -1 matches no row, so nothing is highlighted
	 * until setPlaySeclection is called.
	 */
	private int clickPlayTemp = -1;
	/**
	 * Passed unchanged to Downloadhelper as the last argument of each download request.
	 */
	private int guideType = 1;
	/**
	 * No separator is appended, so each sound file path is this value followed directly by soundId
	 * and ".mp3".
	 */
	private String downPath =  AppConfig.getAppSDPath();
	private ZHApplication zhAPP = ZHApplication.getInstance();

	public GuideSoundfrListAdapter(Context context, String imageUrl
			) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Only stores the position; rows show the highlight when they are bound again.
	 */
	public void setPlaySeclection(int position){
		clickPlayTemp = position;
	}

	/**
	 * The sound id travels under the "shopid" key of an INTENT_SHOW_FRPLAY broadcast, together
	 * with comment, url and row position; exceptions are printed and the tap does nothing.
	 */
	private void play(Guide guideInfo, int position) {
			try {
				Intent intent = new Intent(ActionCode.INTENT_SHOW_FRPLAY);
	            intent.putExtra("shopid", guideInfo.getSoundId());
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
		  // Only new rows are inflated here; the holder is stored in the tag so the shared read
		  // below works for both new and recycled rows.
		  if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_guide_sound_list_fr, parent, false);
				ViewHolder holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.img = (ImageView) convertView.findViewById(R.id.imge);
				holder.paly_layout = convertView.findViewById(R.id.paly_layout);
				holder.txt_size = (TextView) convertView.findViewById(R.id.txt_size);
				holder.txt_play = (TextView) convertView.findViewById(R.id.txt_play);
				holder.txt_down = (TextView) convertView.findViewById(R.id.txt_down);
				holder.img_down = (ImageView) convertView.findViewById(R.id.img_down);
				holder.btn_download = convertView.findViewById(R.id.btn_download);
				holder.img_play = (ImageView) convertView.findViewById(R.id.img_play);
				convertView.setTag(holder);
			}
		
		ViewHolder holder = (ViewHolder) convertView.getTag();
		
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

		// A row counts as downloaded when that file exists, and its button is then disabled so a
		// second download cannot start.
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
		
			// Every row shows a size; the value is narrowed from long to int before formatting, so
			// sizes above Integer.MAX_VALUE wrap around.
			holder.txt_size.setText("文件大小:" + FileUtils.FormetFileSize(Long.valueOf(guideInfo.getSize()).intValue()));
	

		setImageRoundLoader(context, R.drawable.default_small, 0, holder.img,
				 guideInfo.getImg());

		holder.paly_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// For example, with the counter at 1 a tap raises it to 2 and plays; the next tap
				// raises it to 3 and, without a login, shows the dialog. The counter keeps rising
				// even when the dialog appears, so later taps stay blocked until the user logs in.
				int playNum = zhAPP.getSoundNum();
				playNum += 1;
				zhAPP.setSoundNum(playNum);
				if(zhAPP.getSoundNum()>=3){
					if(!zhAPP.getIslogin()){
							DialogUtil.showDialog(context);
					}else{
						play(guideInfo, position);
					}
				}else{
					play(guideInfo, position);
				}
				
			}
		});

		holder.btn_download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				String version_downloading = "正在下载语音:" + guideInfo.getName();
				String downfilePath = downPath  + guideInfo.getSoundId() + ".mp3";

				// A new Downloadhelper is built on each tap and given the progress title, the
				// source URL, the destination file, the row position and guideType.
				Downloadhelper dm = new Downloadhelper(context, true);
				dm.downLoadNOPressFile(version_downloading,
						guideInfo.getUrl(), downfilePath, position,
						guideType);
			}
		});

		
		return convertView;
	}
	
	class ViewHolder{
		ImageView img,img_guide,img_down,img_play;
		TextView txt_play,txt_down,txt_size,title;
		View paly_layout,btn_download;
		
	}

}
