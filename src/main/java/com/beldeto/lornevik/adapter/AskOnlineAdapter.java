/*
 * Lists submitted questions, each numbered and timed. Each row also carries a non-scrolling nested
 * list of service steps. When a question has steps, a fresh AssinExAdapter is built for that row
 * and filled with them; otherwise a plain progress text is shown instead.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.util.ItiYan_DateUtil;
import com.beldeto.core.view.NoScrollListView;
import com.beldeto.lornevik.model.AskInfo;
import com.lornevik.zhhh.R;

public class AskOnlineAdapter extends BaseCacheListAdapter<AskInfo> {
	/**
	 * Holds only the adapter created by the latest bind; each row's nested list keeps its own
	 * adapter through setAdapter.
	 */
	private AssinExAdapter assinexadapter;
	private Context context;

	public AskOnlineAdapter(Context context) {
		super(context);
		this.context = context;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_ask_online_info, parent, false);
			holder = new ViewHolder();
			holder.no = (TextView) convertView.findViewById(R.id.no);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.process = (TextView) convertView.findViewById(R.id.process);
			holder.createtime = (TextView) convertView.findViewById(R.id.time);
			holder.assign_ex_list = (NoScrollListView) convertView
					.findViewById(R.id.assign_ex_list);
			convertView.setTag(holder);
		}

		else {
			holder = (ViewHolder) convertView.getTag();
		}

		AskInfo askinfo = (AskInfo) getItem(position);

		int questionNO = position + 1;
		// The number is 1-based: position 2 shows "Q3.".
		holder.no.setText("Q" + questionNO + ".");
		holder.title.setText(askinfo.getComments());
		holder.createtime.setText(ItiYan_DateUtil
				.formatDateStrToOtherStr3(askinfo.getCreateDate()));

		// The visibility of both views is set on every bind, so a recycled row never keeps the
		// previous question's state.
		if ((askinfo.getServiceProcessList()).size() > 0) {
			holder.process.setVisibility(View.GONE);
			holder.assign_ex_list.setVisibility(View.VISIBLE);

			// A new adapter per bind keeps a recycled row from showing the steps of the question
			// it held before.
			assinexadapter = new AssinExAdapter(context);
			holder.assign_ex_list.setAdapter(assinexadapter);
			assinexadapter.addAll(askinfo.getServiceProcessList());
			assinexadapter.notifyDataSetChanged();
		} else {
			holder.process.setVisibility(View.VISIBLE);
			holder.assign_ex_list.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		TextView no, title, process, createtime;
		NoScrollListView assign_ex_list;
	}
}
