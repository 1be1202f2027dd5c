/*
 * Feeds an ExpandableListView from parallel in-memory arrays: each group row shows a label, a
 * price with a ￥ prefix and an arrow icon that follows the expanded state. Each child row shows a
 * name, a current price, an older price built through TextUtil.toSpannableString and an order
 * button. Group count comes from groupTypes and child counts come from childNames, so groupPrice
 * must be at least as long as groupTypes and both price tables must match childNames row by row.
 * Rows are recycled through holders kept in the view tag.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.TextUtil;
import com.lornevik.zhhh.R;

public class ExpandableListAdapter extends BaseExpandableListAdapter {
	/**
	 * Indexed by groupPosition; with these defaults there are four groups, each with four
	 * children.
	 */
	private String[] groupTypes = { "成人票", "学生票", "优待票", "景点+酒店" };
	private String[] groupPrice = { "100", "120", "130", "199" };
	private String[][] childNames = { { "夫子庙一日游", "夫子庙二日游", "如家酒店", "维多利亚宾馆" }, { "夫子庙一日游1", "夫子庙二日游1", "如家酒店1", "维多利亚宾馆1" }, { "夫子庙一日游2", "夫子庙二日游2", "如家酒店2", "维多利亚宾馆2" },
			{ "夫子庙一日游3", "夫子庙二日游3", "如家酒店3", "维多利亚宾馆3" } };
	/**
	 * childPricesNow[g][c] and childNameOld[g][c] give the current and older price for
	 * childNames[g][c], so the three tables must share one shape.
	 */
	private String[][] childPricesNow = { { "199", "220", "88", "499" }, { "199", "220", "88", "499" }, { "199", "220", "88", "499" }, { "199", "220", "88", "499" } };
	private String[][] childNameOld = { { "1990", "2200", "880", "4990" }, { "1990", "220", "880", "4990" }, { "1990", "2200", "808", "4909" }, { "1990", "2200", "880", "4990" } };
	private Context context;

	public ExpandableListAdapter(Context context) {
		this.context = context;
	}

	public String[] getGroupTypes() {
		return groupTypes;
	}

	/**
	 * Each setter only swaps the array reference, so the caller needs notifyDataSetChanged for a
	 * visible list to redraw, and the parallel arrays should be replaced together to keep their
	 * lengths in step.
	 */
	public void setGroupTypes(String[] groupTypes) {
		this.groupTypes = groupTypes;
	}

	public String[] getGroupPrice() {
		return groupPrice;
	}

	public void setGroupPrice(String[] groupPrice) {
		this.groupPrice = groupPrice;
	}

	public String[][] getChildNames() {
		return childNames;
	}

	public void setChildNames(String[][] childNames) {
		this.childNames = childNames;
	}

	public String[][] getChildPricesNow() {
		return childPricesNow;
	}

	public void setChildPricesNow(String[][] childPricesNow) {
		this.childPricesNow = childPricesNow;
	}

	public String[][] getChildNameOld() {
		return childNameOld;
	}

	public void setChildNameOld(String[][] childNameOld) {
		this.childNameOld = childNameOld;
	}

	@Override
	public int getGroupCount() {
		return groupTypes.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childNames[groupPosition].length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupTypes[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childNames[groupPosition][childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are the positions themselves, so group 2 has id 2 and the third child of any group
		// also has id 2; child ids repeat across groups.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			holder = new GroupHolder();
			// A row is inflated only when no recycled view is passed in, and its holder is stored
			// as the tag so later calls skip the findViewById lookups.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_group_view, null);
			holder.groupName = (TextView) convertView.findViewById(R.id.group_name);
			holder.groupPrice = (TextView) convertView.findViewById(R.id.group_price);
			holder.groupIcon = (ImageView) convertView.findViewById(R.id.group_icon);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		// Text and icon are set on every call, new or recycled, so a reused row never keeps the
		// previous group's values.
		holder.groupName.setText(groupTypes[groupPosition]);
		holder.groupPrice.setText("￥" + groupPrice[groupPosition]);
		if(isExpanded){
			holder.groupIcon.setImageResource(R.drawable.details_drop_down);
		}else{
			holder.groupIcon.setImageResource(R.drawable.details_go);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder;
		if (convertView == null) {
			holder = new ChildHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_child_view, null);
			holder.name = (TextView) convertView.findViewById(R.id.child_name);
			holder.newPrice = (TextView) convertView.findViewById(R.id.child_new_price);
			holder.oldPrice = (TextView) convertView.findViewById(R.id.child_old_price);
			holder.btnOrder = (Button) convertView.findViewById(R.id.btn_child_order);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		holder.name.setText(childNames[groupPosition][childPosition]);
		holder.newPrice.setText("￥"+childPricesNow[groupPosition][childPosition]);
		String oldPrice = "￥"+childNameOld[groupPosition][childPosition];
		// Clearing first and then appending replaces a recycled row's text with the spannable
		// built from the older price, e.g. "￥1990" for group 0, child 0.
		holder.oldPrice.setText("");
		holder.oldPrice.append(TextUtil.toSpannableString(oldPrice));
		// A new listener is attached on each bind; it only shows a toast and does not use the
		// row's position.
		holder.btnOrder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityUtil.showToastView(context, "test");
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class GroupHolder {
		TextView groupName;
		TextView groupPrice;
		ImageView groupIcon;
	}

	class ChildHolder {
		TextView name;
		TextView newPrice;
		TextView oldPrice;
		Button btnOrder;
	}
}
