/*
 * Shows a shop's recommended goods with the name, the original price struck through, the
 * discounted price, a keyword, an image and a buy button. Both the button's look and its click
 * follow the item's isBuy flag, and the click also depends on the app-wide login state from
 * ZHApplication. Without login a tap opens LoginActivity, a buyable item opens YuDingActivity with
 * the goods details, and any other case shows a toast.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.model.DetailInfo;
import com.beldeto.lornevik.ui.login.LoginActivity;
import com.beldeto.lornevik.ui.tickets.YuDingActivity;
import com.lornevik.zhhh.R;

public class Shop_recomm_ListAdapter extends BaseCacheListAdapter<DetailInfo> {

	private Context context;

	public Shop_recomm_ListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_recom_list, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.imge);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.perfice = (TextView) convertView.findViewById(R.id.new_price);
			holder.price = (TextView) convertView.findViewById(R.id.old_price);
			holder.txt_pre = (TextView) convertView.findViewById(R.id.txt_pre);
			holder.btn_buy = (Button) convertView.findViewById(R.id.btn_buy);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final DetailInfo detailinfo = getItem(position);
		holder.title.setText(detailinfo.getGoodsName());

		// Both prices are shown with a yuan sign in front. The original price goes to the
		// old_price view held as price, and the preferential price goes to new_price held as
		// perfice.
		holder.price.setText("¥" + detailinfo.getPrice());
		holder.perfice.setText("¥" + detailinfo.getPreferentialPrice());
		
		holder.txt_pre.setText(detailinfo.getKeyword());
		// setFlags sets the paint's whole flag set to STRIKE_THRU_TEXT_FLAG, which draws a line
		// through the original price.
		holder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中间线

		setCacheImage(holder.img, detailinfo.getImg1(), R.drawable.default_small, 1);
		//预定
		if (detailinfo.getIsBuy().endsWith("1")) {
			// The orange selector is used when isBuy ends with "1" and the gray shape otherwise.
			// getIsBuy() must not return null.
			holder.btn_buy.setBackgroundResource(R.drawable.sel_orange);
		} else {
			holder.btn_buy.setBackgroundResource(R.drawable.shape_bg_gray);
		}
		// A new listener is set on every bind, replacing the one left by a recycled row. It
		// captures this row's detailinfo, so a tap always acts on the current item.
		holder.btn_buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Login is checked when the button is tapped, not when the row is bound, so
				// logging in after the list was drawn takes effect without rebinding.
				if (!ZHApplication.getInstance().getIslogin()) {
					Intent intent = new Intent(context,LoginActivity.class);
					context.startActivity(intent);
				}else if (detailinfo.getIsBuy().equals("1")) {
					// The booking screen receives the price, the goods name under two keys, the
					// validity time and dates, the goods id as recordId, the buy rule as buyWay,
					// and a fixed fromtype of "14".
					Intent intent = new Intent(context,YuDingActivity.class);
					intent.putExtra("price", detailinfo.getPreferentialPrice());
					intent.putExtra("ticketname", detailinfo.getGoodsName());
					intent.putExtra("title", detailinfo.getGoodsName());
					intent.putExtra("validTime", detailinfo.getValidTime());
					intent.putExtra("validStartDate", detailinfo.getValidStartDate());
					intent.putExtra("validEndDate", detailinfo.getValidEndDate());
					intent.putExtra("recordId", detailinfo.getGoodsId());
					intent.putExtra("buyWay", detailinfo.getBuyRule());
					intent.putExtra("fromtype", "14");
					context.startActivity(intent);
				}else {
					ActivityUtil.showToastView(context, "此商品还未能购买");
				}

			}
		});

		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView title, type, opentime, price, recom_num, zan_num;

		Button btn_buy;

		TextView perfice, txt_pre;
	}

}
