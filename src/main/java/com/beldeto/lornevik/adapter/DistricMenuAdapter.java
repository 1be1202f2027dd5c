/*
 * Supplies ChoiceInfo options to a district menu, binding each option's name and id into a
 * popu_list_item row. The list handed to the constructor is read directly, so edits to it appear
 * once the adapter is notified.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldeto.lornevik.model.ChoiceInfo;
import com.lornevik.zhhh.R;

import java.util.List;

/**
 * Caches the LayoutInflater at construction; the list must be non-null because getCount reads its
 * size.
 */
public class DistricMenuAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private Context context;
	private List<ChoiceInfo> districList;

	public DistricMenuAdapter(Context context, List<ChoiceInfo> districList) {
		this.districList = districList;
		this.context = context;
		this.layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			// Inflating with a null parent means the root layout params of popu_list_item are not
			// applied against the list.
			convertView = layoutInflater.inflate(R.layout.popu_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.mTextView = (TextView) convertView
					.findViewById(R.id.choicemenutext);
			viewHolder.choicemenuid = (TextView) convertView.findViewById(R.id.choicemenuid);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Fetched before the list check, which is safe only because positions stay below getCount,
		// the list size.
		ChoiceInfo mChoiceDate = districList.get(postion);

		if (districList != null && districList.size() > 0) {

			viewHolder.mTextView.setText(mChoiceDate.getName());
			viewHolder.choicemenuid.setText(mChoiceDate.getId());
		}

		return convertView;
	}

	private class ViewHolder {
		TextView mTextView;
		TextView choicemenuid;
	}

	@Override
	public int getCount() {
		return districList.size();
	}

	@Override
	public ChoiceInfo getItem(int position) {
		return districList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids are not stable across list changes.
		return position;
	}
}
