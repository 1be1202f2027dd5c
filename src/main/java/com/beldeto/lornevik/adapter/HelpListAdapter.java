package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.lornevik.model.ListInfo;
import com.lornevik.zhhh.R;

/**
 * 一键求助：求助电话列表，点击条目拨打电话
 */
public class HelpListAdapter extends BaseCacheListAdapter<ListInfo> {
	private Context context;

	public HelpListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_help_list, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.imge);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.phone = (TextView) convertView.findViewById(R.id.phone);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ListInfo info = getItem(position);
		setCacheImage(holder.img, info.getLogo(), R.drawable.customer_servic_phone, 1);
		holder.name.setText(info.getName());
		holder.phone.setText(info.getPhoneNumber());
		holder.address.setText(info.getAddress());
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView name;	// 名称
		TextView phone;	// 电话
		TextView address;	// 地址
	}
}
