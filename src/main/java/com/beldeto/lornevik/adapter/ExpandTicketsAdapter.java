/*
 * Binds ticket categories and their tickets into an expandable list: each ClassifyInfo heads the
 * Goods list at the same index in child. Row views are recycled through holders kept in view tags.
 * getChildView fills the name, current price and original price, colours the order button by
 * whether the item is buyable, and attaches a listener that captures the row's fields. On click, a
 * user who is not logged in goes to LoginActivity. A logged-in user with a buyable item goes to
 * YuDingActivity. Both intents carry the same extras plus the shopSeq given to the constructor;
 * any other case shows a toast.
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
import com.beldeto.core.util.TextUtil;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.model.ClassifyInfo;
import com.beldeto.lornevik.model.Goods;
import com.beldeto.lornevik.model.PriceList;
import com.beldeto.lornevik.ui.login.LoginActivity;
import com.beldeto.lornevik.ui.tickets.YuDingActivity;
import com.lornevik.zhhh.R;

import java.io.Serializable;
import java.util.List;

public class ExpandTicketsAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<ClassifyInfo> group;
	/**
	 * Kept by reference and indexed by group position, so it must hold one inner list for every
	 * entry in group.
	 */
	private List<List<Goods>> child;
	private String title;
	private String buyWay;

	public String getBuyWay() {
		return buyWay;
	}

	public void setBuyWay(String buyWay) {
		this.buyWay = buyWay;
	}

	/**
	 * Sent unchanged as the shopSeq extra on both intents built by the order button.
	 */
	private String shopSeq;

	/**
	 * 构造适配器1
	 * 
	 * @param context
	 * @param group
	 * @param child
	 * @param title
	 * @param shopSeq
	 */
	public ExpandTicketsAdapter(Context context, List<ClassifyInfo> group,
			List<List<Goods>> child, String title, String shopSeq) {
		super();
		this.context = context;
		this.group = group;
		this.child = child;
		this.title = title;
		this.shopSeq = shopSeq;
	}

	@Override
	public int getGroupCount() {
		return group.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Throws if child has no inner list at this group position.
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
		// Positions serve as ids; with hasStableIds false, ids are not expected to survive data
		// changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Unique only within one group, since childPosition restarts at zero in each.
		return childPosition;
	}

	private String name;

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder;
		// Inflates and caches views only for a fresh row; a recycled row reuses the holder from
		// its tag.
		if (convertView == null) {
			holder = new GroupHolder();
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

		holder.groupName.setText(group.get(groupPosition).getClassifyName());
		holder.groupPrice.setText(group.get(groupPosition).getAveragePrice());
		// Set on every bind so a recycled header never keeps the icon of its previous expansion
		// state.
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
		ChildHolder holder;
		// Inflated with a null parent, so the layout root's own layout parameters are not applied.
		if (convertView == null) {
			holder = new ChildHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_child_view, null);
			holder.name = (TextView) convertView.findViewById(R.id.child_name);
			holder.newPrice = (TextView) convertView
					.findViewById(R.id.child_new_price);
			holder.oldPrice = (TextView) convertView
					.findViewById(R.id.child_old_price);
			holder.btnOrder = (Button) convertView
					.findViewById(R.id.btn_child_order);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}

		this.name = group.get(groupPosition).getClassifyName();

		// Every field the click handler sends is read into a final here, so the listener sees this
		// row's values at click time.
		final String ticketname = child.get(groupPosition)
				.get(childPosition).getGoodsName();
		final String price = child.get(groupPosition).get(
				childPosition).getPreferentialPrice();
		final String goodsID = child.get(groupPosition)
				.get(childPosition).getGoodsId();
		final String isbuy = child.get(groupPosition).get(
				childPosition).getIsBuy();
		final String orderEndDate = child.get(groupPosition)
				.get(childPosition).getOrderEndDate();
		final String isCombine = child.get(groupPosition)
				.get(childPosition).getIsCombine();
		final String isValidateCredent = child.get(groupPosition)
				.get(childPosition).getIsValidateCredent();
		final String isbuyrule = child.get(groupPosition)
				.get(childPosition).getBuyRule();
		final String validDuration = child.get(groupPosition)
				.get(childPosition).getValidDuration();
		final String validEndDate = child.get(groupPosition)
				.get(childPosition).getValidEndDate();
		final String validStartDate = child.get(groupPosition)
				.get(childPosition).getValidStartDate();
		final String validTime = child.get(groupPosition)
				.get(childPosition).getValidTime();
		final List<PriceList> list = child.get(groupPosition)
				.get(childPosition).getDatePriceList();

		// 门票名称
		if (child.get(groupPosition).get(childPosition)
				.getGoodsName().length() > 15) {
			// Names longer than 15 characters are cut to their first 14 plus "...". A 20-character
			// name shows 14 characters then the dots, while a name of exactly 15 shows whole.
			// getGoodsName must not return null.
			holder.name.setText(child.get(groupPosition).get(childPosition)
					.getGoodsName().subSequence(0, 14)
					+ "...");
		} else {
			holder.name.setText(child.get(groupPosition)
					.get(childPosition).getGoodsName());
		}
		// 现价
		holder.newPrice.setText(child.get(groupPosition).get(
				childPosition).getPreferentialPrice());
		// 原价

		final String oldPrice = "¥" + child.get(groupPosition).get(childPosition).getPrice();
		// Clearing before appending keeps a recycled row from piling old text onto the
		// yen-prefixed original price built by TextUtil.toSpannableString.
		holder.oldPrice.setText("");
		holder.oldPrice.append(TextUtil.toSpannableString(oldPrice));

		// Orange for buyable items, gray otherwise; the button stays clickable either way and the
		// listener decides what happens.
		if (isbuy.equals("1")) {
			holder.btnOrder.setBackgroundResource(R.drawable.sel_orange);
		} else {
			holder.btnOrder.setBackgroundResource(R.drawable.shape_bg_gray);
		}

		// Replaced on every bind so a recycled button acts on the row it now shows.
		holder.btnOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Login is checked before buyability, so a logged-out user reaches LoginActivity
				// even for an item that cannot be bought.
				if (!ZHApplication.getInstance().getIslogin()) {

					Intent intent = new Intent(context, LoginActivity.class);
					intent.putExtra("price", price);
					// The cast throws ClassCastException if the list from getDatePriceList does
					// not implement Serializable.
					intent.putExtra("pricelist", (Serializable) list);
					// 入参门票名称
					intent.putExtra("ticketname", ticketname);
					// 入参标题
					intent.putExtra("title", ticketname);
					// 入参类型
					intent.putExtra("fromtype", "10");
					// 入参商品id
					intent.putExtra("recordId", goodsID);

					// The same extras follow in both branches; an extra added to one branch must
					// be added to the other to keep the two intents alike.
					intent.putExtra("buyWay", isbuyrule);
					intent.putExtra("orderEndDate", orderEndDate);
					intent.putExtra("isCombine", isCombine);
					intent.putExtra("isValidateCredent", isValidateCredent);
					intent.putExtra("shopSeq", shopSeq);
					intent.putExtra("validDuration", validDuration);
					intent.putExtra("validEndDate", validEndDate);
					intent.putExtra("validStartDate", validStartDate);
					intent.putExtra("validTime", validTime);
					context.startActivity(intent);
				} else if (isbuy.equals("1")) {

					Intent intent = new Intent(context, YuDingActivity.class);
					intent.putExtra("price", price);

					intent.putExtra("pricelist", (Serializable) list);
					// 入参门票名称
					intent.putExtra("ticketname", ticketname);
					// 入参标题
					intent.putExtra("title", ticketname);
					// 入参类型
					intent.putExtra("fromtype", "10");
					// 入参商品id
					intent.putExtra("recordId", goodsID);

					intent.putExtra("buyWay", isbuyrule);
					intent.putExtra("orderEndDate", orderEndDate);
					intent.putExtra("isCombine", isCombine);
					intent.putExtra("isValidateCredent", isValidateCredent);
					intent.putExtra("shopSeq", shopSeq);
					intent.putExtra("validDuration", validDuration);
					intent.putExtra("validEndDate", validEndDate);
					intent.putExtra("validStartDate", validStartDate);
					intent.putExtra("validTime", validTime);
					context.startActivity(intent);
				} else {
					// Reached only by a logged-in user whose item has isBuy other than "1".
					ActivityUtil.showToastView(context, "此商品还未能购买");
				}

			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows are not selectable; only the order button reacts.
		return false;
	}

	/**
	 * Caches a header row's views in its tag.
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
	 * Caches a ticket row's views; filled once on inflate, then reused.
	 */
	class ChildHolder {
		TextView name;
		TextView newPrice;
		TextView oldPrice;
		Button btnOrder;
	}

}
