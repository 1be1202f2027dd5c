/*
 * Binds ListInfo rows from the base cache adapter to item_home_food_list views, reusing a holder
 * stored in each row's tag. Each bind resets every view it touches from the current item: the hot
 * marker from isTop, the thumbnail via CacheImageUtil, the price with a yuan sign, the like count,
 * the distance, a shortened recommend reason, and up to three promotion badges parsed from a
 * comma-separated list.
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
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.model.ListInfo;
import com.lornevik.zhhh.R;

public class Home_Food_ListAdapter extends BaseCacheListAdapter<ListInfo> {
	/**
	 * Kept for inflating rows and loading images; the same context is also given to the base
	 * adapter.
	 */
	private Context context;
	
	public Home_Food_ListAdapter(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Inflates against the parent without attaching to it, and caches the child views in the
		// tag so recycled rows skip the lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context) // 加载布局
					.inflate(R.layout.item_home_food_list, parent, false);
			holder = new ViewHolder();

			holder.recom = (TextView) convertView.findViewById(R.id.recom);
			holder.img = (ImageView) convertView.findViewById(R.id.imge);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.recom_num = (TextView) convertView
					.findViewById(R.id.recom_num);
			holder.zan_num = (TextView) convertView.findViewById(R.id.zan_num);
			holder.location_dis = (TextView) convertView
					.findViewById(R.id.location_dis);
			holder.scenery_rebate = (ImageView) convertView
					.findViewById(R.id.scenery_rebate);
			holder.scenery_preferential = (ImageView) convertView
					.findViewById(R.id.scenery_preferential);
			holder.scenery_bulk = (ImageView) convertView
					.findViewById(R.id.scenery_bulk);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ListInfo scenicsspotsinfo = getItem(position);
		// The title gets the hot drawable on its right only when isTop is exactly "1"; otherwise
		// all compound drawables are cleared, so a recycled row drops an earlier marker.
		if (scenicsspotsinfo.getIsTop() != null && scenicsspotsinfo.getIsTop().equals("1")) {
			holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.scenery_hot, 0);
		}else {
			holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					0, 0);
		}
		CacheImageUtil.setCacheImageLoad(context, R.drawable.default_small, 0,
				holder.img, scenicsspotsinfo.getImg1());
		holder.title.setText(scenicsspotsinfo.getShopName());
		holder.type.setText(scenicsspotsinfo.getCategoryName());
		holder.price.setText("¥" + scenicsspotsinfo.getAveragePrice());
		
		// A null or empty like count shows "0人赞"; any other value is shown as given, followed by
		// "人赞".
		if (scenicsspotsinfo.getGoodAppraiseNum() == null || scenicsspotsinfo.getGoodAppraiseNum().equals("")) {
			holder.zan_num.setText(0 + "人赞");
		}else {
			holder.zan_num.setText(scenicsspotsinfo.getGoodAppraiseNum()
					+ "人赞");
		}
		// A null or empty distance shows the placeholder "...km" instead of a blank.
		if (scenicsspotsinfo.getDistance() == null
				|| scenicsspotsinfo.getDistance().equals("")) {
			holder.location_dis.setText("...km");
		}else {
			holder.location_dis.setText(scenicsspotsinfo.getDistance());
		}

		// Reasons longer than 10 characters are cut to the first 9 plus "...". A 12-character
		// reason shows characters 0 to 8 and then "...", while a 10-character reason shows in
		// full.
		if (!StringUtil.isEmpty(scenicsspotsinfo.getRecommendReason())) {
			if (scenicsspotsinfo.getRecommendReason().length() > 10) {
				holder.recom.setText(scenicsspotsinfo.getRecommendReason()
						.subSequence(0, 9) + "...");
			}else {
				holder.recom.setText(scenicsspotsinfo.getRecommendReason());
			}
		} else {
			holder.recom.setText("");
		}
		// All three badges are hidden first, so a recycled row never keeps badges from an earlier
		// item.
		holder.scenery_bulk.setVisibility(View.GONE);
		holder.scenery_preferential.setVisibility(View.GONE);
		holder.scenery_rebate.setVisibility(View.GONE);
		if (!StringUtil.isEmpty(scenicsspotsinfo.getPreferentialType())) {

			// Each token shows its own badge independently, so "01,03" shows bulk and rebate.
			// Tokens are compared exactly, so "01, 03" matches only "01", because the second token
			// keeps its leading space.
			String[] value = scenicsspotsinfo.getPreferentialType().split(",");
			if (value.length > 0) {
				for (int i = 0, j = value.length; i < j; i++) {
					if (value[i].equals("01")) {
						holder.scenery_bulk.setVisibility(View.VISIBLE);
					}
					if (value[i].equals("02")) {
						holder.scenery_preferential.setVisibility(View.VISIBLE);
					}
					if (value[i].equals("03")) {
						holder.scenery_rebate.setVisibility(View.VISIBLE);
					}
				}
				return convertView;
			}
		}

		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView recom;
		TextView title;
		TextView type;
		TextView price;
		TextView recom_num;
		TextView zan_num;
		TextView opentime;
		TextView location_dis;
		ImageView scenery_preferential;
		ImageView scenery_bulk;
		ImageView scenery_rebate;
	}
	
}
