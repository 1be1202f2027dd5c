package com.beldeto.core.adapter;

import android.content.Context;

import com.beldeto.core.bean.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * 可展开列表适配器基类：适配器保存分组列表，每组为组对象T和子项E的列表，子类实现getGroupView/getChildView
 * 
 * @param <T> 组对象类型
 * @param <E> 子项类型
 */
public abstract class BaseExpandableListAdapter<T, E> extends android.widget.BaseExpandableListAdapter {
	protected Context context;
	protected final List<Group<T, E>> list;

	public BaseExpandableListAdapter(Context context) {
		this.context = context;
		this.list = new ArrayList<Group<T, E>>();
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<E> children = list.get(groupPosition).getChildren();
		return children == null ? 0 : children.size();
	}

	@Override
	public T getGroup(int groupPosition) {
		return list.get(groupPosition).getGroup();
	}

	@Override
	public E getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getChildren().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 追加分组（不刷新视图，需要调用notifyDataSetChanged）
	 */
	public boolean addAll(List<? extends Group<T, E>> groups) {
		return list.addAll(groups);
	}

	public void clear() {
		list.clear();
	}

	public List<Group<T, E>> getList() {
		return list;
	}
}
