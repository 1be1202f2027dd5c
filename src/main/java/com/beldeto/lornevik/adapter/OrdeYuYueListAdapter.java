/*
 * Binds MyorderInfo orders to rows from item_myorder_list, using hard-coded status labels instead
 * of the order's own status name, and shows only the start date. The button appears only for
 * status "3", with a label looked up by status in ZHConstant.getPayType(). A tap opens
 * OrderInfoDetailWillPayActivity for status "3" and OrderInfoDetailHasPayActivity for any other
 * status; each screen receives the order as the "orderinfo" extra.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.util.DateUtil;
import com.beldeto.lornevik.constant.ZHConstant;
import com.beldeto.lornevik.model.MyorderInfo;
import com.selvirel.lornevik.wxapi.OrderInfoDetailHasPayActivity;
import com.selvirel.lornevik.wxapi.OrderInfoDetailWillPayActivity;
import com.lornevik.zhhh.R;

public class OrdeYuYueListAdapter extends BaseListAdapter<MyorderInfo>{
	
	private Context context;
	
	public OrdeYuYueListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		
		Holder holder = null;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.item_myorder_list, parent,false);
			holder = new Holder();
			holder.ordercode = (TextView) v.findViewById(R.id.orderid);
			holder.ordertitle = (TextView) v.findViewById(R.id.ordertitle);
			holder.orderstatus = (TextView) v.findViewById(R.id.orderstatus);
			// Only the ordertime date view of the shared layout is bound here; the other date
			// views keep whatever the layout gives them.
			holder.ordertime = (TextView) v.findViewById(R.id.ordertime);
			holder.orderprice = (TextView) v.findViewById(R.id.orderprice);
			holder.btn = (Button) v.findViewById(R.id.orderbtn);
			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}
		final MyorderInfo info = getItem(position);
		holder.ordercode.setText(info.getOrderSn());
		holder.ordertitle.setText(info.getShopName());
		holder.orderstatus.setText(chooseType(info.getStatus()));
		// Shows the reserve start date, formatted through DateUtil.formateYMDDate.
		holder.ordertime.setText(DateUtil.formateYMDDate(info.getReserveStartDate()));
		holder.orderprice.setText("¥"+info.getFactPrice());
		setbutton(info.getStatus(),holder.btn);
		// The listener is rebound on every call and captures the final `info`, so a recycled row
		// always acts on the order it currently shows.
		holder.btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(info.getStatus().equals("3")){
					Intent intent = new Intent(context,OrderInfoDetailWillPayActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("orderinfo",info);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}else{
					Intent intent = new Intent(context,OrderInfoDetailHasPayActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("orderinfo",info);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			}
		});
		return v;
	}
	
	 /**
	  * Maps each known status to a fixed label and color. Status "1" shows the digit itself, and
	  * an unknown status returns null.
	  */
	 public Spanned chooseType(String status){
		 Spanned value = null;
		 if (status.equals("3")) {
				value = Html.fromHtml("<font color=#d54413>待付款</font>");
			}else if (status.equals("4")) {
				value = Html.fromHtml("<font color=#118d01>已预约</font>");
			}else if (status.equals("1")) {
				value = Html.fromHtml("<font color=#787878>1</font>");
			}else if (status.equals("6")) {
				value = Html.fromHtml("<font color=#787878>申请退款</font>");
			}else if (status.equals("7")) {
				value = Html.fromHtml("<font color=#787878>退款中</font>");
			}else if (status.equals("5")) {
				value = Html.fromHtml("<font color=#787878>已过期</font>");
			}else if (status.equals("2")) {
				value = Html.fromHtml("<font color=#787878>已失效</font>");
			}
			return value;
	 }
	 
	 public void setbutton(String status,Button btn) {
		// The label is looked up for every status. A status missing from the map yields null,
		// which the cast passes through unchanged.
		btn.setText((CharSequence) ZHConstant.getPayType().get(status));
		btn.setVisibility(View.GONE);
		// The button ends up visible only for status "3", with the orange background; every other
		// status leaves it GONE.
		if (status.equals("3")) {
			btn.setBackgroundResource(R.drawable.orange_shap);
			btn.setVisibility(View.VISIBLE);
		} else {
			btn.setVisibility(View.GONE);
		}
	}
	
	class Holder {
		TextView ordercode, ordertitle,  orderstatus;
		TextView ordertime,orderprice;
		Button btn;
	}
}
