/*
 * Renders each OtherhandInfo item as a list row showing the poster's avatar, name, label, comment
 * text, short time and a grid of attached pictures. Rows follow the holder pattern: views are
 * inflated and looked up once, then cached on the row through its tag for reuse. Tapping the
 * avatar opens OtherPhotoActivity with the poster's id, name and image URL. Tapping a grid picture
 * opens BeautifulPictureAlumActivity with the item's whole picture list and the tapped index.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.util.DateUtil;
import com.beldeto.core.util.MyGridView;
import com.beldeto.lornevik.model.OtherhandInfo;
import com.beldeto.lornevik.photo.OtherPhotoActivity;
import com.beldeto.lornevik.ui.album.BeautifulPictureAlumActivity;
import com.lornevik.zhhh.R;

public class OtherHandAdapter extends BaseCacheListAdapter<OtherhandInfo> {
	
	
	private Context context;
	
	/**
	 * Reassigned on every getView call, so it only refers to the grid adapter of the row bound
	 * most recently.
	 */
	private PicturedownGrideAdapter gridaAdapter;


	public OtherHandAdapter(Context context) {
		super(context);
		this.context = context;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;
		
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// child views are cached in a new Holder.
		if (convertView == null) {
		
			convertView = LayoutInflater.from(context).inflate(
					R.layout.otherhand_item, parent, false);
			holder = new Holder();
			holder.name = (TextView) convertView
					.findViewById(R.id.name);
			holder.contentview = (TextView) convertView
					.findViewById(R.id.content);
			holder.shopnameview = (TextView) convertView.findViewById(R.id.tite);
			holder.timeview = (TextView) convertView.findViewById(R.id.time);
			holder.gridView = (MyGridView) convertView
					.findViewById(R.id.img_gridview);
			holder.bg_user_background = (ImageView) convertView
					.findViewById(R.id.bg_user_background);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();

		}
		final OtherhandInfo info = getItem(position);
		
		CacheImageUtil.setCacheImageLoad(context,R.drawable.default_small,
				0, holder.bg_user_background, info.getUserImg());
		// A null name is replaced by fixed text, so a recycled row never keeps the previous item's
		// name.
		if(info.getUserName()!=null){
			holder.name.setText(info.getUserName());
		}else{
			holder.name.setText("匿名");
		}
		
		holder.shopnameview.setText(info.getLabelName());
		holder.contentview.setText(info.getComments());
		holder.timeview.setText(DateUtil.getShortTime(info.getCreateDate()));
		// The listener is set again on each bind so that it uses the final info captured for this
		// position, not a recycled row's earlier item.
		holder.bg_user_background.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					Intent intent=new Intent(context, OtherPhotoActivity.class);
					intent.putExtra(OtherPhotoActivity.INTENT_USERID, info.getUserId());
					intent.putExtra(OtherPhotoActivity.INTENT_NAME, info.getUserName());
					intent.putExtra(OtherPhotoActivity.INTENT_IMGURL, info.getUserImg());
					context.startActivity(intent);
			}
		});

		
		
		// A new grid adapter is made per bind, so when the image list is null or empty it stays
		// empty and the row shows no pictures left from an earlier item.
		gridaAdapter = new PicturedownGrideAdapter(context);
		
		holder.gridView.setAdapter(gridaAdapter);
		if(info.getImgList()!=null&&info.getImgList().size()>0){
			gridaAdapter.clear();
			gridaAdapter.addAll(info.getImgList());
			gridaAdapter.notifyDataSetChanged();
		}
		holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i,
					long id) {
				
				
				Intent intent = new Intent(context,
						BeautifulPictureAlumActivity.class);
				// Both the full list and the tapped index are sent, for example tapping the third
				// picture sends pos 2.
				intent.putStringArrayListExtra("piclist", info.getImgList());
				intent.putExtra("pos", i);
				context.startActivity(intent);
				
			}
				
		});
		
		return convertView;

	}

	class Holder {
		ImageView bg_user_background;
		TextView name, contentview,timeview,shopnameview;
		MyGridView gridView;

	}


}
