/*
 * Shows AreaInfo cities in a grid, each cell with the area name and a cached image. One position
 * can be marked as selected, which shows an overlay and a check image on that cell, and an is_show
 * label appears on cities that are not open. The selected index comes from outside through
 * setSeclection; the adapter does not refresh itself, so the caller has to notify the data set
 * changed before the mark moves.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.model.AreaInfo;
import com.lornevik.zhhh.R;

/**
 * 城市Adapter
 *
 */
public class CityGridAdapter extends BaseCacheListAdapter<AreaInfo> {
	private Context context;
	
	public CityGridAdapter(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * -1 means nothing is selected, since no position ever equals it.
	 */
	private int clickTemp = -1;
	
	/**
	 * Only stores the index; views change on the next getView pass.
	 */
	public void setSeclection(int position){
		clickTemp = position;
	}
	


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_city, parent, false);
			
			holder.image = (ImageView) convertView.findViewById(R.id.rec_img);
			holder.title =(TextView) convertView.findViewById(R.id.title);
			holder.img_trans =(ImageView) convertView.findViewById(R.id.img_trans);
			holder.img_select = (ImageView) convertView.findViewById(R.id.img_select);
			holder.is_show =(TextView) convertView.findViewById(R.id.is_show);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AreaInfo areainfo= getItem(position);
		
		holder.title.setText(areainfo.getAreaName());
		
		setCacheImage(holder.image, areainfo.getDefaultImg(), R.drawable.default_big, 1);
		
		// Both views are set in both branches so a recycled cell never keeps the selection mark of
		// the cell it showed before.
		if(clickTemp == position){
			holder.img_trans.setVisibility(View.VISIBLE);
			holder.img_select.setVisibility(View.VISIBLE);
		}else{
			holder.img_trans.setVisibility(View.GONE);
			holder.img_select.setVisibility(View.GONE);
		}
		// Only the exact string "1" hides the label; null, empty or any other value such as "0"
		// shows it.
		if(!StringUtil.isEmpty(areainfo.getIsOpen())){
			if(areainfo.getIsOpen().equals("1")){//"1"表示开放
				holder.is_show.setVisibility(View.GONE);
			}else{
				holder.is_show.setVisibility(View.VISIBLE);
			}
		}else{
			holder.is_show.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	class ViewHolder{
		private ImageView image;
		private TextView title;
		private ImageView img_trans;
		private ImageView img_select;
		private TextView is_show;
	}
}
