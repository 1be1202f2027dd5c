/*
 * Binds each BroadcastInfo post to a broadcast_item row showing the avatar, author name, content,
 * shop name, formatted date and a grid of the post's images. The row's child views are looked up
 * once and kept in a Holder on the row's tag, so recycled rows skip the lookups. Each bind gives
 * the row's grid its own PicturedownGrideAdapter, filled from the post's image list. Tapping an
 * image opens BeautifulPictureAlumActivity with that whole list and the tapped index.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.util.ItiYan_DateUtil;
import com.beldeto.core.util.MyGridView;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.model.BroadcastInfo;
import com.beldeto.lornevik.model.PicupInfo;
import com.beldeto.lornevik.ui.album.BeautifulPictureAlumActivity;
import com.beldeto.lornevik.view.CircularImage;
import com.lornevik.zhhh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 微社区乐讯
 */
public class BroadcastAdapter extends  BaseCacheListAdapter<BroadcastInfo>{

	private Context context;
	/**
	 * Reassigned on every getView call, so it only points at the grid adapter of the row bound
	 * most recently; each grid keeps its own instance through setAdapter.
	 */
	private PicturedownGrideAdapter gridaAdapter; 
	public BroadcastAdapter(Context context) {
		super(context);
		this.context =context;
	}
	private List<PicupInfo> img = new ArrayList<PicupInfo>();
	/**
	 * Every bound field is set on each call, whether the row is new or recycled, so nothing from
	 * the item previously shown in a recycled row is left on screen.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		final BroadcastInfo info = getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.broadcast_item, parent, false);
			holder = new Holder();
			
			holder.headimageView = (CircularImage) convertView.findViewById(R.id.user_background); 	 			   
			holder.name =(TextView) convertView.findViewById(R.id.name);  			
			holder.contentview = (TextView) convertView.findViewById(R.id.content);			
			holder.shopnameview =(TextView) convertView.findViewById(R.id.tite);			
			holder.timeview = (TextView) convertView.findViewById(R.id.time);
			holder.gridView = (MyGridView) convertView.findViewById(R.id.img_gridview);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// A missing photo still goes through the loader with an empty URL rather than skipping the
		// call, so the recycled view is reloaded and does not keep the previous author's avatar.
		if(!StringUtil.isEmpty(info.getUserPhoto())){
			CacheImageUtil.setCacheImageLoad(context, R.drawable.default_small, 0, holder.headimageView, info.getUserPhoto());
		}else{
			CacheImageUtil.setCacheImageLoad(context, R.drawable.default_small, 0, holder.headimageView, "");
		}
	    holder.name.setText(info.getCreateByName());
	    //拼接上两个空格
	    holder.contentview.setText("  "+info.getContent());
	    holder.shopnameview.setText(info.getShopName());
	    holder.timeview.setText(ItiYan_DateUtil.formatDateStrToOtherStrmy(info.getCreateDate()));
	    // A fresh grid adapter per bind keeps one row's images from showing up in another row's
	    // grid.
	    gridaAdapter = new PicturedownGrideAdapter(context);
	    holder.gridView.setAdapter(gridaAdapter);  
	    
	  //有图片时填充图片列表
		if (info.getImgList() != null && info.getImgList().size()>0) {
		    	// Cleared before addAll so the grid holds exactly this post's images and no
		    	// others.
		    	gridaAdapter.clear();
		    	gridaAdapter.addAll(info.getImgList());
		    	gridaAdapter.notifyDataSetChanged();
		}
	    
	    // The listener captures the final info of this bind, and a later rebind replaces it, so a
	    // tap always reports the images of the post the row currently shows.
	    holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int imgePosition, long id) {
					    Intent intent = new Intent(context, BeautifulPictureAlumActivity.class);
					    // The full image list goes along with the tapped index under "pos", so the
					    // album can open at that picture; tapping the third image sends pos 2.
					    intent.putStringArrayListExtra("piclist", info.getImgList());
					    intent.putExtra("pos", imgePosition);//把图片索引位置传进去
					    context.startActivity(intent);
				}
		});
		return convertView;
	}
	/**
	 * Child views found once at inflation and reused while the row is recycled.
	 */
	class Holder{
		TextView name;
		CircularImage headimageView;
	    TextView contentview;
	    TextView shopnameview;
	    TextView timeview;
	    MyGridView gridView;
		
	}
	
}
