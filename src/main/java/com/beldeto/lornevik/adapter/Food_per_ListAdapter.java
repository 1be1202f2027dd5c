/*
 * Binds DetailInfo goods to rows with a title, a struck-through original price, a preferential
 * price, a keyword tag, an image and an order button. The isBuy flag both colours the button and
 * gates the click. A logged-out user is sent to LoginActivity; a logged-in user goes to
 * YuDingActivity when isBuy is "1" and otherwise gets a toast saying the item cannot be bought.
 * Both intents carry the same goods extras with fromtype "12".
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
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.model.DetailInfo;
import com.beldeto.lornevik.ui.login.LoginActivity;
import com.beldeto.lornevik.ui.tickets.YuDingActivity;
import com.lornevik.zhhh.R;

public class Food_per_ListAdapter extends BaseCacheListAdapter<DetailInfo> {

	private Context context;

	public Food_per_ListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_food_perlist, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.imge);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.perfice = (TextView) convertView.findViewById(R.id.new_price);
			holder.price = (TextView) convertView.findViewById(R.id.old_price);
			holder.txt_pre = (TextView) convertView.findViewById(R.id.txt_pre);
			holder.btn_order = (Button) convertView.findViewById(R.id.btn_order);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final DetailInfo info = getItem(position);
		// Names longer than 14 characters keep their first 13 plus "...", so a 20-character name
		// shows 13 characters and the dots; 14 or fewer are shown whole.
		if (info.getGoodsName() != null && info.getGoodsName().length() > 14) {

			holder.title.setText(info.getGoodsName().subSequence(0, 13) + "...");
		} else {
			holder.title.setText(info.getGoodsName());
		}
		holder.price.setText("¥" + info.getPrice());
		holder.perfice.setText("¥" + info.getPreferentialPrice());
		// Keywords over ten characters are cut to nine, and an empty keyword clears the text so a
		// recycled row shows none.
		if (!StringUtil.isEmpty(info.getKeyword())) {
			if (info.getKeyword().length() > 10) {
				holder.txt_pre.setText(info.getKeyword().subSequence(0, 9));
			} else {
				holder.txt_pre.setText(info.getKeyword());
			}
		} else {
			holder.txt_pre.setText("");
		}
		// setFlags replaces the paint's flags with the strike-through flag alone, so the original
		// price is drawn crossed out.
		holder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// Captured by the click listener below; a null isBuy throws at the next equals check.
		final String isbuy = info.getIsBuy();
		setCacheImage(holder.img, info.getImg1(), R.drawable.default_small, 1);
		if (isbuy.equals("1")) {
			holder.btn_order.setBackgroundResource(R.drawable.sel_orange);
		} else {
			holder.btn_order.setBackgroundResource(R.drawable.shape_bg_gray);
		}
		// A new listener is set on every bind, so a recycled button always acts on the current
		// item rather than the one it was first built for.
		holder.btn_order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The login intent is filled with the same extras as the booking intent in the
				// branch below.
				if (!ZHApplication.getInstance().getIslogin()) {

					Intent intent = new Intent(context, LoginActivity.class);
					intent.putExtra("price", info.getPreferentialPrice());
					intent.putExtra("title", info.getGoodsName());
					intent.putExtra("fromtype", "12");
					intent.putExtra("title", info.getGoodsName());
					intent.putExtra("validTime", info.getValidTime());
					intent.putExtra("validStartDate", info.getValidStartDate());
					intent.putExtra("validEndDate", info.getValidEndDate());
					intent.putExtra("recordId", info.getGoodsId());
					intent.putExtra("buyWay", info.getBuyRule());
					context.startActivity(intent);
				} else {
					if (isbuy.equals("1")) {

						Intent intent = new Intent(context, YuDingActivity.class);
						intent.putExtra("price", info.getPreferentialPrice());
						intent.putExtra("title", info.getGoodsName());
						intent.putExtra("fromtype", "12");
						intent.putExtra("title", info.getGoodsName());
						intent.putExtra("validTime", info.getValidTime());
						intent.putExtra("validStartDate", info.getValidStartDate());
						intent.putExtra("validEndDate", info.getValidEndDate());
						intent.putExtra("recordId", info.getGoodsId());
						intent.putExtra("buyWay", info.getBuyRule());
						context.startActivity(intent);
					} else {
						ActivityUtil.showToastView(context, "此商品还未能购买");
					}

				}

			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView title;
		TextView zan_num;
		TextView opentime;
		TextView type;
		TextView price;
		TextView perfice;
		TextView recom_num;
		TextView txt_pre;
		Button btn_order;

	}
}
