/*
 * Binds TravelNews items to item_travel_news rows. Each row shows a rounded image loaded from the
 * first URL in the image list, plus a title, a description and a source, each cut with "...". The
 * creation date is reformatted by ItiYan_DateUtil. The constructor sets the context field
 * inherited from the base adapter, which getView uses for inflating and image loading.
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

public class LocalActivityAdapter extends BaseCacheListAdapter<TravelNews> {


	public LocalActivityAdapter(Context context) {
		super(context);
		this.context = context;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_travel_news, parent, false);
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
		TravelNews info = getItem(position);

		if(info.getImgList()!=null&&info.getImgList().size()>0){
			// The else branch still calls the loader, with an empty URL, so a recycled row's image
			// view is always passed to it again with default_small as the drawable argument.
			setImageRoundLoader(context, R.drawable.default_small,0, holder.imageView, (String) info.getImgList().get(0));
		}else{
			setImageRoundLoader(context, R.drawable.default_small,0, holder.imageView, "");
		}

		// Each field has its own cut: names over 11 characters keep 10, descriptions over 21 keep
		// 20, and sources over 6 keep 6. For example, a 12-character name shows 10 characters plus
		// "...".
		if(info.getActivityName().length()>11){
			holder.title.setText(info.getActivityName().subSequence(0, 10)+"..."); 	
		}else{
			holder.title.setText(info.getActivityName());
		}
		if(info.getActivityDesc().length()>21){
			holder.newsText.setText(info.getActivityDesc().subSequence(0, 20)+"..."); 	
		}else{
			holder.newsText.setText(info.getActivityDesc());
		}
		if(info.getActivitySource().length()>6){
			holder.address.setText(info.getActivitySource().subSequence(0, 6)+"..."); 	
		}else{
			holder.address.setText(info.getActivitySource());
		}
		holder.time.setText(ItiYan_DateUtil.formatDateStrToOtherStrmy(info.getCreateDate())); 

		return convertView;
	}

	class Holder {
		ImageView imageView; 
		TextView title,newsText,address,time;
	}
}
