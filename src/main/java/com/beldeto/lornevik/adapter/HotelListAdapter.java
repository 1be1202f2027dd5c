/*
 * Binds ListInfo hotel rows to item_hotel_list views through a holder stored in each row's tag,
 * refreshing each shown field from the current item on every call. Besides the title, thumbnail,
 * category, price, like count and distance, it shows the recommend reason in full, toggles wifi
 * and parking icons, and shows at most one promotion badge, chosen by the last recognized code in
 * a comma-separated list.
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
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.model.ListInfo;
import com.lornevik.zhhh.R;

/**
 * 酒店列表适配器
 */
public class HotelListAdapter extends BaseCacheListAdapter<ListInfo> {
	/**
	 * Used for inflating rows and loading thumbnails; the same context is also given to the base
	 * adapter.
	 */
	private Context context;

	public HotelListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A new row is inflated against the parent without attaching to it, and its child views
		// are cached in the tag for reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context) // 加载布局
					.inflate(R.layout.item_hotel_list, parent, false);
			holder = new ViewHolder();

			holder.fatherlayout = (LinearLayout) convertView
					.findViewById(R.id.fatherlayout);
			holder.img = (ImageView) convertView.findViewById(R.id.imge);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.zan_num = (TextView) convertView.findViewById(R.id.zan_num);
			holder.recom_num = (TextView) convertView
					.findViewById(R.id.recom_num);
			holder.location_dis = (TextView) convertView
					.findViewById(R.id.location_dis);
			holder.hoteilstart = (TextView) convertView
					.findViewById(R.id.hotilstart);
			holder.wifi = (ImageView) convertView.findViewById(R.id.wifi);
			holder.parking = (ImageView) convertView.findViewById(R.id.parking);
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
		// The hot drawable appears only when isTop is exactly "1"; otherwise the drawables are
		// cleared, so recycled rows lose an earlier marker.
		if (scenicsspotsinfo.getIsTop() != null && scenicsspotsinfo.getIsTop().equals("1")) {
			holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.scenery_hot, 0);
		} else {
			holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}

		// The recommend reason goes uncut into the hotilstart view, with no length limit.
		holder.hoteilstart.setText(scenicsspotsinfo.getRecommendReason());
		CacheImageUtil.setCacheImageLoad(context, R.drawable.default_small, 0,
				holder.img, scenicsspotsinfo.getImg1());
		holder.title.setText(scenicsspotsinfo.getShopName());
		holder.type.setText(scenicsspotsinfo.getCategoryName());
		holder.price.setText("¥" + scenicsspotsinfo.getAveragePrice());
		// Like counts that StringUtil.isEmpty reports as empty show "0人赞"; otherwise the raw value
		// is followed by "人赞".
		if (StringUtil.isEmpty(scenicsspotsinfo.getGoodAppraiseNum())
				) {
			holder.zan_num.setText(0 + "人赞");
		} else {
			holder.zan_num.setText(scenicsspotsinfo.getGoodAppraiseNum()
					+ "人赞");
		}
		// A null or empty distance shows the placeholder "...km".
		if (scenicsspotsinfo.getDistance() == null
				|| scenicsspotsinfo.getDistance().equals("")) {
			holder.location_dis.setText("...km");
		} else {
			holder.location_dis.setText(scenicsspotsinfo.getDistance());
		}

		// Each icon hides only for exactly "0"; any other value, such as "1" or "", shows it, and
		// a null flag throws on equals.
		if (scenicsspotsinfo.getIsWifi().equals("0")) {
			holder.wifi.setVisibility(View.GONE);
		} else {
			holder.wifi.setVisibility(View.VISIBLE);
		}
		if (scenicsspotsinfo.getIsParkinglot().equals("0")) {
			holder.parking.setVisibility(View.GONE);
		} else {
			holder.parking.setVisibility(View.VISIBLE);
		}
		// All badges are hidden before parsing, so a row whose item has no promotion shows none
		// even when recycled.
		holder.scenery_bulk.setVisibility(View.GONE);
		holder.scenery_preferential.setVisibility(View.GONE);
		holder.scenery_rebate.setVisibility(View.GONE);
		if (!StringUtil.isEmpty(scenicsspotsinfo.getPreferentialType())) {

			// Each recognized token hides the other two badges, so only the last recognized code
			// wins. "01,03" shows only rebate, and "03,xx" still shows rebate because unknown
			// tokens change nothing.
			String value[] = scenicsspotsinfo.getPreferentialType().split(",");
			if (value.length > 0) {
				for (int i = 0, j = value.length; i < j; i++) {
					if (value[i].equals("01")) {
						holder.scenery_bulk.setVisibility(View.VISIBLE);
						holder.scenery_preferential.setVisibility(View.GONE);
						holder.scenery_rebate.setVisibility(View.GONE);
					}
					if (value[i].equals("02")) {
						holder.scenery_bulk.setVisibility(View.GONE);
						holder.scenery_preferential.setVisibility(View.VISIBLE);
						holder.scenery_rebate.setVisibility(View.GONE);
					}
					if (value[i].equals("03")) {
						holder.scenery_bulk.setVisibility(View.GONE);
						holder.scenery_preferential.setVisibility(View.GONE);
						holder.scenery_rebate.setVisibility(View.VISIBLE);
					}
				}
				return convertView;
			}
		}
		return convertView;
	}

	class ViewHolder {
		LinearLayout fatherlayout;
		ImageView img;
		TextView title;
		TextView type;
		TextView price;
		TextView recom_num;
		TextView zan_num;
		TextView opentime;
		TextView hoteilstart;
		TextView location_dis;
		ImageView scenery_preferential;
		ImageView scenery_bulk;
		ImageView scenery_rebate;
		ImageView wifi;
		ImageView parking;
	}
}
