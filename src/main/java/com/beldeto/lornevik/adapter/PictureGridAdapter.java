/*
 * Shows image thumbnails in a grid and picks which URL field of each item to load based on the
 * type string. That string is set in the constructor or through setType. Each bind also hands the
 * item its current row view and its check image view, so the item can reach those views later.
 */
package com.beldeto.lornevik.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.lornevik.ui.personal.watchmodel.ImageWatcherInfo;
import com.lornevik.zhhh.R;

public class PictureGridAdapter extends BaseCacheListAdapter<ImageWatcherInfo> {
	private Context context;
	/**
	 * "" loads getUrl, while "1" and "2" both load getImg. Any other value loads nothing, and null
	 * throws at the first equals call in getView.
	 */
	private String type;
	public PictureGridAdapter(Context context,String type) {
		super(context);
		this.context = context;
		this.type=type;
	}
	
	public String getType() {
		return type;
	}


	public void setType(String type) {
		this.type = type;
	}


	@SuppressLint("WrongViewCast")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if(convertView==null){
			holder=new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_pic_grid, parent,false);
			holder.imageView=(ImageView)convertView.findViewById(R.id.pic_item);
			holder.imageView2=(ImageView)convertView.findViewById(R.id.img_check);
			
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
			
		}
		final ImageWatcherInfo photoinfo = getItem(position);
		// Rows are recycled, so the view stored in an item can later be rebound to show a
		// different position.
		photoinfo.setContentView(convertView);
		// The check marker is hidden on every bind, so a recycled cell always starts unmarked.
		holder.imageView2.setVisibility(View.INVISIBLE);
		
		photoinfo.setImageViewdelete(holder.imageView2);
		if(type.equals("")){
			
			setImageRoundLoader(context,
					R.drawable.default_small, 0, holder.imageView,
					photoinfo.getUrl());
		}else if(type.equals("1")){
				
				setImageRoundLoader(context,
						R.drawable.default_small, 0, holder.imageView,
						photoinfo.getImg());
		}else if(type.equals("2")){
			setImageRoundLoader(context,
					R.drawable.default_small, 0, holder.imageView,
					photoinfo.getImg());
	}
		return convertView;
	}
	class Holder{
		ImageView imageView;
		ImageView imageView2;
	}
	
}
