package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseListAdapter;
import com.lornevik.zhhh.R;

/**
 * 搜索历史：每项是一个搜索过的关键字
 */
public class SearchHistoryAdapter extends BaseListAdapter<String> {
	private Context context;

	public SearchHistoryAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false);
			holder = new ViewHolder();
			holder.keyword = (TextView) convertView.findViewById(R.id.history_keyword);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.keyword.setText(getItem(position));
		return convertView;
	}

	class ViewHolder {
		TextView keyword;	// 关键字
	}
}
