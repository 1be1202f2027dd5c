/*
 * Renders parking lots as rows showing the name, free and total spaces, a status icon and an
 * optional distance, reusing rows through a tag-stored holder. Space counts are built as
 * HTML-styled text. The count is green with a parking icon while spaces remain, and a red full
 * label with a no-parking icon appears when the count string is "0".
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.lornevik.model.ParkingInfo;
import com.lornevik.zhhh.R;

public class ParkAdapter extends BaseListAdapter<ParkingInfo>{
	private Context context;
	public ParkAdapter(Context context) {
		super(context);
		this.context = context;
		
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final	ParkingInfo info = getItem(position);
		
		final Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_park, null, false);
			holder = new Holder();
			holder.parkingname = (TextView) convertView.findViewById(R.id.parkname);
			holder.parkinginfo = (TextView) convertView.findViewById(R.id.parkinfo);
			holder.symbolView = (ImageView) convertView.findViewById(R.id.parksymbol);
			holder.distance = (TextView) convertView.findViewById(R.id.item_park_distance);	
			convertView.setTag(holder);
		} else {
		holder = (Holder) convertView.getTag();
		}
		
		holder.parkingname.setText(info.getName());
		// The test compares strings. Any surplus value other than exactly "0" takes the available
		// branch, and a null surplus count throws at this call.
		if(!info.getSurplusNum().equals("0")){
			// With surplus "12" and total "40", this shows "12空位" in green followed by "/40总车位" in
			// black.
			holder.parkinginfo.setText(Html.fromHtml("<font color=#18A207>"+info.getSurplusNum()+"空位</font><font color=#000000>/"+info.getNum()+"总车位</font>"));
			holder.symbolView.setVisibility(View.VISIBLE);
			holder.symbolView.setBackgroundResource(R.drawable.position_p);
			
		}else{
			holder.parkinginfo.setText(Html.fromHtml("<font color=#E00810>已满</font><font color=#000000>/"+info.getNum()+"总车位</font>"));
			holder.symbolView.setVisibility(View.VISIBLE);
			holder.symbolView.setBackgroundResource(R.drawable.parking_no_p);
			}
		// Null and empty distances both set empty text, so a recycled row never shows the previous
		// lot's distance.
		if(info.getDistance()!=null&&!info.getDistance().equals("")){
			holder.distance.setText(info.getDistance());
		}else{
			holder.distance.setText("");
		}
				return convertView;
	}
	class Holder {
		private TextView parkingname,parkinginfo;
		private ImageView symbolView;
		TextView distance;
		
		
	}


}
