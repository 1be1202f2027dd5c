package com.beldeto.lornevik.photo.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.lornevik.photo.PhotoUpLoadActivity;
import com.beldeto.lornevik.photo.util.Bimp;
import com.beldeto.lornevik.photo.util.ImageItem;
import com.beldeto.lornevik.photo.util.PublicWay;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地相册选图：列出手机中的图片，可多选；点“完成”后选中的图片放入Bimp.tempSelectBitmap，
 * 以RESULT_OK返回打开它的界面（PhotoUpLoadActivity）。
 * 可选数量为PublicWay.num减去上传界面中已有的图片数。
 */
public class AlbumActivity extends BaseCommonActivityWithFragment {

	private TopTitleLayout titleLayout;
	private GridView gridView;
	private TextView emptyText;
	private AlbumGridAdapter adapter;

	/** 相册中的所有图片 */
	private List<ImageItem> dataList = new ArrayList<ImageItem>();
	/** 本次选中的图片（按选择顺序） */
	private List<ImageItem> selectedList = new ArrayList<ImageItem>();
	/** 本次最多可选的数量 */
	private int maxNum;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.plugin_camera_album);
	}

	@Override
	protected void initView() {
		titleLayout = (TopTitleLayout) findViewById(R.id.album_title);
		titleLayout.setTitle("相册");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		titleLayout.getRight_text().setVisibility(View.VISIBLE);
		titleLayout.getRight_text().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectedList.size() == 0) {
					ActivityUtil.showToastView(AlbumActivity.this, "请选择图片");
					return;
				}
				Bimp.tempSelectBitmap.clear();
				Bimp.tempSelectBitmap.addAll(selectedList);
				setResult(RESULT_OK);
				finish();
			}
		});

		gridView = (GridView) findViewById(R.id.album_grid);
		emptyText = (TextView) findViewById(R.id.album_empty);
		gridView.setEmptyView(emptyText);
		adapter = new AlbumGridAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = dataList.get(position);
				if (item.isSelected()) {
					item.setSelected(false);
					selectedList.remove(item);
				} else {
					if (selectedList.size() >= maxNum) {
						ActivityUtil.showToastView(AlbumActivity.this, "最多只能选择" + maxNum + "张图片");
						return;
					}
					item.setSelected(true);
					selectedList.add(item);
				}
				adapter.notifyDataSetChanged();
				showSelectedNum();
			}
		});
	}

	@Override
	protected void initData() {
		// 上传界面的列表第一项是＋号
		int hasNum = PhotoUpLoadActivity.all_photoList.size() > 0 ? PhotoUpLoadActivity.all_photoList.size() - 1 : 0;
		maxNum = Math.max(0, PublicWay.num - hasNum);

		dataList.clear();
		dataList.addAll(loadImages());
		adapter.notifyDataSetChanged();
		showSelectedNum();
	}

	private void showSelectedNum() {
		titleLayout.getRight_text().setText("完成(" + selectedList.size() + "/" + maxNum + ")");
	}

	/**
	 * 从媒体库读取手机中的图片，新的在前
	 */
	private List<ImageItem> loadImages() {
		List<ImageItem> images = new ArrayList<ImageItem>();
		String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
					MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			if (cursor == null) {
				return images;
			}
			int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
			int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			while (cursor.moveToNext()) {
				String path = cursor.getString(dataIndex);
				if (path == null) {
					continue;
				}
				ImageItem item = new ImageItem();
				item.setImageId(cursor.getString(idIndex));
				item.setImagePath(path);
				images.add(item);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return images;
	}

	/**
	 * 相册图片网格
	 */
	class AlbumGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public ImageItem getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(AlbumActivity.this).inflate(R.layout.plugin_camera_select_imageview,
						parent, false);
				holder = new Holder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.album_item_image);
				holder.checkView = (ImageView) convertView.findViewById(R.id.album_item_check);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			ImageItem item = getItem(position);
			CacheImageUtil.setCacheImageLoad(AlbumActivity.this, R.drawable.default_small, 0, holder.imageView,
					"file://" + item.getImagePath());
			holder.checkView.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}

	class Holder {
		ImageView imageView;
		ImageView checkView;
	}
}
