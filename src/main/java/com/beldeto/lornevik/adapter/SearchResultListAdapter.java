/*
 * Fills search-result rows from ListInfo items with the shop name, the keyword as the type,
 * average price, business hours, distance and a main picture. The picture goes through
 * CacheImageUtil.setCacheImageLoad directly, with the small default placeholder. Views are
 * inflated once per recycled row and reached through a ViewHolder stored in the tag.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.lornevik.model.ListInfo;
import com.lornevik.zhhh.R;

public class SearchResultListAdapter extends BaseCacheListAdapter<ListInfo> {

	private Context context;

	public SearchResultListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			// The row is inflated against parent without being attached, so its XML layout params
			// apply. The ListView adds the row itself after getView returns.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_result_list, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.imge);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.opentime = (TextView) convertView.findViewById(R.id.opentime);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.recom_num = (TextView) convertView.findViewById(R.id.recom_num);
			holder.location_dis = (TextView) convertView.findViewById(R.id.location_dis);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ListInfo scenicsspotsinfo = getItem(position);
		CacheImageUtil.setCacheImageLoad(context, R.drawable.default_small,0, holder.img, scenicsspotsinfo.getMainPic());
		holder.title.setText(scenicsspotsinfo.getShopName());
		holder.type.setText(scenicsspotsinfo.getKeyword());
		holder.price.setText(scenicsspotsinfo.getAveragePrice());
		holder.opentime.setText(scenicsspotsinfo.getBusinessHours());

		// The distance is written only when it is non-null and not empty. Otherwise this bind
		// leaves location_dis untouched.
		if (scenicsspotsinfo.getDistance() != null && !scenicsspotsinfo.getDistance().equals("")) {
			holder.location_dis.setText(scenicsspotsinfo.getDistance());
		}

		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView title, type, opentime, price, recom_num, location_dis;

	}

}
