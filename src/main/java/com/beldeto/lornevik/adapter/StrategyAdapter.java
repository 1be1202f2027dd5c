/*
 * Binds StrategyListInfo activities into travel rows with a cached large image, the activity name,
 * its description and its source. It uses BaseListAdapter, and rows are reused through a holder
 * kept in the view's tag.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.lornevik.model.StrategyListInfo;
import com.lornevik.zhhh.R;

/**
 * 攻略适配器
 * 
 */
public class StrategyAdapter extends BaseListAdapter<StrategyListInfo> {

	/**
	 * Created once in the constructor and reused for every row inflation.
	 */
	private LayoutInflater inflater;
	private Context context;

	public StrategyAdapter(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	class Viewholder {

		TextView travelhead;
		TextView des;
		TextView place;

		ImageView imageUrl;

	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {

		Viewholder viewholder;
		if (v == null) {
			viewholder = new Viewholder();
			// attachToRoot is false because the list, not the inflater, adds the row; the parent
			// only supplies layout parameters.
			v = inflater.inflate(R.layout.travel_item, parent, false);
			viewholder.travelhead = (TextView) v.findViewById(R.id.travelhead);
			viewholder.des = (TextView) v.findViewById(R.id.des);
			viewholder.place = (TextView) v.findViewById(R.id.place);

			viewholder.imageUrl = (ImageView) v.findViewById(R.id.image);
			v.setTag(viewholder);
		} else {
			viewholder = (Viewholder) v.getTag();
		}

		StrategyListInfo info = getItem(position);
		CacheImageUtil.setCacheImageLoad(context, R.drawable.default_big, 0, viewholder.imageUrl, info.getImgUrl());
		viewholder.travelhead.setText(info.getActivityName());
		viewholder.des.setText(info.getActivityDesc());
		// The view named place displays the activity source.
		viewholder.place.setText(info.getActivitySource());

		return v;
	}

	/**
	 * Builds an HTML string whose numbers are coloured #3c3c3c and whose 月 and 日 unit characters
	 * are coloured #999999, then renders it with Html.fromHtml so each span keeps its own colour
	 * in the TextView.
	 */
	void initTime(String time, TextView view) {

		String stime = "<font color=#3c3c3c>" + "8" + "</font>" + "<font color=#999999>" + "月" + "</font>"
				+ "<font color=#3c3c3c>" + "5" + "</font>" + "<font color=#999999>" + "日" + "</font>";

		view.setText(Html.fromHtml(stime));
	}

}
