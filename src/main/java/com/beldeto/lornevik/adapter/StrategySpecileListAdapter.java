/*
 * Binds strategy entries into list rows that show a title, a description, the recommended shop and
 * its address, the names of the other shops, a like count and an image. In each row, the go area
 * opens a map screen for the recommended shop. The like area runs ZanTask against the application
 * API when the user is logged in. A reply of "0" sends the INTENT_REFRESH_SP broadcast so that a
 * listener can reload the list. Row views are reused through a Viewholder kept in each view's tag.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.constant.ActionCode;
import com.beldeto.lornevik.map.GDAddressLocationMapActivity;
import com.beldeto.lornevik.model.SimpleListInfo;
import com.beldeto.lornevik.model.StrategyListInfo;
import com.lornevik.zhhh.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class StrategySpecileListAdapter extends BaseCacheListAdapter<StrategyListInfo> {

	/**
	 * Reassigned on every getView call to the holder of the row being bound.
	 */
	private Viewholder viewholder = null;
	private Context context;
	private LayoutInflater inflater;

	public StrategySpecileListAdapter(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Sends one like for a strategy through the API's commentTask in the background, then reacts
	 * to the reply when the task completes.
	 */
	public class ZanTask extends CommonAsyncTask<String> {
		private TextView textView;
		private String shopname;
		private String shopid;
		private String type;

		public ZanTask(Context context, int resid, String shopname,
				String shopid, String type, TextView textView) {
			super(context, resid);
			this.shopname = shopname;
			this.shopid = shopid;
			this.type = type;
			this.textView = textView;
		}

		@Override
		public String onDoInBackgroup() throws NetworkUnavailableException,
				HttpApiException, HttpParseException {
			// The third argument is always "1". shopname, shopid and type come from the
			// constructor, and the reply string is handed to onAfterDoInBackgroup.
			return ZHApplication.getInstance().getApi()
					.commentTask(shopname, shopid, "1", type);
		}

		@Override
		public void onAfterDoInBackgroup(String result) {
			// A null reply, or any value other than "0", ends here with no broadcast and no
			// message.
			if (result!=null && result.equals("0")) {//点赞成功
				context.sendBroadcast(new Intent(ActionCode.INTENT_REFRESH_SP));//发送广播刷新列表
			}
		}
		
	}

	/**
	 * Reuses convertView when one is given. Otherwise it inflates the row and caches its child
	 * views in a Viewholder tag. It then fills every field from the item at position and attaches
	 * new click listeners, so a recycled row never keeps the previous item's actions.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewholder = new Viewholder();
			convertView = inflater.inflate(R.layout.item_strategy_special_list,
					parent, false);
			viewholder.title = (TextView) convertView.findViewById(R.id.title);
			viewholder.des = (TextView) convertView.findViewById(R.id.des);
			viewholder.rec_shop = (TextView) convertView
					.findViewById(R.id.rec_shop);
			viewholder.rec_add = (TextView) convertView
					.findViewById(R.id.rec_add);
			viewholder.rec_othershop = (TextView) convertView
					.findViewById(R.id.rec_othershop);
			viewholder.zan_num = (TextView) convertView
					.findViewById(R.id.zan_num);
			viewholder.txt_go = (TextView) convertView
					.findViewById(R.id.txt_go);
			viewholder.image = (ImageView) convertView
					.findViewById(R.id.image);
			viewholder.go_layout = convertView
					.findViewById(R.id.go_layout);
			viewholder.zan_layout = convertView
					.findViewById(R.id.zan_layout);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		final StrategyListInfo news = getItem(position);
		viewholder.des.setText(news.getStrategyDesc());
		viewholder.title.setText(news.getStrategyName());
		viewholder.rec_shop.setText("推荐店铺:" + news.getRecomShopName());
		viewholder.rec_add.setText("地   址:" + news.getRecomShopAddr());
		// A non-empty like count must be a decimal integer string, because parseInt throws
		// NumberFormatException otherwise. An empty value clears the text so that a recycled row
		// does not show the old count.
		if (!StringUtil.isEmpty(news.getGoodAppraiseNum())) {
			if (Integer.parseInt(news.getGoodAppraiseNum()) < 100000) {//点赞数小于10万
				viewholder.zan_num.setText(news.getGoodAppraiseNum());
			} else {//大于10万时，用万做单位
				// Example: 123456 becomes 12.3456, is formatted to "12.3" and is shown as 12.3.
				// Example: 100000 becomes 10.0, is formatted to "10", is parsed back to 10.0 and
				// is shown as "10.0". Locale.US keeps the decimal separator a dot so that
				// parseDouble can read the formatted text.
				double n = Integer.parseInt(news.getGoodAppraiseNum()) / 10000.0;//换算成万，并取小数点后1位
				DecimalFormat decimalFormat = new DecimalFormat(".#", new DecimalFormatSymbols(Locale.US));
				double c = Double.parseDouble(decimalFormat.format(n));
				viewholder.zan_num.setText(c + "");
			}
		} else {
			viewholder.zan_num.setText("");
		}
		viewholder.rec_othershop.setText("其他店铺:"
				+ getOtherShop(news.getShopList()));
		CacheImageUtil.setCacheImageLoad(context, R.drawable.default_small, 0,
				viewholder.image, news.getImgUrl());
		viewholder.go_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The shop's y value goes into the "lat" extra and its x value into "lon". The
				// "name" extra carries the shop name and address on two lines.
				Intent intent = new Intent(context, GDAddressLocationMapActivity.class);
				intent.putExtra("lat", news.getRecomShopy());
				intent.putExtra("lon", news.getRecomShopx());
				intent.putExtra("fromtype", "14");
				intent.putExtra("name", "店铺名称："+news.getRecomShopName()+"\n店铺地址："+news.getRecomShopAddr());
				context.startActivity(intent);
			}
		});
		viewholder.zan_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only a logged-in user starts the task, which sends the strategy name and id with
				// type "7". The list refreshes only through the broadcast that follows a "0"
				// reply.
				if (ZHApplication.getInstance().getIslogin()) {
					new ZanTask(context,R.string.zan_loading,news.getStrategyName(),news.getStrategyId(),"7",viewholder.zan_num).execute();
					LogUtil.DEBUG("***viewholder.zan_num.getText().toString()**"+viewholder.zan_num.getText().toString()+news.getGoodAppraiseNum());
				}else {
					ActivityUtil.showToastView(context,"请先登录");
				}
			}
		});
		return convertView;
	}

	class Viewholder {
		TextView title;
		TextView des;
		TextView rec_shop;
		TextView rec_add;
		TextView rec_othershop;
		TextView zan_num;
		TextView txt_go;
		View go_layout;
		View zan_layout;
		ImageView image;
	}

	/**
	 * Joins the name of every shop in shopList with commas and no trailing comma. Shops A and B
	 * give "A,B", and an empty list gives "". shopList must not be null, because size() is called
	 * on it.
	 */
	public String getOtherShop(List<SimpleListInfo> shopList) {
		String str = "";
		for (int i = 0; i < shopList.size(); i++) {
			str += shopList.get(i).getShopName();
			if (i != shopList.size() - 1) {
				str += ",";
			}
		}
		return str;
	}
}
