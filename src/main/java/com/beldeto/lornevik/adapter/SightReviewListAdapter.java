/*
 * Binds each CommentListInfo review into a list row showing its date, text, user name, rounded
 * avatar, star rating and an optional grid of photos. getView inflates the row layout only when no
 * recycled view is offered. It caches the child views in a ViewHolder stored as the view's tag and
 * then fills them from the item at that position. When a review has photos, a grid adapter is
 * built for that review, and tapping a photo opens AlbumFullScreenActivity with the full photo
 * list and the tapped index.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.view.NoScrollGridView;
import com.beldeto.lornevik.model.CommentListInfo;
import com.beldeto.lornevik.ui.album.AlbumFullScreenActivity;
import com.beldeto.lornevik.ui.tickets.TicketsDetailActivity;
import com.lornevik.zhhh.R;

import java.util.ArrayList;

/**
 * 景点评论列表适配器
 */
public class SightReviewListAdapter extends BaseCacheListAdapter<CommentListInfo> {
	Context mContext;

	public SightReviewListAdapter(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Holds the row's child views so findViewById runs only when a row is first inflated, not on
	 * every bind.
	 */
	class ViewHolder {

		TextView userName;
		TextView remarkContent;
		TextView remarkDate;
		ImageView userPhoto;
		RatingBar scorel;
		NoScrollGridView imgList;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.sightreview_lietitem, null);
			mViewHolder = new ViewHolder();
			mViewHolder.remarkDate = (TextView) convertView.findViewById(R.id.sightview_listview_date);
			mViewHolder.scorel = (RatingBar) convertView.findViewById(R.id.sightview_listview_ratingbar);
			mViewHolder.remarkContent = (TextView) convertView.findViewById(R.id.sightview_listview_content);
			mViewHolder.userName = (TextView) convertView.findViewById(R.id.sightview_listitem_username);
			mViewHolder.userPhoto = (ImageView) convertView.findViewById(R.id.sigthview_listitem_avatar);
			mViewHolder.imgList = (NoScrollGridView) convertView.findViewById(R.id.sightview_listitem_grid);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		final CommentListInfo list = getItem(position);
		String getDate = list.getRemarkDate();
		// The remark date must have at least eight characters laid out as yyyyMMdd, and only the
		// first eight are used, reshaped to yyyy-MM-dd; a shorter string throws
		// StringIndexOutOfBoundsException.
		String date = getDate.substring(0, 4) + "-" + getDate.substring(4, 6) + "-" + getDate.substring(6, 8);
		mViewHolder.remarkDate.setText(date);
		mViewHolder.remarkContent.setText(list.getRemarkContent());
		mViewHolder.userName.setText(list.getUserName());
		// The score arrives as a string and is parsed as an integer, so only whole stars are set
		// and a non-numeric score throws NumberFormatException.
		mViewHolder.scorel.setRating(Integer.valueOf(list.getScore1()));
		setImageRoundLoader(mContext, R.drawable.default_small, 0, mViewHolder.userPhoto, list.getUserPhoto());
		// The image list must be non-null; the grid is shown or hidden on every bind so a recycled
		// row never keeps the previous review's photos.
		if (list.getImgList().size() > 0) {
			mViewHolder.imgList.setVisibility(View.VISIBLE);
			// A new grid adapter is created on each bind, so the grid only ever holds this
			// review's images.
			SightReviewGridAdapter adapter = new SightReviewGridAdapter(mContext);
			adapter.clear();
			adapter.addAll(list.getImgList());
			mViewHolder.imgList.setAdapter(adapter);
			// The listener is replaced on each bind and captures the final item, so a tap always
			// refers to the review bound last to this row.
			mViewHolder.imgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
					Intent intent = new Intent(mContext, AlbumFullScreenActivity.class);
					intent.putExtra("lable", TicketsDetailActivity.shopName);
					intent.putExtra("pos", position1);
					// The cast only succeeds if getImgList really returns an ArrayList; position1
					// is the index inside the photo grid, not the review's list position.
					intent.putStringArrayListExtra("piclist", (ArrayList<String>) list.getImgList());
					mContext.startActivity(intent);
				}
			});

		} else {
			mViewHolder.imgList.setVisibility(View.GONE);
		}
		return convertView;
	}

}
