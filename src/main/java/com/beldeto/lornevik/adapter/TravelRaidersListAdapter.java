/*
 * Binds strategy detail entries into rows that show a title, a line with the date and duration, a
 * description, the author's avatar and a picture. Both images are loaded through CacheImageUtil
 * with default_big as the placeholder, and child views are cached in a ViewHolder tag on first
 * inflation.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.lornevik.model.DetailInfo;
import com.lornevik.zhhh.R;

public class TravelRaidersListAdapter extends BaseCacheListAdapter<DetailInfo> {
	private Context context;

	public TravelRaidersListAdapter(Context context) {
        super(context);
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_travel_raiders_list, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.opentime = (TextView) convertView.findViewById(R.id.opentime);
			holder.address=(TextView) convertView.findViewById(R.id.address);
			holder.person_img=(ImageView) convertView.findViewById(R.id.person_img);
			holder.byperson=(TextView) convertView.findViewById(R.id.byperson);
			holder.img = (ImageView) convertView.findViewById(R.id.imge);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        final DetailInfo tickets = getItem(position);
		holder.title.setText(tickets.getTitle());
		// Date and duration are joined by five spaces into one line. Concatenating with "" turns
		// the duration into text, so a null duration appears as "null".
		holder.opentime.setText(tickets.getStrategyDate()+"     "+tickets.getDuration()+"");
		holder.address.setText(tickets.getStrategyDesc());
		// The avatar comes from getCreateByImg and the main picture from getPic, and both use the
		// same placeholder.
		CacheImageUtil.setCacheImageLoad(context, R.drawable.default_big, 0,holder.person_img, tickets.getCreateByImg());
		holder.img = (ImageView) convertView.findViewById(R.id.imge);
		CacheImageUtil.setCacheImageLoad(context, R.drawable.default_big, 0, holder.img,tickets.getPic());
        return convertView;
    }

	class ViewHolder {
		TextView  title;//标题
		TextView  byperson;//谁
		TextView  address;//攻略描述
		TextView  content;//简介
		ImageView img; // 图片
		ImageView person_img; // 人的头像
		TextView  opentime;//时间
	}
}
