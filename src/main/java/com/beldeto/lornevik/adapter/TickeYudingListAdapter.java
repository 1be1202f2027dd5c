package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.lornevik.model.ListInfo;
import com.lornevik.zhhh.R;

/**
 * 预订须知详情：每项是一条须知的标题和内容
 */
public class TickeYudingListAdapter extends BaseListAdapter<ListInfo> {
	private Context context;

	public TickeYudingListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_yuding_list, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ListInfo info = getItem(position);
		holder.title.setText(info.getName());
		holder.content.setText(info.getRecommendReason());
		return convertView;
	}

	class ViewHolder {
		TextView title;	// 须知标题
		TextView content;	// 须知内容
	}
}
