package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.model.ThreeDInfo;
import com.lornevik.zhhh.R;

/**
 * 3D导览：有导览图的景区列表
 */
public class ThreeDAdapter extends BaseCacheListAdapter<ThreeDInfo> {
	private Context context;

	public ThreeDAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_threed, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.imge);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.distance = (TextView) convertView.findViewById(R.id.location_dis);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ThreeDInfo info = getItem(position);
		setCacheImage(holder.img, info.getSmallUrl(), R.drawable.default_small, 1);
		holder.title.setText(info.getShopName());
		if (StringUtil.isEmpty(info.getDistance())) {
			holder.distance.setText("...km");
		} else {
			holder.distance.setText(info.getDistance());
		}
		return convertView;
	}

	class ViewHolder {
		ImageView img;	// 导览图
		TextView title;	// 景区名称
		TextView distance;	// 距离
	}
}
