/*
 * Binds TravelNews entries to recycled rows from item_now_time. Each row shows the first image in
 * the entry's image list, or an empty URL when there is none. The title, description and source
 * are each cut to a fixed length, and the creation date is reformatted through ItiYan_DateUtil.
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
import com.beldeto.lornevik.model.TravelNews;
import com.lornevik.zhhh.R;

public class NowTimeAdapter extends BaseCacheListAdapter<TravelNews>{
	
	private Context context;
	
	public NowTimeAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			
			Holder holder;
			if(null==convertView){
				convertView = LayoutInflater.from(context).inflate(R.layout.item_now_time, parent, false);
				holder = new Holder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.local_activity_imge);
				holder.title = (TextView) convertView.findViewById(R.id.local_activity_title);
				holder.newsText = (TextView) convertView.findViewById(R.id.local_activity_content);
				holder.address = (TextView) convertView.findViewById(R.id.local_activity_from);
				holder.time = (TextView) convertView.findViewById(R.id.local_activity_time);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			TravelNews travelNews = getItem(position);
			// A null or empty image list falls back to an empty URL, which leaves the
			// default_small drawable to the loader.
			if(travelNews.getImgList()!=null && travelNews.getImgList().size()>0){
				setImageRoundLoader(context, R.drawable.default_small, 0, holder.imageView, travelNews.getImgList().get(0));
			}else{
				setImageRoundLoader(context, R.drawable.default_small, 0, holder.imageView, "");
			}
			// Names longer than 11 characters show their first 10 characters plus "...". A
			// 12-character name therefore becomes 10 characters and an ellipsis, while an
			// 11-character name is shown whole. The name must be non-null.
			if(travelNews.getActivityName().length()>11){
				holder.title.setText(travelNews.getActivityName().subSequence(0, 10)+"...");
			}else{
				holder.title.setText(travelNews.getActivityName());
			}
			// Same rule for the description, with a limit of 21 characters and 20 kept: a
			// 25-character description shows 20 characters and "...".
			if(travelNews.getActivityDesc().length()>21){
				holder.newsText.setText(travelNews.getActivityDesc().subSequence(0, 20)+"...");
			}else{
				holder.newsText.setText(travelNews.getActivityDesc());
			}
			// For the source the limit and the kept length are both 6, so a 7-character source
			// shows 6 characters followed by "...".
			if(travelNews.getActivitySource().length()>6){
				holder.address.setText(travelNews.getActivitySource().subSequence(0, 6)+"...");
			}else{
				holder.address.setText(travelNews.getActivitySource());
			}
			
			// The raw creation date string is reformatted by formatDateStrToOtherStrmy before
			// display.
			holder.time.setText(ItiYan_DateUtil.formatDateStrToOtherStrmy(travelNews.getCreateDate()));
			
			return convertView;
	}
	
	class Holder{
		ImageView imageView;
		TextView title;
		TextView newsText;
		TextView address;
		TextView time;
}

}
