/*
 * Binds RecommendInfo rows to item_hot_recommend views: the big image, like count, name and
 * introduction, plus up to three feature icons that showimage picks from the isPay, isGuideMap and
 * isSound flags. A click on rec_tip runs a ZanTask for the shop and hands it the row's number
 * view. A click on the image area opens TicketsDetailActivity with the shop id and an empty shop
 * name.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.model.RecommendInfo;
import com.beldeto.lornevik.task.ZanTask;
import com.beldeto.lornevik.ui.tickets.TicketsDetailActivity;
import com.lornevik.zhhh.R;

public class HotRecommendAdapter extends BaseCacheListAdapter<RecommendInfo> {

	private Context context;
	
	public HotRecommendAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The item is read before inflation because a new row tags its big image with this item's
		// URL.
		final RecommendInfo info = getItem(position);
		ViewHolder holder = null;
		// For a new row this empty default differs from any non-empty URL, so the image is loaded;
		// an empty URL skips the load.
		String oldurl = "";
		if (convertView == null) {
			convertView = LayoutInflater.from(context) // 加载布局
					.inflate(R.layout.item_hot_recommend, parent, false);
			holder = new ViewHolder();
			
			holder.recImg = (ImageView) convertView.findViewById(R.id.rec_img);
			holder.recImg.setTag(info.getImg1());
			
			holder.number = (TextView) convertView.findViewById(R.id.order_total_number);
			holder.name = (TextView) convertView.findViewById(R.id.txt_title);
			holder.intro_txt = (TextView) convertView.findViewById(R.id.intro_txt);
			holder.rec_tip = (View)convertView.findViewById(R.id.rec_tip);
			holder.rec_img_layout = (View)convertView.findViewById(R.id.rec_img_layout);
			
			holder.img1 = (ImageView) convertView.findViewById(R.id.img1);
			holder.img2 = (ImageView) convertView.findViewById(R.id.img2);
			holder.img3 = (ImageView) convertView.findViewById(R.id.img3);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// The tag is written only at inflation, so on recycling it holds the URL of the item
			// the row was first built for, not the one it last showed.
			oldurl = (String) holder.recImg.getTag();
		}
		
		// The base class's setCacheImage loads with default_big as placeholder only when the URL
		// differs from oldurl; a null tag skips the load entirely.
		if (oldurl != null && !(oldurl.equals(info.getImg1()))) {
			setCacheImage(holder.recImg, info.getImg1(), R.drawable.default_big, 1);
        }
        
        // An empty like count shows "赞(0)"; otherwise the value is wrapped, so 12 gives "赞(12)".
        if (!(StringUtil.isEmpty(info.getGoodAppraiseNum()))) {
			holder.number.setText("赞(" + info.getGoodAppraiseNum() + ")");
			} else {
				holder.number.setText("赞(0)");
		}
		
		holder.name.setText(info.getShopName());
		holder.intro_txt.setText(info.getIntroduce());
		// A final copy lets the click listener hand this row's number view to ZanTask.
		final ViewHolder holder1 = holder;
		
		// Both listeners are replaced on each bind and capture the current item, so a recycled row
		// acts on the shop it now shows. The like task receives the loading string, the shop name
		// and id, the literal "1" and the number view.
		holder.rec_tip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new ZanTask(context, R.string.zan_loading, info.getShopName(), info.getShopId(), "1", holder1.number).execute();//赞的任务
			}
		});

		holder.rec_img_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {// 进入详情页
				Intent it = new Intent(context, TicketsDetailActivity.class);
				it.putExtra("shopId", info.getShopId());
				it.putExtra("shopName", "");
				context.startActivity(it);
			}
		});

		showimage(info, holder.img1, holder.img2, holder.img3);

		return convertView;
	}

	/**
	 * The flags are compared by calling equals on each getter's result, so a null flag throws
	 * NullPointerException.
	 */
	void showimage(RecommendInfo info, ImageView img1, ImageView img2,
			ImageView img3) {
		// The eight blocks cover every mix of "0" and "1" and exclude each other, so at most one
		// runs; any other value matches none and leaves the icons as the recycled row had them.
		// For example, pay "1", map "0", sound "1" shows img1 as shopping and img2 as voice. All
		// three "1" makes all three icons visible but sets backgrounds only on img1 and img2.
		if (info.getIsPay().equals("1") && info.getIsGuideMap().equals("1")
				&& info.getIsSound().equals("1")) {
			img1.setVisibility(View.VISIBLE);
			img2.setVisibility(View.VISIBLE);
			img3.setVisibility(View.VISIBLE);
			img1.setBackgroundResource(R.drawable.home_shopping);
			img2.setBackgroundResource(R.drawable.home_3d);
		}
		if (info.getIsPay().equals("1") && info.getIsGuideMap().equals("1")
				&& info.getIsSound().equals("0")) {
			img1.setVisibility(View.VISIBLE);
			img2.setVisibility(View.VISIBLE);
			img1.setBackgroundResource(R.drawable.home_shopping);
			img2.setBackgroundResource(R.drawable.home_3d);
		}
		if (info.getIsPay().equals("0") && info.getIsGuideMap().equals("0")
				&& info.getIsSound().equals("0")) {
			img1.setVisibility(View.GONE);
			img2.setVisibility(View.GONE);
			img3.setVisibility(View.GONE);
		}
		if (info.getIsPay().equals("1") && info.getIsGuideMap().equals("0")
				&& info.getIsSound().equals("0")) {
			img1.setVisibility(View.VISIBLE);
			img1.setBackgroundResource(R.drawable.home_shopping);
			img2.setVisibility(View.GONE);
		}
		if (info.getIsPay().equals("0") && info.getIsGuideMap().equals("0")
				&& info.getIsSound().equals("1")) {
			img1.setVisibility(View.VISIBLE);
			img1.setBackgroundResource(R.drawable.home_voice);
			img2.setVisibility(View.GONE);
		}

		if (info.getIsPay().equals("0") && info.getIsGuideMap().equals("1")
				&& info.getIsSound().equals("0")) {
			img1.setVisibility(View.VISIBLE);
			img1.setBackgroundResource(R.drawable.home_3d);
			img2.setVisibility(View.GONE);
		}
		if (info.getIsPay().equals("0") && info.getIsGuideMap().equals("1")
				&& info.getIsSound().equals("1")) {
			img1.setVisibility(View.VISIBLE);
			img1.setBackgroundResource(R.drawable.home_3d);
			img2.setVisibility(View.GONE);
		}
		if (info.getIsPay().equals("1") && info.getIsGuideMap().equals("0")
				&& info.getIsSound().equals("1")) {
			img1.setVisibility(View.VISIBLE);
			img2.setVisibility(View.VISIBLE);
			img1.setBackgroundResource(R.drawable.home_shopping);
			img2.setBackgroundResource(R.drawable.home_voice);
		}

	}

	class ViewHolder {
		TextView name;
		TextView intro_txt;
		TextView number;
		View rec_tip;
		View rec_img_layout;
		ImageView recImg;
		ImageView img1;
		ImageView img2;
		ImageView img3;
	}
}
