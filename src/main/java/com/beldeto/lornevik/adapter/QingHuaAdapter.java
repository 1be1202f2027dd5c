/*
 * Fills grid cells from a list of ChoiceInfo items. Each cell shows the item's name, shortened
 * when long, and an image loaded through the base adapter's setCacheImage with default_big as the
 * placeholder. Cell views are inflated once and then reused through a Holder kept in the view's
 * tag.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.lornevik.model.ChoiceInfo;
import com.lornevik.zhhh.R;

public class QingHuaAdapter extends BaseCacheListAdapter<ChoiceInfo> {

	private Context context;

	public QingHuaAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = null;

		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_dameiqinghuai_grid, parent, false);
			holder.product_img = (ImageView) convertView.findViewById(R.id.product_img);
			holder.intro_txt = (TextView) convertView.findViewById(R.id.intro_txt);
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}

		ChoiceInfo detailinfo = getItem(position);

		// Names longer than 10 characters are cut to their first 9 characters plus "...". A
		// 12-character name shows 9 characters and an ellipsis, while a 10-character name is shown
		// whole. getName() must not return null.
		if (detailinfo.getName().length() > 10) {
			holder.intro_txt.setText(detailinfo.getName().subSequence(0, 9) + "...");
		} else {
			holder.intro_txt.setText(detailinfo.getName());
		}

		setCacheImage(holder.product_img, detailinfo.getUrl(), R.drawable.default_big, 1);

		return convertView;
	}

	class Holder {
		ImageView product_img;
		TextView intro_txt, txt_price, txt_zan;
	}

}
