/*
 * Shows photos in a three-column grid. addAll holds back one photo per batch and adds it at the
 * start of the next batch. The type string chooses which image URL each cell loads.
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

import java.util.List;

public class BeautifaultPictureGridAdapter extends BaseCacheListAdapter<PhotoInfo> {
	private Context context;
	private String type;
	public BeautifaultPictureGridAdapter(Context context,String type){
		super(context);
		this.context=context;
		this.type=type;
	}
	
	PhotoInfo mLastPhoto=null;
	@Override
	public boolean addAll(List<? extends PhotoInfo> list){
		// Trace: a first batch of 16 shows 15 and holds back the 16th. A next batch of 15 adds the
		// held photo (16 shown), holds back its 15th and adds its first 14, for 30 in all. A first
		// batch under 16 is added whole. remove and subList act on the caller's list.
		if (getList().size()==0&&list.size()==16) {
			mLastPhoto=list.remove(15);
		}else if (getList().size()==0&&list.size()<16) {
			
		}else {
			getList().add(mLastPhoto);
			if (list.size()==15) {
				mLastPhoto=list.get(14);
				list=list.subList(0, 14);
			}
		}
		return super.addAll(list);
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
				holder=new Holder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_pic_grid, parent, false);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.pic_item1);
				convertView.setTag(holder);
			} else {
				holder=(Holder) convertView.getTag();
			}
			holder.imageView.setVisibility(View.VISIBLE);
			// Cells are square. A 728-pixel-wide parent gives (728 - 8) / 3 = 240 pixels a side.
			int px = (parent.getWidth() - 8) / 3;
			holder.imageView.getLayoutParams().width = px;
			holder.imageView.getLayoutParams().height = px;
			PhotoInfo photoinfo=getItem(position);
			// An empty type loads the small-image URL, and types "1" and "2" load the full image
			// URL. Any other type leaves the cell without a load, keeping whatever image it last
			// showed.
			if (type.equals("")) {
				setImageRoundLoader(context, R.drawable.default_small, 0,
						holder.imageView, photoinfo.getSmallImgUrl());
			}else if (type.equals("1")) {
				setImageRoundLoader(context, R.drawable.default_small, 0,
						holder.imageView, photoinfo.getImg());
			}
			else if (type.equals("2")) {
				setImageRoundLoader(context, R.drawable.default_small, 0,
						holder.imageView, photoinfo.getImg());
			}
		return convertView;
	}
	
	class Holder{
		ImageView imageView;
	}
}
