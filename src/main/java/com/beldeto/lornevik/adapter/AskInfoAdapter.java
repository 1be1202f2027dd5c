/*
 * Lists question-and-answer items, showing each one's question, a formatted creation time and the
 * response.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.util.ItiYan_DateUtil;
import com.beldeto.lornevik.model.AskInfoItem;
import com.lornevik.zhhh.R;

public class AskInfoAdapter extends BaseListAdapter<AskInfoItem> {
	private Context context;

	public AskInfoAdapter(Context context) {
		super(context);
		this.context = context;

	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {

		Holder holder;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.askinfoitem,
					parent, false);
			holder = new Holder();
			holder.questionno = (TextView) v.findViewById(R.id.myq);
			holder.question = (TextView) v.findViewById(R.id.question);
			holder.questionTime = (TextView) v.findViewById(R.id.questiontime);
			holder.answer = (TextView) v.findViewById(R.id.answer);

			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}
		AskInfoItem askinfoItem = getItem(position);
		// The label is 1-based, so position 0 shows "Q1." and position 4 shows "Q5.".
		int no = position + 1;
		holder.questionno.setText("Q" + no + ".");
		holder.question.setText(askinfoItem.getProblem());
		// The time is written only when the creation date string is non-empty, so the date
		// formatter never receives an empty string.
		if (!askinfoItem.getCreateDate().isEmpty()) {
			holder.questionTime.setText(ItiYan_DateUtil
					.formatDateStrToOtherStr3(askinfoItem.getCreateDate()));
		}
		holder.answer.setText(askinfoItem.getResponse());

		return v;

	}

	class Holder {
		/**
		 * Only these fields are filled in getView; answerno is declared here but never looked up.
		 */
		private TextView questionno, question, questionTime, answerno, answer;

	}

}
