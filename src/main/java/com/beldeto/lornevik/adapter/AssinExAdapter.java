/*
 * Renders the service steps of one question inside AskOnlineAdapter's nested list. The first step
 * is labelled as the answer; every later step is labelled as a note.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.model.AskInfo;
import com.lornevik.zhhh.R;

public class AssinExAdapter extends BaseCacheListAdapter<AskInfo.servicelist> {
	private Context context;

	public AssinExAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.assign_ex_list, parent, false);
			holder = new ViewHolder();
			holder.answer = (TextView) convertView.findViewById(R.id.answer);
			holder.anwerno = (TextView) convertView
					.findViewById(R.id.anwersymbol);
			convertView.setTag(holder);
		}

		else {
			holder = (ViewHolder) convertView.getTag();
		}

		AskInfo.servicelist listInfo = getItem(position);
		// Position 0 is the reply itself. If its description is empty, a fixed message saying
		// customer service is working on it appears in place of the answer, and the label is left
		// unchanged.
		if (position == 0) {

			if (listInfo != null && !StringUtil.isEmpty(listInfo.getOperDesc())) {
				holder.anwerno.setText("答:");
				holder.answer.setText(listInfo.getOperDesc());
			} else {
				holder.answer.setText("客服正在解决");
			}

		} else {

			// A later step with an empty description leaves the row's texts unchanged.
			if (listInfo != null && !StringUtil.isEmpty(listInfo.getOperDesc())) {
				holder.anwerno.setText("附注:");
				holder.answer.setText(listInfo.getOperDesc());
			}

		}

		return convertView;
	}

	class ViewHolder {
		TextView anwerno, answer;
	}
}
