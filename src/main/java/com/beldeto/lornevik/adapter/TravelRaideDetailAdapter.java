package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.lornevik.model.PhotoInfo;
import com.lornevik.zhhh.R;

/**
 * 攻略详情：攻略里的图片和说明
 */
public class TravelRaideDetailAdapter extends BaseCacheListAdapter<PhotoInfo> {
	private Context context;

	public TravelRaideDetailAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_travel_raider_detail, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.imge);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.comments = (TextView) convertView.findViewById(R.id.comments);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PhotoInfo photoinfo = getItem(position);
		setCacheImage(holder.img, photoinfo.getImgUrl(), R.drawable.default_big, 1);
		holder.title.setText(photoinfo.getName());
		holder.comments.setText(photoinfo.getComments());
		return convertView;
	}

	class ViewHolder {
		ImageView img;	// 图片
		TextView title;	// 标题
		TextView comments;	// 说明
	}
}
