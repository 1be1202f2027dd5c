/*
 * Binds MyorderInfo orders to rows from item_myorder_list, and two string codes decide what each
 * row shows. The status code picks the colored status text through chooseType and, through
 * setbutton, the action button's visibility, label and background. The category id controls the
 * time section: "11" shows both dates and hides the button, "10" shows one date, and any other
 * value, including null, hides the section. Tapping the button opens a detail screen for status
 * "3" or "4", passing the order as the serializable "orderinfo" extra, or shows a toast for status
 * "4" with use code "2".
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.DateUtil;
import com.beldeto.lornevik.model.MyorderInfo;
import com.selvirel.lornevik.wxapi.OrderInfoDetailHasPayActivity;
import com.selvirel.lornevik.wxapi.OrderInfoDetailWillPayActivity;
import com.lornevik.zhhh.R;

public class OrdeYuDingListAdapter extends BaseListAdapter<MyorderInfo>{
	
	private Context context;
	
	public OrdeYuDingListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		
		// Standard holder recycling: the child views are looked up once per inflated row and read
		// back from the tag afterwards.
		Holder holder = null;
		if (v == null) {
			v = (View) LayoutInflater.from(context).inflate(R.layout.item_myorder_list,parent,false);
			holder = new Holder();
			holder.ordercode = (TextView) v.findViewById(R.id.orderid);
			holder.ordertitle = (TextView) v.findViewById(R.id.ordertitle);
			holder.orderstatus = (TextView) v.findViewById(R.id.orderstatus);
			holder.timeLayout = (LinearLayout) v.findViewById(R.id.item_myorder_list_time_layout);
			holder.orderdate = (TextView) v.findViewById(R.id.orderdate);
			holder.orderdate1 = (TextView) v.findViewById(R.id.orderdate1);
			holder.ordertimestart = (TextView) v.findViewById(R.id.ordertime);
			holder.ordertimeend = (TextView) v.findViewById(R.id.ordertime1);
			holder.orderprice = (TextView) v.findViewById(R.id.orderprice);
			holder.btn = (Button) v.findViewById(R.id.orderbtn);
			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}
		final MyorderInfo info = getItem(position);
		holder.ordercode.setText(info.getOrderSn());   //订单编号
		holder.ordertitle.setText(info.getShopName());  //订单name
		// chooseType returns null for any status it does not list.
		holder.orderstatus.setText(chooseType(info.getStatus(),info));  //状态名称展示
		
		holder.ordertimestart.setText(DateUtil.formateYMDDate(info.getReserveStartDate()));
		holder.ordertimeend.setText(DateUtil.formateYMDDate(info.getReserveEndDate()));
		holder.orderprice.setText("¥"+info.getFactPrice());
		// Category "11" makes the button INVISIBLE, which keeps its space in the row. Every other
		// category, including null, lets setbutton decide.
		if (info.getCategoryId() !=null&&info.getCategoryId().equals("11")) {
			holder.btn.setVisibility(View.INVISIBLE);
		} else {
			setbutton(info.getStatus(),holder.btn,info.getNumCodeUseOf());
		}
		// Hides orderdate when the start date is blank; the start date must be non-null. For
		// categories "11" and "10", the branch below sets orderdate's visibility again, overriding
		// this result.
		if(info.getReserveStartDate().trim().equals("")){
			v.findViewById(R.id.orderdate).setVisibility(View.INVISIBLE);
		}else{
			v.findViewById(R.id.orderdate).setVisibility(View.VISIBLE);
		}
		// Each branch sets timeLayout's visibility, so a recycled row never keeps the previous
		// order's time section.
		if (info.getCategoryId() != null && info.getCategoryId().equals("11")) {
			//酒店
			holder.orderdate1.setText("离店时间：");
			holder.timeLayout.setVisibility(View.VISIBLE);
			holder.orderdate.setVisibility(View.VISIBLE);
			holder.ordertimestart.setVisibility(View.VISIBLE);
		} else if (info.getCategoryId() != null && info.getCategoryId().equals("10")) {
			//旅游
			holder.orderdate1.setText("出游时间：");
			holder.timeLayout.setVisibility(View.VISIBLE);
			holder.orderdate.setVisibility(View.GONE);
			holder.ordertimestart.setVisibility(View.GONE);
			// For category "10" the only visible date is the start date, which overwrites the end
			// date set earlier on ordertimeend.
			holder.ordertimeend.setText(DateUtil.formateYMDDate(info.getReserveStartDate()));
		} else {
			holder.timeLayout.setVisibility(View.GONE);
		}
		
		// The listener is attached even when the button is hidden. A tap does nothing for statuses
		// other than "3" and "4".
		holder.btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(info.getStatus().equals("3")){
					//待付款
					Intent intent = new Intent(context,OrderInfoDetailWillPayActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("orderinfo",info);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}else if(info.getStatus().equals("4")){
					// Mirrors setbutton: status "4" with use code "2" shows the orange button, and
					// tapping it only shows a toast.
					if(info.getNumCodeUseOf().equals("2")){
						ActivityUtil.showToastView(context, "评价系统还在建设，耐心等待哦！");
					}else{
						Intent intent = new Intent(context,OrderInfoDetailHasPayActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("orderinfo",info);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				}
			}
		});
		
		return v;
	}
	
	 /**
	  * Wraps the order's own status name in a font color chosen by status. "3" and "2" share one
	  * color, "4" has its own, and "1", "5", "6" and "7" share a grey. Any other status returns
	  * null.
	  */
	 public Spanned chooseType(String status,MyorderInfo info){
		 Spanned value = null;
		 if (status.equals("3")) {
				value = Html.fromHtml("<font color=#d54413>"+info.getStatusName()+"</font>");
			}else if (status.equals("4")) {
				value = Html.fromHtml("<font color=#118d01>"+info.getStatusName()+"</font>");
			}else if (status.equals("1")) {
				value = Html.fromHtml("<font color=#787878>"+info.getStatusName()+"</font>");
			}else if (status.equals("6")) {
				value = Html.fromHtml("<font color=#787878>"+info.getStatusName()+"</font>");
			}else if (status.equals("7")) {
				value = Html.fromHtml("<font color=#787878>"+info.getStatusName()+"</font>");
			}else if (status.equals("5")) {
				value = Html.fromHtml("<font color=#787878>"+info.getStatusName()+"</font>");
			}else if (status.equals("2")) {
				value = Html.fromHtml("<font color=#d54413>"+info.getStatusName()+"</font>");
			}
			return value;
	 }
	 
	 
	 
	 /**
	  * The button stays visible only for status "3", and for status "4" with use code "1" or "2".
	  * Every path sets the visibility, so a recycled button is always reset. The codes are
	  * compared by calling equals on them, so a null status, or a null use code under status "4",
	  * throws.
	  */
	 public void setbutton(String status,Button btn,String numCodeUseOf) {
		if (status.equals("3")) {
			btn.setVisibility(View.VISIBLE);
			btn.setText("直接付款");
			btn.setBackgroundResource(R.drawable.orange_shap);
		} else if(status.equals("4")){
			btn.setVisibility(View.VISIBLE);
			if(numCodeUseOf.equals("2")){
				btn.setBackgroundResource(R.drawable.orange_shap);
				btn.setText("去评价");
			}else if(numCodeUseOf.equals("1")){
				btn.setText("立即使用");
				btn.setBackgroundResource(R.drawable.green_shap);
			}else if(numCodeUseOf.equals("3")){
				// Use code "3" and any unlisted use code both hide the button.
				btn.setVisibility(View.GONE);
			}else{
				btn.setVisibility(View.GONE);
			}
		} else {
			btn.setVisibility(View.GONE);
		}
	}
	
	 class Holder {
		TextView ordercode, ordertitle, orderstatus, orderdate,orderdate1,ordertimestart,ordertimeend,orderprice;
		LinearLayout timeLayout;
		Button btn;
	}
}
