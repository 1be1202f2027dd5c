/*
 * Binds each FitnessInfo to a list row showing its 1-based rank, shop name, a shortened content
 * notice, and a score-dependent icon and header color. Child views are looked up once per inflated
 * row and cached in a Holder stored as the view's tag. Each bind first hides all four score icons
 * and clears the notice, so a recycled row does not keep the previous item's state.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.model.FitnessInfo;
import com.lornevik.zhhh.R;

public class FitnessAdapter extends BaseCacheListAdapter<FitnessInfo> {

	private Context context;

	public FitnessAdapter(Context context) {
		super(context);
		this.context = context;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		FitnessInfo info = getItem(position);

		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.fitness_item, parent, false);
			holder = new Holder();
			holder.teView1 = (ImageView) convertView.findViewById(R.id.img1);
			holder.teView2 = (ImageView) convertView.findViewById(R.id.img2);
			holder.teView3 = (ImageView) convertView.findViewById(R.id.img3);
			holder.teView4 = (ImageView) convertView.findViewById(R.id.img4);
			holder.noticeView = (TextView) convertView.findViewById(R.id.notice);
			holder.textView = (TextView) convertView.findViewById(R.id.position);
			holder.headname = (TextView) convertView.findViewById(R.id.headname);
			holder.headImageView = (ImageView) convertView.findViewById(R.id.imagehead);
			convertView.setTag(holder);
		} else {
			// Reuses the Holder attached when the row was first inflated.
			holder = (Holder) convertView.getTag();
		}
		holder.teView1.setVisibility(View.GONE);
		holder.teView2.setVisibility(View.GONE);
		holder.teView3.setVisibility(View.GONE);
		holder.teView4.setVisibility(View.GONE);
		holder.noticeView.setText("");
		String score = info.getScore();
		// Position is 0-based, so the first row shows 1.
		int number = position + 1;
		holder.textView.setText(String.valueOf(number) + "");
		holder.headname.setText(info.getShopName());
		// For empty content the notice text stays cleared, but its visibility is not set here, so
		// it keeps whatever the recycled view had.
		if (!StringUtil.isEmpty(info.getContent())) {
			holder.noticeView.setVisibility(View.VISIBLE);
			// Content over 10 characters is cut to its first 9, so 12 characters show 9. Exactly
			// 10 characters are shown whole.
			if (info.getContent().length() > 10) {
				holder.noticeView.setText(info.getContent().substring(0, 9));
			}else{
				holder.noticeView.setText(info.getContent());
			}
		}

		// A null score throws here. Values other than "1" to "4" leave every icon hidden and keep
		// the header's previous color.
		if (score.equals("1")) {
			holder.teView1.setVisibility(View.VISIBLE);
			holder.headImageView.setBackgroundColor(Color.parseColor("#008837"));
		} else if (score.equals("2")) {
			holder.teView2.setVisibility(View.VISIBLE);
			holder.headImageView.setBackgroundColor(Color.parseColor("#ECC525"));
		} else if (score.equals("3")) {
			holder.teView3.setVisibility(View.VISIBLE);
			holder.headImageView.setBackgroundColor(Color.parseColor("#FB8200"));
		} else if (score.equals("4")) {
			holder.teView4.setVisibility(View.VISIBLE);
			holder.headImageView.setBackgroundColor(Color.parseColor("#CC0100"));
		}

		return convertView;
	}

	/**
	 * Caches the row's child views between binds.
	 */
	class Holder {
		private ImageView teView1;
		private ImageView teView2;
		private ImageView teView3;
		private ImageView teView4;
		private ImageView headImageView;
		private TextView textView;
		private TextView noticeView;
		private TextView headname;

	}
}
