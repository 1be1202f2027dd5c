/*
 * Shows uploaded photos in a three-column grid of square cells, each with a selection checkbox
 * that can be shown or hidden. Selection lives in event_checkedList as photo ids. The checkbox
 * listener updates it through addCheckItem and removeCheckItem, and getView reads it to restore
 * each recycled cell's state. Tapping an image opens BeautifulPictureAlumActivity with the photo
 * list held by PersonMyUpLoadPhotoActivity at the tapped position. getEventIdString joins the
 * selected ids with commas.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.lornevik.ui.album.BeautifulPictureAlumActivity;
import com.beldeto.lornevik.ui.personal.PersonMyUpLoadPhotoActivity;
import com.beldeto.lornevik.ui.personal.watchmodel.ImageWatcherInfo;
import com.lornevik.zhhh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传照片显示
 */
public class PictureGridUpLoadAdapter extends BaseCacheListAdapter<ImageWatcherInfo> {

	private Context context;
	/**
	 * Only read in getView, so a change shows once cells are bound again.
	 */
	private boolean isShowCheck = false;// 是否显示Check

	public PictureGridUpLoadAdapter(Context mContext) {
		super(mContext);
		this.context = mContext;

	}

	public boolean isShowCheck() {
		return isShowCheck;
	}

	public void setShowCheck(boolean isShowCheck) {
		this.isShowCheck = isShowCheck;
	}

	/**
	 * Holds photo ids, not positions, so a selection stays with its photo. setEvent_checkedList
	 * replaces the list by reference rather than copying it.
	 */
	private List<String> event_checkedList = new ArrayList<String>(); // 编辑状态选中的条目

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_delete_pic_gridview, parent,false);
			holder.image = (ImageView) convertView
					.findViewById(R.id.pic_item);
			holder.img_select = (CheckBox) convertView
					.findViewById(R.id.CheckBox);
			holder.img_check = (ImageView) convertView.findViewById(R.id.img_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ImageWatcherInfo photoinfo = getItem(position);
		if (!isShowCheck()) {
			holder.img_select.setVisibility(View.GONE);
		} else {
			holder.img_select.setVisibility(View.VISIBLE);
		}
		
		// Cell side = (parent width − 4 × left padding) / 3. For example, width 1080 with padding
		// 12 gives (1080 − 48) / 3 = 344 pixels, used for both width and height. Before the parent
		// is laid out, getWidth returns 0.
		int width = parent.getWidth();
		int p = parent.getPaddingLeft();
		p = p * 4;
		int i = 3;
		width = (width - p) / i;// 每行显示3个

		if (holder.image.getLayoutParams() != null) {
			holder.image.getLayoutParams().width = width;
			holder.image.getLayoutParams().height = width;
		} else {
			holder.image.setLayoutParams(new ViewGroup.LayoutParams(width,
					width));
		}

		// 防止复用的视图触发上一条目的监听
		holder.img_select.setOnCheckedChangeListener(null);
		// The checked state and the marker come from the id list rather than from the recycled
		// checkbox, so each cell shows its own photo's selection.
		if (event_checkedList.contains(photoinfo.getId())) {
			holder.img_select.setChecked(true);
			holder.img_check.setVisibility(View.VISIBLE);
		} else {
			holder.img_select.setChecked(false);
			holder.img_check.setVisibility(View.GONE);
		}
		holder.image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				Intent intent = new Intent(context,
						BeautifulPictureAlumActivity.class);
				intent.putStringArrayListExtra("piclist",(ArrayList<String>)PersonMyUpLoadPhotoActivity.getMine_poto_List());
				// The adapter position is used as the index into the activity's photo list. For
				// example, the fourth cell opens the viewer at pos 3.
				intent.putExtra("pos", position);

				context.startActivity(intent);
			}
		});
		// 添加选择监听事件

		holder.img_select
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean isChecked) {
						// Updates the id list and the marker together, so what is marked matches
						// what getEventIdString reports.
						if (isChecked) {
							addCheckItem(photoinfo.getId());
							holder.img_check.setVisibility(View.VISIBLE);
						} else {
							removeCheckItem(photoinfo.getId());
							holder.img_check.setVisibility(View.GONE);
						}
						
					}
				});
		setImageRoundLoader(context,
				R.drawable.default_small, 0, holder.image,
				photoinfo.getImg());
		return convertView;
	}

	class ViewHolder {
		CheckBox img_select;
		private ImageView image,img_check;
	}
	
	

	
	public void setEvent_checkedList(List<String> event_checkedList) {
		this.event_checkedList = event_checkedList;
	}

	public List<String> getEvent_checkedList() {
		return event_checkedList;
	}

	public String getEventIdString() {
		return getEventString(event_checkedList);
	}

	/**
	 * Adds a comma after every element except the last. ["a","b","c"] gives "a,b,c", a single id
	 * gives just that id, and an empty list returns s with nothing appended.
	 */
	public String getEventString(List<String> ls) {
		String s = "";
		for (int i = 0; i < ls.size(); i++) {
			s += ls.get(i);
			if (i != ls.size() - 1) {
				s += ",";
			}
		}
		return s;
	}

	public void addCheckItem(String item) {
		// The contains check keeps the ids unique, so checking a photo again does not add it
		// twice.
		if (!event_checkedList.contains(item)) {
			event_checkedList.add(item);

		}
	}

	public void removeCheckItem(String item) {
		// remove(Object) drops only the first match. Because addCheckItem keeps ids unique, that
		// is the only one.
		if (event_checkedList.contains(item)) {
			event_checkedList.remove(item);

		}
	}

}
