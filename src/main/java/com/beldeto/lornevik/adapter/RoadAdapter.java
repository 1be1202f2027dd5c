/*
 * Supplies rows for a list of RoadInfo items. road_item is inflated only when no view is recycled,
 * and the title, intro and image lookups are kept in a ViewHolder set as the view's tag.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.lornevik.model.RoadInfo;
import com.lornevik.zhhh.R;

public class RoadAdapter extends BaseCacheListAdapter<RoadInfo> {

	private Context context;

	public RoadAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// Passing parent with attachToRoot false lets the row's XML layout params be resolved
			// against the list without adding the row to it. The list attaches the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.road_item, parent, false);

			ViewHolder holder = new ViewHolder();
			holder.recImg = (ImageView) convertView.findViewById(R.id.rec_img);
			holder.name = (TextView) convertView.findViewById(R.id.txt_title);
			holder.intro_txt = (TextView) convertView.findViewById(R.id.intro_txt);
			convertView.setTag(holder);
		} else {
			ViewHolder holder = (ViewHolder) convertView.getTag();
		}

		RoadInfo itemInfo = getItem(position);

		return convertView;
	}

	class ViewHolder {
		TextView intro_txt, name;
		ImageView recImg;

	}

}
