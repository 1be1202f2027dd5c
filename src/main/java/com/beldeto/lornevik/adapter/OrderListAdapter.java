/*
 * Inflates one order row per list position and reuses recycled rows through a holder kept as the
 * view's tag.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.lornevik.model.OrderInfo;
import com.lornevik.zhhh.R;

public class OrderListAdapter extends BaseCacheListAdapter<OrderInfo>{
	
	private Context context;
	public OrderListAdapter(Context context) {
		super(context);
		this.context = context;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A null convertView means there is no recycled row, so the layout is inflated with
		// attachToRoot false, since the list attaches it. The holder is built once and stored in
		// the tag.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_order_list, parent,false);
			holder=new ViewHolder();
			holder.btn_pay=(Button)convertView.findViewById(R.id.btn_pay);
			holder.btn_pay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
					
				}
			});
			convertView.setTag(holder);
		}else{
			// A recycled row still carries the holder set when it was first inflated, so the
			// findViewById lookups are not repeated.
			holder=(ViewHolder)convertView.getTag();
			
		}
		final OrderInfo info=getItem(position);
		
		return convertView;
		
		
	}

	class ViewHolder{
		ImageView img;
		TextView title;
		TextView old_price;
		TextView content;
		Button btn_pay;
	}


}
