package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.lornevik.model.ParkingInfo;
import com.lornevik.zhhh.R;

/**
 * 车位发布：选择停车场的下拉菜单
 */
public class ListParkingAdapter extends BaseListAdapter<ParkingInfo> {
	private Context context;

	public ListParkingAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_parking_menu, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.parkname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(getItem(position).getName());
		return convertView;
	}

	class ViewHolder {
		TextView name;	// 停车场名称
	}
}
