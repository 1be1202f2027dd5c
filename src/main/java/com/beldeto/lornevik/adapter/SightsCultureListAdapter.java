/*
 * Binds SightsCultureInfo entries into list rows with a title, a description and a rounded image,
 * reusing recycled rows through a holder kept in each view's tag.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.lornevik.model.SightsCultureInfo;
import com.lornevik.zhhh.R;

/**
 * 文化列表适配器
 * 
 */
public class SightsCultureListAdapter extends BaseCacheListAdapter<SightsCultureInfo> {
	Context mContext;

	/**
	 * Static, so holders keep no reference to the adapter; views are looked up once per inflated
	 * row.
	 */
	private static final class ViewHolder {
		ImageView imageView;
		TextView title;
		TextView content;
	}

	public SightsCultureListAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			// Inflated with no parent, so the layout's root is not measured against the list when
			// it is created.
			convertView = View.inflate(mContext, R.layout.sight_culture_listitem, null);
			mViewHolder = new ViewHolder();
			mViewHolder.imageView = (ImageView) convertView.findViewById(R.id.sight_culture_listitem_imageview);
			mViewHolder.title = (TextView) convertView.findViewById(R.id.sight_culture_listitem_title);
			mViewHolder.content = (TextView) convertView.findViewById(R.id.sight_cultrue_listitem_content);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		SightsCultureInfo info = getItem(position);
		mViewHolder.title.setText(info.getTitle());
		mViewHolder.content.setText(info.getCultureDesc());
		// The inherited round loader shows default_big as the placeholder until img1 loads into
		// the reused ImageView.
		setImageRoundLoader(mContext, R.drawable.default_big, 0, mViewHolder.imageView, info.getImg1());
		return convertView;

	}
}
