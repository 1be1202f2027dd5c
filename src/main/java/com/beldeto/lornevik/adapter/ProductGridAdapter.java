/*
 * Fills product grid cells with the product name, the discounted price, the original price as
 * spannable text, a like count and an image, reusing cells through a tag-stored holder. The type
 * field is only stored and returned through its accessors, and getView does not read it. The
 * context assigned in the constructor is declared in the base class.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.util.StringUtil;
import com.beldeto.core.util.TextUtil;
import com.beldeto.lornevik.model.DetailInfo;
import com.lornevik.zhhh.R;

public class ProductGridAdapter extends BaseCacheListAdapter<DetailInfo> {
	private String type;

	public ProductGridAdapter(Context context) {
		super(context);
		this.context = context;

	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_product_grid, parent, false);
		holder.product_img=(ImageView)convertView.findViewById(R.id.product_img);
			holder.intro_txt = (TextView) convertView.findViewById(R.id.intro_txt);
			holder.txt_price = (TextView)convertView.findViewById(R.id.txt_price);
			holder.txt_old_price = (TextView)convertView.findViewById(R.id.txt_old_price);
			holder.txt_zan = (TextView)convertView.findViewById(R.id.txt_zan);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();

		}
		DetailInfo detailinfo=getItem(position);
		holder.intro_txt.setText(detailinfo.getGoodsName());
		// Both prices get a "¥" prefix. For example, prices 59 and 99 show "¥59" and "¥99", with
		// the second passed through TextUtil.toSpannableString.
		holder.txt_price.setText("¥"+detailinfo.getPreferentialPrice());
		holder.txt_old_price.setText( TextUtil.toSpannableString("¥"+detailinfo.getPrice()));
		// A like count of "12" shows "12人赞". An empty count sets empty text, so a recycled cell
		// does not keep another product's count.
		if(!StringUtil.isEmpty(detailinfo.getGoodAppraiseNum())){
		holder.txt_zan.setText(detailinfo.getGoodAppraiseNum()+"人赞");
		}else{
			holder.txt_zan.setText("");
		}
		
		// The image is requested again on every bind, with default_small given as the placeholder
		// resource.
		setCacheImage(holder.product_img,detailinfo.getImg1(), R.drawable.default_small, 1); 
		
		
		return convertView;
	}

	class Holder {
		ImageView product_img;
		TextView intro_txt,txt_price,txt_old_price,txt_zan;
	
	}

}
