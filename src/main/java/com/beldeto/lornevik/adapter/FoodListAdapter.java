package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.model.FoodInfo;
import com.lornevik.zhhh.R;

/**
 * 十大美食列表
 */
public class FoodListAdapter extends BaseCacheListAdapter<FoodInfo> {
	private Context context;

	public FoodListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_food_list, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.imge);
			holder.num = (TextView) convertView.findViewById(R.id.food_num);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.recom = (TextView) convertView.findViewById(R.id.recom);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FoodInfo food = getItem(position);
		setCacheImage(holder.img, food.getImg1(), R.drawable.default_small, 1);
		// 排名
		holder.num.setText(String.valueOf(position + 1));
		holder.title.setText(food.getShopName());
		holder.recom.setText(food.getRecommendReason());
		if (StringUtil.isEmpty(food.getAveragePrice())) {
			holder.price.setText("");
		} else {
			holder.price.setText("人均¥" + food.getAveragePrice());
		}
		holder.address.setText(food.getAddress());
		return convertView;
	}

	class ViewHolder {
		ImageView img;	// 图片
		TextView num;	// 排名
		TextView title;	// 店名
		TextView recom;	// 推荐理由
		TextView price;	// 人均
		TextView address;	// 地址
	}
}
