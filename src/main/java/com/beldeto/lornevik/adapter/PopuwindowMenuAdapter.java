/*
 * Adapts a list of ChoiceInfo items for a popup menu, showing each item's name and id in two text
 * views. It extends BaseAdapter directly, so the count, the items and the ids all come from the
 * list given to the constructor, which is kept by reference.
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

public class PopuwindowMenuAdapter extends BaseAdapter {
	private List<ChoiceInfo> classicList;
	private Context context;

	private LayoutInflater layoutInflater;

	public PopuwindowMenuAdapter(Context context, List<ChoiceInfo> classicList) {
		// 集合对象和上下文对象初始化
		this.classicList = classicList;
		this.context = context;

		this.layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		// 页面布局初始化
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflating with a null parent means the root's layout_ attributes are not applied,
			// and the list supplies default layout parameters instead.
			convertView = layoutInflater.inflate(R.layout.popu_list_item, null);

			viewHolder = new ViewHolder();
			viewHolder.mTextView = (TextView) convertView
					.findViewById(R.id.choicemenutext);
			viewHolder.choicemenuid = (TextView) convertView
					.findViewById(R.id.choicemenuid);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ChoiceInfo item=getItem(postion);
		// getView is only called for positions below getCount, so the list is non-empty whenever
		// this check runs.
		if (classicList != null && classicList.size() > 0) {
			viewHolder.mTextView.setText(item.getName());
			viewHolder.choicemenuid.setText(item.getId());
		}
		return convertView;

	}

	private class ViewHolder {
		TextView mTextView,choicemenuid;
	}

	@Override
	public int getCount() {
		// 集合长度
		return classicList.size();
	}

	@Override
	public  ChoiceInfo getItem(int position) {
		// 根据postion获取对应的对象
		return classicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it moves with the item whenever the list is reordered.
		return position;
	}

}
