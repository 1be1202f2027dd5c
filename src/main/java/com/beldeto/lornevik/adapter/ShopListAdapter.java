package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.lornevik.model.DetailInfo;
import com.lornevik.zhhh.R;

/**
 * 店铺产品列表
 */
public class ShopListAdapter extends BaseCacheListAdapter<DetailInfo> {
	private Context context;

	public ShopListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_list, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.imge);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.txt_pre = (TextView) convertView.findViewById(R.id.txt_pre);
			holder.new_price = (TextView) convertView.findViewById(R.id.new_price);
			holder.old_price = (TextView) convertView.findViewById(R.id.old_price);
			holder.old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中间线
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DetailInfo detailinfo = getItem(position);
		setCacheImage(holder.img, detailinfo.getImg1(), R.drawable.default_small, 1);
		holder.title.setText(detailinfo.getGoodsName());
		holder.txt_pre.setText(detailinfo.getKeyword());
		holder.new_price.setText("¥" + detailinfo.getPreferentialPrice());
		holder.old_price.setText("¥" + detailinfo.getPrice());
		return convertView;
	}

	class ViewHolder {
		ImageView img;	// 产品图片
		TextView title;	// 产品名称
		TextView txt_pre;	// 关键字
		TextView new_price;	// 优惠价
		TextView old_price;	// 原价
	}
}
