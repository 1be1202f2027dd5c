/*
 * Shows pending upload images in a grid where each item's path is either a drawable resource id
 * written as digits or a file path. A path without a slash is parsed as a resource id and shown
 * directly. Any other path is decoded from the thumbnail path BitmapUtils derives with size 480
 * and shown with rounded corners.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.image.AsyncImageLoader;
import com.beldeto.core.image.ImageUtil;
import com.beldeto.lornevik.model.PicupInfo;
import com.beldeto.lornevik.util.BitmapUtils;
import com.lornevik.zhhh.R;

public class PictureupGridaAdapter extends BaseCacheListAdapter<PicupInfo> {

	private Context context;
	private AsyncImageLoader mAil = null;

	public PictureupGridaAdapter(Context context) {
		super(context);
		this.context = context;
		mAil = new AsyncImageLoader(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_pic_grid, parent, false);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.pic_item);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();

		}
		final PicupInfo photoinfo = getItem(position);
		String imgPath = photoinfo.getPath();
		// The slash test is the only switch. A slash-free path goes to parseInt, so one that is
		// not all digits throws NumberFormatException.
		if (imgPath.indexOf("/") == -1) {
			int resid =  Integer.parseInt(imgPath);
			holder.imageView.setImageDrawable(context.getResources().getDrawable(resid));

		} else {
			Bitmap bitmap = null;
			// A failure while decoding is caught and leaves bitmap null. decodeFile also returns
			// null for a file it cannot decode, and that null is passed on to
			// showImageWithRounderCorner.
			try {
				bitmap = BitmapFactory.decodeFile(BitmapUtils
						.getThumbUploadPath(imgPath, 480));
			} catch (Exception e) {
				e.printStackTrace();
			}
			ImageUtil.showImageWithRounderCorner(holder.imageView, bitmap);

		}

		return convertView;
	}

	class Holder {
		ImageView imageView;
	}

}
