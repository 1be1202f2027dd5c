/*
 * Binds ListInfo goods into list rows: image, goods name, category, discounted and original price,
 * like count, shop name and distance, with a hot marker beside the title for top items. The row's
 * views are found once when the row is inflated and reused through a holder stored in the tag.
 * Each field is set again on every bind, including the fallback branches, so a recycled row never
 * shows values left over from an earlier item.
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
import com.beldeto.core.util.TextUtil;
import com.beldeto.lornevik.model.ListInfo;
import com.lornevik.zhhh.R;

/**
 * 特色礼品列表适配器
 * 
 */
public class Specail_giftListAdapter extends BaseCacheListAdapter<ListInfo> {

	private Context context;

	public Specail_giftListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	class ViewHolder {
		TextView recom_num, old_price, price;
		TextView zan_num, opentime, location_dis;
		TextView title, type;
		ImageView img;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflating with the parent but attachToRoot false applies the layout's own size
			// parameters and leaves attaching to the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_special_list, parent, false);
			holder = new ViewHolder();

			holder.img = (ImageView) convertView.findViewById(R.id.imge);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.opentime = (TextView) convertView.findViewById(R.id.opentime);
			holder.type = (TextView) convertView.findViewById(R.id.type);

			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.old_price = (TextView) convertView.findViewById(R.id.old_price);

			holder.recom_num = (TextView) convertView.findViewById(R.id.recom_num);
			holder.zan_num = (TextView) convertView.findViewById(R.id.zan_num);

			holder.location_dis = (TextView) convertView.findViewById(R.id.location_dis);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ListInfo scenicsspotsinfo = getItem(position);
		// Only the exact string "1" marks a top item; the else branch clears the drawable, which a
		// recycled row may still carry from a top item.
		if (scenicsspotsinfo.getIsTop() != null && scenicsspotsinfo.getIsTop().equals("1")) {
			holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.scenery_hot, 0);
		} else {
			holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		// Uses CacheImageUtil directly instead of the base class's round loader, with
		// default_small as the placeholder.
		CacheImageUtil.setCacheImageLoad(context, R.drawable.default_small, 0, holder.img, scenicsspotsinfo.getImg1());
		holder.title.setText(scenicsspotsinfo.getGoodsName());
		holder.type.setText(scenicsspotsinfo.getCategoryName());
		holder.price.setText("¥" + scenicsspotsinfo.getPreferentialPrice());
		// The original price goes through TextUtil.toSpannableString, while the discounted price
		// above is set as plain text.
		holder.old_price.setText(TextUtil.toSpannableString("¥" + scenicsspotsinfo.getPrice()));
		// A null or empty like count falls back to zero, e.g. null gives "0人赞" and "12" gives
		// "12人赞".
		if (scenicsspotsinfo.getGoodAppraiseNum() != null && !scenicsspotsinfo.getGoodAppraiseNum().equals("")) {
			holder.zan_num.setText(scenicsspotsinfo.getGoodAppraiseNum() + "人赞");
		} else {
			holder.zan_num.setText("0人赞");
		}
		// The view held as opentime displays the shop name.
		holder.opentime.setText(scenicsspotsinfo.getShopName());
		// A present distance is shown exactly as received with no unit added; null or empty shows
		// the "...km" placeholder.
		if (scenicsspotsinfo.getDistance() != null && !scenicsspotsinfo.getDistance().equals("")) {
			holder.location_dis.setText(scenicsspotsinfo.getDistance());
		} else {
			holder.location_dis.setText("...km");
		}

		return convertView;
	}

}
