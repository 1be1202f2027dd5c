/*
 * Lists offers with an image, stock count, name, sales text, discounted price and struck-through
 * original price. The status line depends on the status code. Status "2" shows the order count
 * when one is present. Any other non-empty status, or "2" without an order count, is looked up in
 * the activity-status map. An empty status leaves the status text untouched.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.constant.ZHConstant;
import com.beldeto.lornevik.model.BestRoadInfo;
import com.lornevik.zhhh.R;

public class BestRoadAdapter extends BaseCacheListAdapter<BestRoadInfo> {
	private Context context;
	
	public BestRoadAdapter(Context context) {	
	super(context);
		this.context = context;
		
	}

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bestroad, parent, false);
			holder = new Holder();
			holder.headimage = (ImageView) convertView.findViewById(R.id.product_img);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			holder.totalnum = (TextView) convertView.findViewById(R.id.allnum);	
			holder.nameView = (TextView) convertView.findViewById(R.id.intro_txt);
			holder.keyView =(TextView)convertView.findViewById(R.id.keyword);
		
			holder.priceView = (TextView) convertView.findViewById(R.id.price);
			holder.oldPriceView = (TextView) convertView.findViewById(R.id.oldprice);
			convertView.setTag(holder);
		}else
		{
			holder = (Holder) convertView.getTag();
		}
		
		final BestRoadInfo info = getItem(position);
		// The stock value is placed between a leading slash and a unit word, forming the
		// denominator of a count display.
		holder.totalnum.setText("/共" + info.getStock() + "席");
		setImageRoundLoader(context, R.drawable.default_big, 0,
				holder.headimage, info.getImg1());
		if(!StringUtil.isEmpty(info.getStatus()))
		{
		 // Both branches fall back to the same map lookup. Only status "2" with a non-empty order
		 // count bypasses it.
		 if(info.getStatus().equals("2"))
		 {
			 if(!StringUtil.isEmpty(info.getGoodOrderNum()))
			 {
			 holder.status.setText(info.getGoodOrderNum());
			 }
			 else
			 {
				 // The map value is cast to CharSequence; a status code absent from the map yields
				 // null text.
				 holder.status.setText((CharSequence) ZHConstant.getActivityStatus().get(info.getStatus())); 
			 }
		 }
		 else
			holder.status.setText((CharSequence) ZHConstant.getActivityStatus().get(info.getStatus()));
		}
		holder.nameView.setText(info.getGoodsName());	
	    holder.keyView.setText(info.getGoodsSales());
		holder.priceView.setText("￥"	+ info.getPreferentialPrice());	
		holder.oldPriceView.setText("￥"	+ info.getPrice());	
	    // setFlags replaces the paint's whole flag set with strike-through alone, and this is
	    // reapplied on every bind.
	    holder.oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
		return convertView;		
	}
	class Holder {
		ImageView headimage;
		TextView status, totalnum, nameView, priceView, keyView,
				oldPriceView;
	}
}
