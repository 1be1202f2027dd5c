/*
 * Binds ListInfo shops into item_tickets_list rows showing the image, shop name, category, average
 * price after a ¥ sign, a shortened recommend reason, the like count, the distance and up to three
 * offer badges. Each text view gets a fallback when its value is missing, so a recycled row does
 * not keep text from the shop it showed before. The badges are driven by comma-separated codes in
 * the preferential type: all three are hidden first and then shown one by one for each code found.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.model.ListInfo;
import com.lornevik.zhhh.R;

public class EnListAdapter extends BaseCacheListAdapter<ListInfo> {
	private Context context;

	public EnListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_tickets_list, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.imge);
			holder.zan_num=(TextView) convertView.findViewById(R.id.zan_num);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.opentime = (TextView) convertView.findViewById(R.id.opentime);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.recom_num = (TextView) convertView.findViewById(R.id.recom_num);
			holder.location_dis = (TextView) convertView.findViewById(R.id.location_dis);
			holder.scenery_rebate=(ImageView) convertView.findViewById(R.id.scenery_rebate);//返利
			holder.scenery_preferential=(ImageView) convertView.findViewById(R.id.scenery_preferential);//优惠
			holder.scenery_bulk=(ImageView) convertView.findViewById(R.id.scenery_bulk);//打包
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ListInfo scenicsspotsinfo = getItem(position);
	   CacheImageUtil.setCacheImageLoad(context, R.drawable.default_small, 0, holder.img, scenicsspotsinfo.getImg1());
	   holder.title.setText(scenicsspotsinfo.getShopName());
	   holder.type.setText(scenicsspotsinfo.getCategoryName());
	   // The value is concatenated as is, so a null average price would appear as "¥null".
	   holder.price.setText("¥" + scenicsspotsinfo.getAveragePrice());
	   if(!StringUtil.isEmpty(scenicsspotsinfo.getRecommendReason())){//推荐理由
		   // Reasons longer than 10 characters keep the first 9 and gain "...", so a 12 character
		   // reason shows 9 characters plus "..."; a reason of exactly 10 is shown whole.
		   if(scenicsspotsinfo.getRecommendReason().length()>10){//当推荐的理由大于10个字符进行截取
		         holder.opentime.setText(scenicsspotsinfo.getRecommendReason().subSequence(0, 9)+"...");
			}else{
				holder.opentime.setText(scenicsspotsinfo.getRecommendReason());
			}
	   } else{
		   // Cleared so a recycled row never keeps the previous shop's reason.
		   holder.opentime.setText("");
	   }
	   // A count such as "25" becomes "25人赞"; a missing count shows "0人赞".
	   if(!StringUtil.isEmpty(scenicsspotsinfo.getGoodAppraiseNum())){
		   holder.zan_num.setText(scenicsspotsinfo.getGoodAppraiseNum()+"人赞");
	   } else{
		   holder.zan_num.setText("0人赞");
	   }
	   // Null or empty distance shows the "...km" placeholder instead.
	   if(scenicsspotsinfo.getDistance()!=null&&!scenicsspotsinfo.getDistance().equals("")){
		   holder.location_dis.setText(scenicsspotsinfo.getDistance());
	   }else{
		   holder.location_dis.setText("...km");
	   }
	  //优惠类型
	   holder.scenery_bulk.setVisibility(View.GONE);
	   // All three badges are hidden before parsing so a recycled row shows only the current
	   // shop's offers.
	   holder.scenery_preferential.setVisibility(View.GONE);
	   holder.scenery_rebate.setVisibility(View.GONE);
	   if(!StringUtil.isEmpty(scenicsspotsinfo.getPreferentialType())){//获取到的有优惠
		   // Each code turns on one badge: "01" bulk, "02" preferential, "03" rebate. For example
		   // "01,03" shows bulk and rebate and leaves preferential hidden, and unknown codes are
		   // ignored.
		   String[] value = scenicsspotsinfo.getPreferentialType().split(",");
		   // A value made only of commas such as "," splits to an empty array, so no badge is
		   // shown.
		   if(value.length>0){//不为空
		   for (String preferentialTypes : value) {
			   if(preferentialTypes.equals("01")){
				 holder.scenery_bulk.setVisibility(View.VISIBLE);
			   }if(preferentialTypes.equals("02")){
				holder.scenery_preferential.setVisibility(View.VISIBLE);
			   }if(preferentialTypes.equals("03")){
				 holder.scenery_rebate.setVisibility(View.VISIBLE);
			   }
		   }
		   }
	   }
		return convertView;
	}

	/**
	 * Views of one shop row found at inflation; recom_num is looked up but not bound in getView.
	 */
	class ViewHolder {
		ImageView img;
		TextView title;;
		TextView  location_dis;
		ImageView scenery_preferential;
		ImageView scenery_bulk;
		TextView zan_num;
		TextView type;;
		TextView price;
		TextView recom_num;
		ImageView scenery_rebate;
		TextView opentime;
	}
}
