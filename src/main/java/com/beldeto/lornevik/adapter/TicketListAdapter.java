/*
 * Binds scenic-spot entries into rows that show a logo, a name with an optional hot marker, a
 * category, a price, opening hours, a like count, a distance and at most one of three offer
 * badges. Child views are looked up once and kept in a ViewHolder tag, so every field that can
 * differ between items is set or reset on each bind.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.lornevik.model.ListInfo;
import com.lornevik.zhhh.R;

public class TicketListAdapter extends BaseCacheListAdapter<ListInfo> {

	private Context context;
	public TicketListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate( R.layout.item_tickets_list, parent, false);
			holder = new ViewHolder();
			holder.fatherlayout = (LinearLayout) convertView.findViewById(R.id.fatherlayout);
			holder.img = (ImageView) convertView.findViewById(R.id.imge);
			holder.zan_num = (TextView) convertView.findViewById(R.id.zan_num);// 赞的人数
			holder.scenery_rebate = (ImageView) convertView.findViewById(R.id.scenery_rebate);
			holder.scenery_preferential = (ImageView) convertView.findViewById(R.id.scenery_preferential);// 优惠
			holder.scenery_tuangou = (ImageView) convertView.findViewById(R.id.scenery_tuangou);// 团购
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.opentime = (TextView) convertView.findViewById(R.id.opentime);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.txt_qi = (TextView) convertView.findViewById(R.id.txt_qi);
			holder.recom_num = (TextView) convertView.findViewById(R.id.recom_num);
			holder.location_dis = (TextView) convertView.findViewById(R.id.location_dis);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ListInfo scenicsspotsinfo = getItem(position);
		CacheImageUtil.setCacheImageLoad(this.context, R.drawable.default_small, 0, holder.img, scenicsspotsinfo.getLogo());
		holder.title.setText(scenicsspotsinfo.getShopName());
		// getIsTop must not be null, because equals is called on it. A value of "1" puts the hot
		// drawable to the right of the title. Any other value clears all compound drawables so
		// that a reused row loses an earlier marker.
		if (scenicsspotsinfo.getIsTop().equals("1")) {
			holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.scenery_hot, 0);
		} else {
			holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		holder.type.setText(scenicsspotsinfo.getCategoryName());
		// getAveragePrice must not be null. Exactly "0" shows the free label, and any other string
		// is shown after a yen sign, so "35" appears as "¥35".
		if (scenicsspotsinfo.getAveragePrice().equals("0")) {
			holder.price.setText("免费");
			holder.txt_qi.setVisibility(View.GONE);
		} else {
			holder.txt_qi.setVisibility(View.GONE);
			holder.price.setText("¥" + scenicsspotsinfo.getAveragePrice());
		}
		holder.opentime.setText("开放时间:" + scenicsspotsinfo.getShopHours());
		// A null or empty count falls back to "0人赞". A count of "12" appears as "12人赞".
		if (scenicsspotsinfo.getGoodAppraiseNum() != null && !scenicsspotsinfo.getGoodAppraiseNum().equals("")) {
			holder.zan_num.setText(scenicsspotsinfo.getGoodAppraiseNum() + "人赞");
		} else {
			holder.zan_num.setText("0人赞");
		}
		// A null or empty distance shows the placeholder "...km" rather than an empty field.
		if (scenicsspotsinfo.getDistance() != null
				&& !scenicsspotsinfo.getDistance().equals("")) {
			holder.location_dis.setText(scenicsspotsinfo.getDistance());
		} else {
			holder.location_dis.setText("...km");
		}
		// All three badges are hidden first because the row may be recycled. Then "03" shows the
		// rebate badge, "02" the preferential badge and "01" the group-buy badge. Any other code
		// leaves all three hidden, and getPreferentialType must not be null.
		holder.scenery_preferential.setVisibility(View.GONE);
		holder.scenery_rebate.setVisibility(View.GONE);
		holder.scenery_tuangou.setVisibility(View.GONE);
		if (scenicsspotsinfo.getPreferentialType().equals("03"))
			holder.scenery_rebate.setVisibility(View.VISIBLE);
		if (scenicsspotsinfo.getPreferentialType().equals("02"))
			holder.scenery_preferential.setVisibility(View.VISIBLE);
		if (scenicsspotsinfo.getPreferentialType().equals("01"))
			holder.scenery_tuangou.setVisibility(View.VISIBLE);
		return convertView;
	}

	class ViewHolder {
		TextView title;// 标题
		TextView opentime;// 开放时间
		TextView price;// 价格
		TextView txt_qi;// 起
		TextView recom_num;// 去过
		TextView type;// 类型
		TextView zan_num;// 点赞数
		ImageView img;// 图像
		LinearLayout fatherlayout;
		ImageView scenery_tuangou;// 团购
		ImageView scenery_preferential;// 优惠券
		ImageView scenery_rebate;// 折扣
		TextView location_dis;// 距离
	}
}
