/*
 * Binds StrategyListInfo entries into list rows showing the strategy name, description, source, a
 * formatted publish date and a small cached image. Recycled rows are reused through a holder kept
 * in the view's tag.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.util.ItiYan_DateUtil;
import com.beldeto.lornevik.model.StrategyListInfo;
import com.lornevik.zhhh.R;

/**
 * 攻略列表适配器（含来源与发布时间）
 * 
 */
public class StrategyMSListAdapter extends BaseCacheListAdapter<StrategyListInfo> {

	private LayoutInflater inflater;
	private Context context;

	public StrategyMSListAdapter(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	class Viewholder {

		TextView name;
		TextView desc;
		TextView resource;
		TextView time;

		ImageView imageUrl;

	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {

		Viewholder viewholder;
		if (v == null) {
			viewholder = new Viewholder();
			// All five child views are looked up only on inflation and stored in the holder.
			v = inflater.inflate(R.layout.item_strategy_ms_list, parent, false);
			viewholder.desc = (TextView) v.findViewById(R.id.desc);
			viewholder.name = (TextView) v.findViewById(R.id.title);
			viewholder.imageUrl = (ImageView) v.findViewById(R.id.imge);
			viewholder.resource = (TextView) v.findViewById(R.id.resource);
			viewholder.time = (TextView) v.findViewById(R.id.time);
			v.setTag(viewholder);
		} else {
			viewholder = (Viewholder) v.getTag();
		}

		StrategyListInfo info = getItem(position);
		viewholder.desc.setText(info.getStrategyDesc());
		viewholder.name.setText(info.getStrategyName());
		viewholder.resource.setText(info.getStrategySource());
		// The raw publish date string is reformatted by ItiYan_DateUtil.formatDateStrToOtherStr10
		// before display.
		viewholder.time.setText(ItiYan_DateUtil.formatDateStrToOtherStr10(info.getPublishDate()));

		// default_small stays visible until the image at the item's URL has loaded.
		CacheImageUtil.setCacheImageLoad(context, R.drawable.default_small, 0, viewholder.imageUrl, info.getImgUrl());

		return v;
	}

}
