package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.lornevik.zhhh.R;

/**
 * 列表项中的网络图片九宫格（播报、随手拍）：列表项是图片地址
 */
public class PicturedownGrideAdapter extends BaseCacheListAdapter<String> {

	private Context context;

	public PicturedownGrideAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_picture_down_grid, parent, false);
			holder.imageView = (ImageView) convertView.findViewById(R.id.picture_down_item);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		setImageRoundLoader(context, R.drawable.default_small, 0, holder.imageView, getItem(position));
		return convertView;
	}

	class Holder {
		ImageView imageView;
	}
}
