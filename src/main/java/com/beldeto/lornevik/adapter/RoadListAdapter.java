/*
 * Binds TravelNews items into activity rows showing a rounded image, name, description, source and
 * creation date. The context used for inflation and image loading is a field inherited from
 * BaseCacheListAdapter, assigned again in the constructor. Holders are created only on first
 * inflation and found again later through the view's tag.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.lornevik.model.TravelNews;
import com.lornevik.zhhh.R;

public class RoadListAdapter extends BaseCacheListAdapter<TravelNews> {

	public RoadListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_travel_news, parent,false);
			holder = new Holder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.local_activity_imge);
			holder.title = (TextView) convertView.findViewById(R.id.local_activity_title);
			holder.newsText = (TextView) convertView.findViewById(R.id.local_activity_content);
			holder.address = (TextView) convertView.findViewById(R.id.local_activity_from);
			holder.time = (TextView) convertView.findViewById(R.id.local_activity_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		TravelNews travelNews = getItem(position);
	   // Every shown field is rewritten on each bind, so a recycled row displays only the current
	   // item's values. The image uses default_big as the placeholder while it loads.
	   setImageRoundLoader(context, R.drawable.default_big, 0, holder.imageView, travelNews.getImg());   
		holder.title.setText(travelNews.getActivityName());
		holder.newsText.setText(travelNews.getActivityDesc());
		holder.address.setText(travelNews.getActivitySource());
		holder.time.setText(travelNews.getCreateDate());
		return convertView;
	}

	class Holder {
		ImageView imageView;
		TextView title;
		TextView newsText;
		TextView address;
		TextView time;
	}

}
