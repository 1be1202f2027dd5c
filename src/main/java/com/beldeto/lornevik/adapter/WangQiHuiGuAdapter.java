/*
 * Supplies list rows for WangQiHuiGuInfo items. Each row is inflated from wangqihuigu_item once,
 * and its child views are cached in a ViewHolder kept as the view's tag. Recycled rows reuse that
 * holder, so findViewById runs only on first inflation. For each position the item's image is
 * loaded through the base class's cached-image helper, with default_big as the placeholder.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.lornevik.model.WangQiHuiGuInfo;
import com.lornevik.zhhh.R;

public class WangQiHuiGuAdapter extends BaseCacheListAdapter<WangQiHuiGuInfo> {
	private Context context;

	public WangQiHuiGuAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			// Passing the parent with attachToRoot false applies the parent's layout params while
			// leaving the list to attach the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.wangqihuigu_item, arg2, false);
			holder = new ViewHolder();
			holder.recImg = (ImageView) convertView.findViewById(R.id.rec_img);
			holder.name = (TextView) convertView.findViewById(R.id.txt_title);
			holder.intro_txt = (TextView) convertView.findViewById(R.id.intro_txt);
			holder.people_no = (TextView) convertView.findViewById(R.id.people_no);
			// Storing the holder as the tag lets a recycled view skip the lookups below on later
			// calls.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		WangQiHuiGuInfo info = getItem(position);
		setCacheImage(holder.recImg, info.getImg(), R.drawable.default_big, 1);
		return convertView;
	}

	/**
	 * Holds the row's child views, found once per inflated row.
	 */
	class ViewHolder{
		ImageView recImg;
		TextView name;
		TextView intro_txt;
		TextView people_no;
	}
}
