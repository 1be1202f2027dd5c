/*
 * Shows a grid of text tabs and marks one selected tab with white text on a red background. The
 * other tabs get gray text on the normal button background.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.lornevik.zhhh.R;

public class UpLoadTabAdapter extends BaseCacheListAdapter<String> {
	private LayoutInflater inflater;
	/**
	 * Holds the selected position. The value -1 matches no row, since positions start at 0.
	 */
	private int clickTemp = -1;//标识选择的Item
	
	public UpLoadTabAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Only records the position. A row changes colour when getView next runs for it, and this
	 * method does not trigger that.
	 */
	public void setSeclection(int position) {
		clickTemp = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String tabresultinfo = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tab_check_grid_item, null);
			holder = new ViewHolder();
			holder.btn = (TextView) convertView.findViewById(R.id.gridItem_checkbox);
			holder.tab_layout = (View) convertView.findViewById(R.id.tab_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.btn.setText(tabresultinfo);
		// Both branches set the text colour and the background because a recycled view may still
		// carry the other state.
		if (clickTemp == position) {
			holder.btn.setTextColor(Color.WHITE);
			holder.tab_layout.setBackgroundResource(R.drawable.shape_bg_red);
		} else {
			holder.btn.setTextColor(Color.GRAY);
			holder.tab_layout.setBackgroundResource(R.drawable.details_middle_button);
		}
		return convertView;
	}
	
	private static class ViewHolder {
		TextView btn;
		View tab_layout;
	}

}
