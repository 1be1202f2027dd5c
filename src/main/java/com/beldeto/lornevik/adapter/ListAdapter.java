/*
 * Binds SimpleListInfo items to simplelist_item rows showing the shop name, and hides the row's
 * line view only for the item whose shop id is "4".
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.lornevik.model.SimpleListInfo;
import com.lornevik.zhhh.R;

public class ListAdapter extends BaseListAdapter<SimpleListInfo> {
	private  Context context;

	public ListAdapter(Context context) {
		super(context);
		this.context=context;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
			if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.simplelist_item, parent, false);
			holder = new Holder();
			holder.textView = (TextView) convertView.findViewById(R.id.text);
			holder.view = (View)  convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		SimpleListInfo info = getItem(position);
		holder.textView.setText(info.getShopName());
			// Putting the constant first means a null shop id does not throw and falls to the
			// visible branch. The else is needed because a recycled row may still be GONE from an
			// earlier item.
			if("4".equals(info.getShopId())){
				holder.view.setVisibility(View.GONE);
			}else{
				holder.view.setVisibility(View.VISIBLE);
			}
		return convertView;
	}
	class Holder {
		TextView textView;
		View view;
	}

	
}
