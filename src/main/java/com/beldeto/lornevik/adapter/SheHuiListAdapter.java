/*
 * Fills item_event_list rows from EventInfo records with the name, opening date, recommendation
 * reason, like count, address, distance and a logo loaded via CacheImageUtil. A Holder created on
 * first inflation is kept in the row's tag and reused when the row is recycled. Built on
 * BaseListAdapter, it binds the same fields in the same way as ShangWuListAdapter.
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

public class SheHuiListAdapter extends BaseListAdapter<EventInfo> {

	private Context context;

	public SheHuiListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {

		Holder holder = null;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.item_event_list,
					parent, false);
			holder = new Holder();
			holder.imge = (ImageView) v.findViewById(R.id.imge);
			holder.title = (TextView) v.findViewById(R.id.title);
			holder.opentime = (TextView) v.findViewById(R.id.opentime);
			holder.txt_table = (TextView) v.findViewById(R.id.txt_table);
			holder.txt_zan = (TextView) v.findViewById(R.id.txt_zan);
			holder.location_dis = (TextView) v.findViewById(R.id.location_dis);
			holder.txt_address = (TextView) v.findViewById(R.id.txt_address);

			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}

		EventInfo eventInfo = getItem(position);
		holder.title.setText(eventInfo.getActivityName());
		// The prefix and the date are joined by string concatenation, so a null date would be
		// shown as "null".
		holder.opentime.setText("开放时间:" + eventInfo.getActivityDate());

		// An empty reason still fills the label: the text becomes the prefix plus 无 (meaning none)
		// instead of an empty value.
		if (!StringUtil.isEmpty(eventInfo.getRecommendReason())) {
			holder.txt_table.setText("推荐理由:" + eventInfo.getRecommendReason());
		} else {
			holder.txt_table.setText("推荐理由:无");
		}

		holder.txt_zan.setText(eventInfo.getGoodAppraiseNum());
		holder.txt_address.setText(eventInfo.getActivityAddress());
		holder.location_dis.setText(eventInfo.getDistance());

		CacheImageUtil.setCacheImageLoad(context, R.drawable.default_big, 0,
				holder.imge, eventInfo.getLogo());

		return v;
	}

	class Holder {
		ImageView imge;
		TextView title, opentime, txt_table, txt_zan, location_dis, txt_address;
	}

}
