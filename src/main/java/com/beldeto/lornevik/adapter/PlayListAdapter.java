/*
 * Builds travel-activity rows from TravelNews items: a thumbnail from the first image, a shortened
 * title, description and source, and a formatted creation date. Rows are reused through a
 * tag-stored holder. The context assigned in the constructor is declared in the base class.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.util.ItiYan_DateUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.model.TravelNews;
import com.lornevik.zhhh.R;

public class PlayListAdapter extends BaseCacheListAdapter<TravelNews> {

	
	
	public PlayListAdapter(Context context) {
		super(context);
		this.context = context;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final Holder holder;

		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_travel_news, parent, false);
			holder = new Holder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.local_activity_imge);
			holder.title = (TextView) convertView
					.findViewById(R.id.local_activity_title);
			holder.newsText = (TextView) convertView
					.findViewById(R.id.local_activity_content);
			holder.address = (TextView) convertView
					.findViewById(R.id.local_activity_from);
			holder.time = (TextView) convertView
					.findViewById(R.id.local_activity_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();

		}

		TravelNews news = getItem(position);

		// Rows with no images still call the loader, passing an empty URL and the default_small
		// placeholder.
		if(news.getImgList()!=null&&news.getImgList().size()>0){
		setImageRoundLoader(context, R.drawable.default_small, 0,
				holder.imageView,(String) news.getImgList().get(0));
		}else{
			setImageRoundLoader(context, R.drawable.default_small, 0,
					holder.imageView,"");
		}
		// Titles longer than 11 characters become their first 10 characters plus "...", while a
		// title of exactly 11 is shown whole. For example, a 15-character title shows 10
		// characters and then "...".
		if (news.getActivityName().length() > 11) {
			holder.title.setText(news.getActivityName()
					.subSequence(0, 10) + "...");
		} else {
			holder.title.setText(news.getActivityName());
		}

		// Follows the same rule with limits 21 and 20. A 30-character description shows its first
		// 20 characters plus "...".
		if (news.getActivityDesc().length() > 21) {
			holder.newsText.setText(news.getActivityDesc().subSequence(
					0, 20)
					+ "...");
		} else {
			holder.newsText.setText(news.getActivityDesc());
		}

		// The source is cut to 6 characters plus "..." only when it is longer than 6. When empty
		// it is cleared, so a recycled row drops the old source.
		if (!StringUtil.isEmpty(news.getActivitySource())) {

			if (news.getActivitySource().length() > 6) {
				holder.address.setText(news.getActivitySource().subSequence(
						0, 6)
						+ "...");
			} else {
				holder.address.setText(news.getActivitySource());
			}
		} else {
			holder.address.setText("");
		}

		holder.time.setText(ItiYan_DateUtil.formatDateStrToOtherStrmy(news
				.getCreateDate()));

		return convertView;

	}

	class Holder {

		ImageView imageView;
		TextView title, address, newsText, time;

	}

}
