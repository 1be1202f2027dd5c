/*
 * Binds hotel room categories and their rooms into an expandable list: each ClassifyInfo is a
 * group header, and the Goods list at the same index in child holds that group's rooms.
 * getGroupView and getChildView recycle row views through holder objects kept in each view's tag,
 * then fill them from the lists. getChildView also attaches two booking buttons whose listeners
 * capture the row's values. Both buttons act only when isBuy is "1" and show a toast otherwise.
 * The first opens LoginActivity or YuDingActivity depending on login state; the second opens
 * YuDingActivity directly.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.util.ActivityUtil;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.model.ClassifyInfo;
import com.beldeto.lornevik.model.Goods;
import com.beldeto.lornevik.model.PriceList;
import com.beldeto.lornevik.ui.login.LoginActivity;
import com.beldeto.lornevik.ui.tickets.YuDingActivity;
import com.lornevik.zhhh.R;

import java.io.Serializable;
import java.util.List;

public class ExpandHotelInfoAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<ClassifyInfo> group;
	/**
	 * Held by reference and read on every bind, so child.get(i) must exist for each group index i;
	 * getChildrenCount and getChildView index it by group position.
	 */
	private List<List<Goods>> child;

	/**
	 * 构造适配器
	 * 
	 * @param context
	 * @param group
	 * @param child
	 */
	public ExpandHotelInfoAdapter(Context context, List<ClassifyInfo> group,
			List<List<Goods>> child) {
		super();
		this.context = context;
		this.group = group;
		this.child = child;
	}

	@Override
	public int getGroupCount() {
		return group.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Throws if child has fewer inner lists than group has entries.
		return child.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return child.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Positions double as ids; hasStableIds returns false, so the list view does not rely on
		// ids surviving data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Unique only within one group, since childPosition restarts at zero in each group.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	
	private String name ;
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder;
		// Inflates the header and looks up its three views only for a fresh row; a recycled row
		// reuses the holder stored in its tag, avoiding repeated findViewById calls.
		if (convertView == null) {
			holder = new GroupHolder();
			// Inflated with a null parent, so layout parameters declared on the layout's root are
			// not applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_group_view, null);
			holder.groupName = (TextView) convertView
					.findViewById(R.id.group_name);
			holder.groupPrice = (TextView) convertView
					.findViewById(R.id.group_price);
			holder.groupIcon = (ImageView) convertView
					.findViewById(R.id.group_icon);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		
		this.name = group.get(groupPosition).getClassifyName();
		holder.groupName.setText(group.get(groupPosition).getClassifyName());
		holder.groupPrice.setText(group.get(groupPosition).getAveragePrice());
		
		// Set on every bind because a recycled header may still show the icon for the other
		// expansion state.
		if (isExpanded) {
			holder.groupIcon.setImageResource(R.drawable.details_drop_down);
		} else {
			holder.groupIcon.setImageResource(R.drawable.details_go);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final ChildHolder holder;
		// Same recycling scheme as the header: the first inflate fills a ChildHolder, and later
		// binds read it back from the tag.
		if (convertView == null) {
			holder = new ChildHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_hotelinfo_child_view, null);
			holder.room_bed = (TextView) convertView.findViewById(R.id.room_bed);
			holder.room_type = (TextView) convertView.findViewById(R.id.room_type);
			holder.floor_txt = (TextView) convertView.findViewById(R.id.floor_txt);
			holder.txt_WiFi = (TextView) convertView.findViewById(R.id.txt_WiFi);
			holder.price_txt = (TextView) convertView
					.findViewById(R.id.price_txt);
			holder.bread_isor = (TextView) convertView
					.findViewById(R.id.bread_isor);

			holder.btn_order_up = (Button) convertView
					.findViewById(R.id.btn_order_up);
			holder.btn_order_down = (Button) convertView
					.findViewById(R.id.btn_order_down);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}

		// room_bed shows the room type and room_type shows the proportion value, crossing the
		// holder field names.
		holder.room_bed.setText(child.get(groupPosition)
				.get(childPosition).getRoomType());
		holder.room_type.setText(child.get(groupPosition)
				.get(childPosition).getProportion());
		// 楼层
		holder.floor_txt.setText(child.get(groupPosition)
				.get(childPosition).getStorey());
		
		// Captured as final so the click listeners below read this row's values when clicked, not
		// whatever row the view shows later.
		final String isbuy = child.get(groupPosition)
				.get(childPosition).getIsBuy();
		//是否有网络
		if (child.get(groupPosition).get(childPosition).getIsNet().equals("1")) {
			holder.txt_WiFi.setText("无线");
			
		}else if (child.get(groupPosition).get(childPosition).getIsNet().equals("0")) {
			holder.txt_WiFi.setText("没有");
			
		}else if (child.get(groupPosition).get(childPosition).getIsNet().equals("2")) {
			holder.txt_WiFi.setText("有线");
			
		}else if (child.get(groupPosition).get(childPosition).getIsNet().equals("3")) {
			holder.txt_WiFi.setText("有线+无线");
		}
		
		

		// Prefixes a yen sign, e.g. a preferential price of "88" shows as "¥88".
		holder.price_txt.setText("¥"+
				child.get(groupPosition).get(childPosition).getPreferentialPrice());


		
		child.get(groupPosition)
				.get(childPosition).getRoomType();
		final String price = child.get(groupPosition).get(
				childPosition).getPreferentialPrice();
		
		final String isbuyrule = child.get(groupPosition).get(
				childPosition).getBuyRule();
		final String recordId = child.get(groupPosition).get(
				childPosition).getGoodsId();
		final List<PriceList> list = child.get(groupPosition)
				.get(childPosition).getDatePriceList();
		final String orderEndDay = child.get(groupPosition)
				.get(childPosition).getOrderEndDay();
		final String orderEndTime = child.get(groupPosition)
				.get(childPosition).getOrderEndTime();

		
		// Only "1" selects the breakfast-included label; every other value selects the
		// no-breakfast label.
		if (child.get(groupPosition).get(childPosition).getIsBreakfast().equals("1")) {
			holder.bread_isor.setText("含早餐");
		}else{holder.bread_isor.setText("不含早餐");
		}
		
		
		//快速预定
		final String roomTitle = group.get(groupPosition).getClassifyName();

		// A new listener replaces the old one on each bind, so a recycled button never acts on a
		// previous row's data.
		holder.btn_order_up.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing opens unless isBuy is "1"; otherwise only a toast appears, whatever the
				// login state.
				if (isbuy.equals("1")) {
					// Both branches put the same eight extras, including fromtype "11"; only the
					// target activity differs by login state.
					if (!ZHApplication.getInstance().getIslogin()) {
						Intent intent = new Intent(context,
								LoginActivity.class);
						intent.putExtra("price", price);
						intent.putExtra("title", roomTitle);
						intent.putExtra("fromtype", "11");
						// The cast throws ClassCastException if the List returned by
						// getDatePriceList does not implement Serializable.
						intent.putExtra("pricelist", (Serializable) list);
						intent.putExtra("buyWay", isbuyrule);
						intent.putExtra("recordId", recordId);
						intent.putExtra("orderEndDay", orderEndDay);
						intent.putExtra("orderEndTime", orderEndTime);
						
						
						
						context.startActivity(intent);
					} else {
						Intent intent = new Intent(context,
								YuDingActivity.class);
						intent.putExtra("price", price);
						intent.putExtra("title", roomTitle);
						intent.putExtra("fromtype", "11");
						intent.putExtra("pricelist", (Serializable) list);
						intent.putExtra("buyWay", isbuyrule);
						intent.putExtra("recordId", recordId);
						intent.putExtra("orderEndDay", orderEndDay);
						intent.putExtra("orderEndTime", orderEndTime);
						context.startActivity(intent);
					}
				} else {
					ActivityUtil.showToastView(context, "此商品还未能购买");
				}
			}
		});
		
		//快速预定
		
		holder.btn_order_down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike btn_order_up, this path has no login check and sends no pricelist extra.
				if (isbuy.equals("1")) {
					Intent intent = new Intent(context,
							YuDingActivity.class);
					intent.putExtra("price", price);
					intent.putExtra("title", roomTitle);
					intent.putExtra("fromtype", "11");
					intent.putExtra("buyWay", isbuyrule);
					intent.putExtra("recordId", recordId);
					intent.putExtra("orderEndDay", orderEndDay);
					intent.putExtra("orderEndTime", orderEndTime);
					context.startActivity(intent);
				} else {
					ActivityUtil.showToastView(context, "此商品还未能购买");
				}
			}
		});
		
		
		
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows themselves are not selectable; interaction happens only through the booking
		// buttons.
		return false;
	}

	/**
	 * Caches a header row's views in its tag between recycles.
	 */
	class GroupHolder {
		TextView groupName;
		TextView groupPrice;
		ImageView groupIcon;
	}

	class ViewHolder {
		TextView textView;
	}

	/**
	 * Caches a room row's views; they are filled once on inflate and reused on later binds.
	 */
	class ChildHolder {
		TextView room_type;
		TextView room_bed;
		TextView floor_txt;
		TextView txt_WiFi;
		TextView price_txt;
		TextView bread_isor;
		Button btn_order_up;
		Button btn_order_down;
	}

}
