/*
 * Binds StrategyListInfo food entries into list rows with a name, a description and a small cached
 * image, reusing recycled rows through a holder kept in the view's tag.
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
import com.beldeto.lornevik.model.StrategyListInfo;
import com.lornevik.zhhh.R;

/**
 * 美食攻略适配器
 * 
 */
public class StrategyFoodListAdapter extends BaseCacheListAdapter<StrategyListInfo> {

	/**
	 * Created once in the constructor so each getView call avoids a fresh LayoutInflater lookup.
	 */
	private LayoutInflater inflater;
	private Context context;

	public StrategyFoodListAdapter(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	class Viewholder {

		TextView name;
		TextView desc;
		ImageView imageUrl;

	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {

		Viewholder viewholder;
		if (v == null) {
			viewholder = new Viewholder();
			v = inflater.inflate(R.layout.item_strategy_food_list, parent, false);
			viewholder.desc = (TextView) v.findViewById(R.id.desc);
			// The name is bound to the layout's title view and the image to the imge view of
			// item_strategy_food_list.
			viewholder.name = (TextView) v.findViewById(R.id.title);
			viewholder.imageUrl = (ImageView) v.findViewById(R.id.imge);
			v.setTag(viewholder);
		} else {
			viewholder = (Viewholder) v.getTag();
		}

		StrategyListInfo info = getItem(position);
		viewholder.desc.setText(info.getStrategyDesc());
		viewholder.name.setText(info.getStrategyName());
		// default_small is shown until the image at the item's URL has loaded.
		CacheImageUtil.setCacheImageLoad(context, R.drawable.default_small, 0, viewholder.imageUrl, info.getImgUrl());

		return v;
	}

}
