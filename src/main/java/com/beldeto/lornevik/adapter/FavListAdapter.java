/*
 * Renders ListInfo items, each wrapped in a SlideDeleteView that can be slid open to show a delete
 * area. getView fills the row in one of two layouts chosen by the type string: for "14" it shows
 * goods name, shop and preferential price, otherwise shop name, opening hours, average price,
 * distance and offer icons. The adapter is the slide listener of every row and remembers the one
 * left open, so opening another row closes it. setType must be called before the list draws,
 * because getView calls type.equals directly.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.model.ListInfo;
import com.beldeto.lornevik.slide_delete_view.SlideDeleteView;
import com.lornevik.zhhh.R;

public class FavListAdapter extends BaseCacheListAdapter<ListInfo> implements SlideDeleteView.OnSlideListener {
	private Context context;
	
	/**
	 * The row most recently reported open, shared by all rows so that at most one stays open at a
	 * time.
	 */
	private SlideDeleteView mLastSlideViewWithStatusOn;
	private String type;

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public FavListAdapter(Context context) {
		super(context);
		this.context = context;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row can be cast safely because this method only ever returns SlideDeleteView
		// instances.
		SlideDeleteView slideView = (SlideDeleteView) convertView;
		ViewHolder holder;
		if (slideView == null) {
			View itemView = LayoutInflater.from(context).inflate(R.layout.item_tickets_list, parent, false);
			slideView = new SlideDeleteView(context);
			slideView.setContentView(itemView);
			// The holder searches the whole SlideDeleteView, so ids in the inflated content view
			// are found through the wrapper.
			holder = new ViewHolder(slideView);
			slideView.setOnSlideListener(this);
			slideView.setTag(holder);
		} else {
			holder = (ViewHolder) slideView.getTag();
		}
		
		final ListInfo info = getItem(position);
		// The item keeps a reference to its current row, and shrink closes any slide state the
		// recycled row carried over from another item.
		info.slideView = slideView;
		info.slideView.shrink();
		CacheImageUtil.setCacheImageLoad(context, R.drawable.default_small, 0, holder.img, info.getLogo());
		// A count of 12 renders as 12 followed by the same suffix used in the zero case; when
		// StringUtil.isEmpty reports no count, the zero text is shown.
		if(!StringUtil.isEmpty(info.getGoodAppraiseNum())){
			holder.zan_num.setText(new StringBuilder(String.valueOf(info.getGoodAppraiseNum())).append("人赞").toString());
		}else{
			holder.zan_num.setText("0人赞");
		}
		if(type.equals("14")){
			holder.type.setText(info.getCategoryName());
			holder.price.setText("¥"+info.getPreferentialPrice());
			holder.title.setText(info.getGoodsName());
			holder.opentime.setText(info.getShopName());
			holder.rebate.setVisibility(View.GONE);
			holder.preferential.setVisibility(View.GONE);
			holder.tuangou.setVisibility(View.GONE);

		}else{
			holder.title.setText(info.getShopName());
			holder.type.setText(info.getCategoryName());
			holder.price.setText("¥"+info.getAveragePrice());
			holder.opentime.setText("开放时间："+info.getShopHours());
			// All three offer icons are hidden first so a recycled row does not keep icons from
			// its previous item; the loop then shows only the listed ones.
			holder.rebate.setVisibility(View.GONE);
			holder.preferential.setVisibility(View.GONE);
			holder.tuangou.setVisibility(View.GONE);
			if (!StringUtil.isEmpty(info.getPreferentialType())) {
				
				// Codes are comma-separated, e.g. "01,03" shows rebate and tuangou; unknown codes
				// are ignored and a duplicate just sets the same icon again.
				String[] preferentialType = info.getPreferentialType().split(",");
				for (int i = 0; i < preferentialType.length; i++) {
					if (preferentialType[i].equals("01")) {
						holder.rebate.setVisibility(View.VISIBLE);
					} else if (preferentialType[i].equals("02")) {
						holder.preferential.setVisibility(View.VISIBLE);
					} else if (preferentialType[i].equals("03")) {
						holder.tuangou.setVisibility(View.VISIBLE);
					}
				}
			}
			// The distance is cleared when missing so a recycled row does not show the previous
			// item's value.
			if (info.getDistance() != null && !info.getDistance().equals("")) {
				holder.location_dis.setText(info.getDistance());
			} else {
				holder.location_dis.setText("");
			}
		}
		
		info.slideView.setHolderWidth(120);
		holder.deleteHolder.setVisibility(View.VISIBLE);
		holder.deleteHolder.setOnClickListener(new onBtnClickListener(position, info));
		
		return slideView;
	}
	
	@Override
	public void onSlide(View view, int status) {
		// A callback from any other row closes the previously open one, whatever status it
		// reports.
		if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}
		
		// status 2: the item has been slid open
		if (status == 2) {
			mLastSlideViewWithStatusOn = (SlideDeleteView) view;
		}
	}
	class ViewHolder {
		public ViewGroup deleteHolder;
		ImageView img;
		TextView title;
		TextView zan_num;
		TextView opentime;
		TextView type;
		TextView price;
		TextView recom_num;
		TextView location_dis;
		ImageView rebate;
		ImageView preferential;
		ImageView tuangou;
		
		ViewHolder(View view) {
			deleteHolder = (ViewGroup)view.findViewById(R.id.delete_holder);
			img = (ImageView) view.findViewById(R.id.imge);
			title = (TextView) view.findViewById(R.id.title);
			zan_num = (TextView) view.findViewById(R.id.zan_num);
			opentime = (TextView) view.findViewById(R.id.opentime);
			type = (TextView) view.findViewById(R.id.type);
			price = (TextView) view.findViewById(R.id.price);
			recom_num = (TextView) view.findViewById(R.id.recom_num);
			location_dis = (TextView) view.findViewById(R.id.location_dis);
			rebate = (ImageView) view.findViewById(R.id.scenery_rebate);
			preferential = (ImageView) view.findViewById(R.id.scenery_preferential);
			tuangou = (ImageView) view.findViewById(R.id.scenery_tuangou);
		}
	}
	
	public class onBtnClickListener implements View.OnClickListener {
		/**
		 * 当前item的位置
		 */
		private int mPosition;

		private ListInfo scenicsspotsinfo;
		
		public onBtnClickListener(int position, ListInfo scenicsspotsinfo) {
			mPosition = position;
			this.scenicsspotsinfo = scenicsspotsinfo;

		}

		@Override
		public void onClick(View v) {
			LogUtil.DEBUG("onClick v=" + v);
			v.getId();
		}
	}
}
