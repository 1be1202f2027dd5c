/*
 * Binds NearByProduct items to list rows built from item_near_by. The first time a row view is
 * used it is inflated and its child views are cached in a Holder stored as the view's tag; later
 * uses of a recycled row read them back from the tag. Each call fills in the image, name, score,
 * description, address, price and distance, and shows the bottom line only under the final row.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.lornevik.model.NearByProduct;
import com.lornevik.zhhh.R;

public class NearByAdapter extends BaseCacheListAdapter<NearByProduct>{

	public NearByAdapter(Context context) {
		super(context);
		// `context` is not declared in this class, so this assigns an accessible field inherited
		// from BaseCacheListAdapter.
		this.context = context;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		Holder holder;
		if(null==view){
			// attachToRoot is false: the parent supplies the layout params, but the list attaches
			// the row itself.
			view = LayoutInflater.from(context).inflate(R.layout.item_near_by, parent, false);
			holder = new Holder();
			holder.imageView = (ImageView) view.findViewById(R.id.near_by_img);
			holder.title = (TextView) view.findViewById(R.id.near_by_title);
			holder.score = (TextView) view.findViewById(R.id.near_by_score);
			holder.type = (TextView) view.findViewById(R.id.near_by_type);
			holder.address = (TextView) view.findViewById(R.id.near_by_address);
			holder.price = (TextView) view.findViewById(R.id.near_by_price);
			holder.distance = (TextView) view.findViewById(R.id.near_by_distance);
			holder.bottomLine = (TextView) view.findViewById(R.id.near_by_bottom_line);
			view.setTag(holder);
		}else{
			holder = (Holder) view.getTag();
		}
		NearByProduct nearByProduct = getItem(position);
		// Passes the product's image URL to the inherited setImageRoundLoader, with the core
		// module's launcher icon as the default drawable.
		setImageRoundLoader(context, com.beldeto.core.R.drawable.ic_launcher, 0, holder.imageView, nearByProduct.getImg());
		holder.title.setText(nearByProduct.getName());
		holder.score.setText(nearByProduct.getScore());
		holder.type.setText(nearByProduct.getDescription());
		holder.address.setText(nearByProduct.getAddress());
		holder.price.setText("￥"+nearByProduct.getPrice());
		holder.distance.setText(nearByProduct.getDistance());
		// Both branches set the visibility, so a recycled row that was once last does not keep its
		// line. With 5 items, only position 4 shows the line.
		if(getCount()>0){
			if(position ==  getCount()-1){
				holder.bottomLine.setVisibility(View.VISIBLE);
			}else{
				holder.bottomLine.setVisibility(View.INVISIBLE);
			}
		}
		return view;
	}

	class Holder{
		ImageView imageView;//图片
		TextView address;//地址
		TextView distance;//距离
		TextView title;//标题
		TextView score;//评分
		TextView type;//类型
		TextView price;//价格
		TextView bottomLine;//列表底部线
	}
}
