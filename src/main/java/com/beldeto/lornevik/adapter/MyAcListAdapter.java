/*
 * Binds ActivityInfo items to item_my_ac_list rows. Titles are numbered from 1 and embed the
 * ticket name, and status codes "1", "2" and "3" map to a label and a colour.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.lornevik.model.ActivityInfo;
import com.lornevik.zhhh.R;

public class MyAcListAdapter extends BaseCacheListAdapter<ActivityInfo> {

	private Context context;

	public MyAcListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_my_ac_list, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.txt_status = (TextView) convertView
					.findViewById(R.id.txt_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ActivityInfo activityinfo = getItem(position);

		// Integer addition runs before string concatenation, so position 0 yields "1.登录送" followed
		// by the ticket name.
		holder.title.setText(position + 1 + ".登录送"
				+ activityinfo.getTicketName() + "门票活动");

		// The status must not be null. A code other than 1 to 3 sets no label, so a recycled row
		// keeps the text of the item it showed before.
		if (activityinfo.getStatus().equals("1")) {
			holder.txt_status.setText("未使用");
		} else if (activityinfo.getStatus().equals("2")) {
			holder.txt_status.setText("已使用");
		} else if (activityinfo.getStatus().equals("3")) {
			holder.txt_status.setText("已过期");
		}
		// Only "1" gets green #11bd01; every other status, including unknown ones, gets grey
		// #787878.
		if (activityinfo.getStatus().equals("1")) {
			holder.txt_status.setTextColor(Color.parseColor("#11bd01"));
		} else {
			holder.txt_status.setTextColor(Color.parseColor("#787878"));
		}

		return convertView;
	}

	class ViewHolder {
		TextView title;
		TextView txt_status;
	}

}
