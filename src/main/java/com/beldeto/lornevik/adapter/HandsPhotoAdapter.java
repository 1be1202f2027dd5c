/*
 * Shows photo groups as rows with a date, a label, an image count and a cover taken from the first
 * image URL of each PhotoInfo. The cover comes from the image loader's memory cache when it is
 * there. Otherwise the loader fetches it, and the result is rounded and put back into that cache
 * under the same URL, so later binds reuse the rounded bitmap. Tapping the cover opens a
 * full-screen album screen with the group's label, comments, formatted date and image list.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.image.ImageUtil;
import com.beldeto.core.util.ItiYan_DateUtil;
import com.beldeto.lornevik.model.PhotoInfo;
import com.beldeto.lornevik.ui.album.AlbumFullScreenActivity;
import com.lornevik.zhhh.R;

/************************************ 
 * 手拍照
 ************************************/
public class HandsPhotoAdapter extends BaseCacheListAdapter<PhotoInfo> {

	private Context context;

	public HandsPhotoAdapter(Context context
			) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its views are looked up once; recycled rows take the holder
		// back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_hands_photo, parent, false);
			holder.photos_img = (ImageView) convertView
					.findViewById(R.id.photos_img);
			holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
			holder.txt_title_no = (TextView) convertView.findViewById(R.id.txt_title_no);
			holder.circle_imge = (ImageView) convertView.findViewById(R.id.circle_imge);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.content_layout = convertView.findViewById(R.id.content_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final PhotoInfo photoinfo = getItem(position);

		holder.time.setText(ItiYan_DateUtil.formatDateStrToOtherStr19(photoinfo.getCreateDate()));
		holder.txt_title.setText(photoinfo.getLabelName());
		// The count is followed by a unit character, so an image count of 5 shows as "5张".
		holder.txt_title_no.setText(photoinfo.getImgNum()+"张");
		
		// Only groups with at least one image get a cover; with an empty list nothing is set on
		// photos_img in this bind.
		if (photoinfo.getImgList().size() > 0) {
			// Switching the drawing cache off and on again discards the cache built for the view's
			// previous picture, so the getDrawingCache call after loading reads the new image.
			holder.photos_img.setDrawingCacheEnabled(false);
			holder.photos_img.setDrawingCacheEnabled(true);
			
			final ImageLoader imageLoader = ImageLoader.getInstance();
			Bitmap bmp = imageLoader.getMemoryCache().get(photoinfo.getImgList().get(0));
			// The placeholder is set first so a recycled view does not keep showing its old cover
			// while the cache is checked or the load runs.
			holder.photos_img.setImageResource(R.drawable.default_big);
			if (bmp != null) {
				holder.photos_img.setImageBitmap(bmp);
				} else {
					imageLoader.displayImage(photoinfo.getImgList().get(0),
						holder.photos_img, new ImageLoadingListener() {
						@Override
							public void onLoadingStarted(String arg0, View arg1) {
							}
							@Override
							public void onLoadingFailed(String arg0, View arg1,
									FailReason arg2) {
							}
							@Override
							public void onLoadingComplete(String arg0, View arg1,
									Bitmap arg2) {
								ImageView image = (ImageView) arg1;
								// The rounded copy is made from the view's drawing cache with a
								// corner radius of 10, not from the bitmap the loader delivers.
								Bitmap bitmap = ImageUtil.toRoundCornerBitmap(image.getDrawingCache(true), 10);
								image.setImageBitmap(bitmap);
								// Storing the rounded bitmap under the original URL means the
								// cache lookup above returns the already rounded image next time.
								imageLoader.getMemoryCache().put(photoinfo.getImgList().get(0), bitmap);
							}
							@Override
							public void onLoadingCancelled(String arg0, View arg1) {
							}
						});
					}
		}
		
		

		// The listener calls getItem(position) when the tap happens, so it reads whatever item
		// sits at that position at that moment.
		holder.photos_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,
						AlbumFullScreenActivity.class);
				intent.putExtra("lable", getItem(position).getLabelName());
				intent.putExtra("comment", getItem(position).getComments());
				intent.putExtra("time", ItiYan_DateUtil.formatDateStrToOtherStr6(getItem(position).getCreateDate()));
				intent.putExtra("piclist",getItem(position).getImgList());
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when the row is first inflated.
	 */
	class ViewHolder {
		ImageView photos_img, circle_imge;
		TextView txt_title, time,txt_title_no;
		View content_layout;
	}

}
