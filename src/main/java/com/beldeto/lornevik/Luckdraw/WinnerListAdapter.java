/*
 * Feeds the winner ticker: it reports a near-endless count and maps every row position back onto
 * the winner list with a modulo, so the entries repeat as the list scrolls. getView reuses rows
 * through a ViewHoler kept in the view's tag.
 */
package com.beldeto.lornevik.Luckdraw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldeto.lornevik.model.WinnerInfo;
import com.lornevik.zhhh.R;

import java.util.List;

public class WinnerListAdapter extends BaseAdapter {
	private List<WinnerInfo> list;
	private LayoutInflater mInflater;

	public WinnerListAdapter(Context context, List<WinnerInfo> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	// 返回极大的数量，使列表可以循环滚动（列表为空时返回0）
	@Override
	public int getCount() {
		return list.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Example: with 3 winners, row 7 gives 7 % 3 = 1, the second winner; getItemId returns the
		// same index.
		return list.get(position % list.size());
	}

	@Override
	public long getItemId(int position) {
		return position % list.size();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int postition, View convertView, ViewGroup parent) {
		ViewHoler viewHolder;
		// A row is inflated and tagged only when no recycled view is given; otherwise the holder
		// stored in the tag is reused.
		if (convertView == null) {
			viewHolder = new ViewHoler();
			convertView = mInflater.inflate(R.layout.item_list_winner, null);
			viewHolder.txt_winner = (TextView) convertView
					.findViewById(R.id.txt_winner);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHoler) convertView.getTag();
		}
		// Each row joins the wrapped entry's win time, user name and ticket name into one line of
		// text.
		viewHolder.txt_winner.setText("恭喜以下人员:"
				+ list.get(postition % list.size()).getWinTime()
				+ list.get(postition % list.size()).getUserName() + "获得"
				+ list.get(postition % list.size()).getTicketName() + "一张");
		return convertView;
	}

	static class ViewHoler {
		TextView txt_winner;
	}
}
