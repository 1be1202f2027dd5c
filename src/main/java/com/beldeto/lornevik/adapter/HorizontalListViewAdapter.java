package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lornevik.zhhh.R;

import java.util.List;

/**
 * 横向的待上传图片列表（发布播报、上传图片、添加点评）。
 * 列表项是图片文件路径；不含"/"的项是图片资源id（如添加图片的＋号按钮）。
 * 直接使用界面传入的列表，界面增删后调用notifyDataSetChanged刷新。
 */
public class HorizontalListViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mPhotoList;
	private LayoutInflater mInflater;
	/** 缩略图读入时的最小边长（像素） */
	private int mThumbSize;

	public HorizontalListViewAdapter(Context context, List<String> photoList) {
		this.mContext = context;
		this.mPhotoList = photoList;
		this.mInflater = LayoutInflater.from(context);
		this.mThumbSize = context.getResources().getDimensionPixelSize(R.dimen.horizontal_list_item_size);
	}

	@Override
	public int getCount() {
		return mPhotoList == null ? 0 : mPhotoList.size();
	}

	@Override
	public String getItem(int position) {
		return mPhotoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.horizontal_list_item, parent, false);
			holder = new ViewHolder();
			holder.mImage = (ImageView) convertView.findViewById(R.id.img_list_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String path = getItem(position);
		if (path.indexOf("/") == -1) {
			// 资源图片（＋号）
			holder.mImage.setImageResource(Integer.parseInt(path));
		} else {
			Bitmap bitmap = decodeThumb(path, mThumbSize);
			if (bitmap != null) {
				holder.mImage.setImageBitmap(bitmap);
			} else {
				holder.mImage.setImageResource(R.drawable.default_small);
			}
		}
		return convertView;
	}

	/**
	 * 按显示尺寸缩小读取本地图片
	 */
	private Bitmap decodeThumb(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	private static class ViewHolder {
		ImageView mImage;
	}
}
