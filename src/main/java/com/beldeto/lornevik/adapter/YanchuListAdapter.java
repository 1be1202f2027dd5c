/*
 * Supplies list rows for EventInfo items using the same inflate-once, holder-in-tag recycling
 * pattern. On each bind it fills the title, the opening time behind a fixed label, the
 * recommendation reason and the like count. It also fills the address, the distance and the logo
 * image, which is loaded through CacheImageUtil with default_big as the placeholder. Every field
 * is rewritten on every call, so a recycled row never shows text from the item it held before.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.model.EventInfo;
import com.lornevik.zhhh.R;

public class YanchuListAdapter extends BaseListAdapter<EventInfo>{

	public YanchuListAdapter(Context context) {
		super(context);
		// This subclass keeps its own reference for inflating rows and loading images.
		this.context  = context;
	}
	private Context context;

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		Holder holder;
		if(v==null){
			v = LayoutInflater.from(context).inflate(R.layout.item_event_list, parent, false);
			holder = new Holder();
			holder.imge = (ImageView) v.findViewById(R.id.imge);
			holder.title = (TextView) v.findViewById(R.id.title);
			holder.opentime = (TextView) v.findViewById(R.id.opentime);
			holder.txt_table = (TextView) v.findViewById(R.id.txt_table);
			holder.txt_zan = (TextView) v.findViewById(R.id.txt_zan);
			holder.location_dis = (TextView) v.findViewById(R.id.location_dis);
			holder.txt_address = (TextView) v.findViewById(R.id.txt_address);
			v.setTag(holder);
		}else{
			holder = (Holder) v.getTag();
		}
		EventInfo info = getItem(position);
		holder.title.setText(info.getActivityName());
		holder.opentime.setText("开放时间:" + info.getActivityDate());
		// Both branches call setText, so an event with an empty reason shows the label followed by
		// "无" rather than a stale reason left over from a recycled row.
		if(!StringUtil.isEmpty(info.getRecommendReason())){
			holder.txt_table.setText("推荐理由:" + info.getRecommendReason());
		}else{
			holder.txt_table.setText("推荐理由:" + "无");
		}
		holder.txt_zan.setText(info.getGoodAppraiseNum());
		holder.txt_address.setText(info.getActivityAddress());
		holder.location_dis.setText(info.getDistance());
		// The image is requested again on every bind, because a recycled ImageView may still hold
		// another event's logo.
		CacheImageUtil.setCacheImageLoad(context, R.drawable.default_big, 0, holder.imge, info.getLogo());
		return v;
	}

	/**
	 * Child views of one row, looked up only when the row is first inflated.
	 */
	class Holder{
		ImageView imge;
		TextView title;
		TextView opentime;
		TextView txt_table;
		TextView txt_zan;
		TextView location_dis;
		TextView txt_address;
	}
	
}
