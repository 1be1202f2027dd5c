package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.lornevik.model.ActivityInfo;
import com.lornevik.zhhh.R;

/**
 * 活动详情里的往期活动（网格），点击查看该活动
 */
public class WangQiAdapter extends BaseCacheListAdapter<ActivityInfo> {
	private Context context;

	public WangQiAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wangqi_grid, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.rec_img);
			holder.name = (TextView) convertView.findViewById(R.id.txt_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ActivityInfo info = getItem(position);
		setCacheImage(holder.img, info.getImg(), R.drawable.default_small, 1);
		holder.name.setText(info.getTicketName());
		return convertView;
	}

	class ViewHolder {
		ImageView img;	// 活动图片
		TextView name;	// 活动名称
	}
}
