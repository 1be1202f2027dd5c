/*
 * Binds travel record summaries into rows. Each row shows the strategy name as the title, the user
 * name as the author, the creation date and a rounded image. Rows are inflated without a parent,
 * and their child views are cached in a ViewHolder tag.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.lornevik.model.TravelRecordInfo;
import com.lornevik.zhhh.R;

/**
 * @Description 游记列表适配器
 */
public class TravelRecordListAdapter extends BaseCacheListAdapter<TravelRecordInfo> {

	Context mContext;

	public TravelRecordListAdapter(Context context) {
        super(context);
        this.mContext = context;
	}

	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.travel_record_listitem, null);
			mViewHolder = new ViewHolder();
			mViewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.travel_record_listitem_layout);
			mViewHolder.imageView = (ImageView) convertView.findViewById(R.id.travel_record_listitem_imageview);
			mViewHolder.title = (TextView) convertView.findViewById(R.id.travel_record_listitem_title);
			mViewHolder.author = (TextView) convertView.findViewById(R.id.travel_record_listitem_author);
			mViewHolder.date = (TextView) convertView.findViewById(R.id.travel_record_listitem_date);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
        final TravelRecordInfo info = getItem(position);
        mViewHolder.title.setText(info.getStrategyName());
        mViewHolder.author.setText(info.getUserName());
        // The creation date string is shown exactly as the model returns it, with no reformatting.
        mViewHolder.date.setText(info.getCreateDate());
        // The image URL goes through the inherited rounded loader with default_big as the
        // placeholder resource.
        setImageRoundLoader(mContext, R.drawable.default_big, 0, mViewHolder.imageView, info.getImgUrl());
		return convertView;
	}

	private static final class ViewHolder {
		RelativeLayout layout;
		ImageView imageView;
		TextView title;
		TextView author;
		TextView date;
	}

}
