/*
 * Fills a photo grid with square PhotoInfo images loaded through setImageRoundLoader, each cell a
 * third of the parent's width. The type string, given at construction or changed later with
 * setType, picks which branch loads the image. A type matching neither constant loads no image for
 * the cell.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.lornevik.model.PhotoInfo;
import com.lornevik.zhhh.R;

/**
 * 景点图片Adapter
 * type==1 表示普遍人上传的图片。
 * type==2 表示达人上传的图片
 */


public class CulturePhotoGridAdapter extends BaseCacheListAdapter<PhotoInfo> {
	private Context context;
	
	/**
	 * Compared with equals in getView, so it must not be null when rows are bound.
	 */
	private String type;
	
	/**
	 * "1" marks photos from ordinary users and "2" marks photos from the expert album, as the
	 * class comment states.
	 */
	final static String OLD_IMG = "1";
	final static String MORDEN_IMG = "2";
	
	public CulturePhotoGridAdapter(Context context, String type) {
		super(context);
		this.context = context;
		this.type = type;
	}
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
	
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_pic_grid, parent, false);
			holder.imageView = (ImageView) convertView.findViewById(R.id.pic_item1);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		holder.imageView.setVisibility(View.VISIBLE);
		
		// Three columns share the parent width less 8 pixels, so a 728 px wide parent gives (728 -
		// 8) / 3 = 240 px per cell; the height is set to the same value to keep each cell square.
		int width = (parent.getWidth()-8)/3;
		holder.imageView.getLayoutParams().width = width;
		holder.imageView.getLayoutParams().height = width;
		
		PhotoInfo photoinfo =getItem(position);
		//OLD_IMG 表示普通人上传的图片
		if (type.equals(OLD_IMG)) {
			setImageRoundLoader(context, R.drawable.default_small, 0, holder.imageView, photoinfo.getImgUrl());
		//MORDEN_IMG 表示达人相册
		} else if (type.equals(MORDEN_IMG)) {
			setImageRoundLoader(context, R.drawable.default_small, 0, holder.imageView, photoinfo.getImgUrl());	
		//达人攻略中图片
		} else if (type.equals(MORDEN_IMG)) {
			setImageRoundLoader(context, R.drawable.default_small, 0, holder.imageView, photoinfo.getImg());
		}
		
		return convertView;
	}
	
	class Holder {
		ImageView imageView;
	}
}
