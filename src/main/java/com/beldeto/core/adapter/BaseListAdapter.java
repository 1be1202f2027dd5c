package com.beldeto.core.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：适配器自己保存数据列表，子类只需实现getView
 * 
 * @param <T> 列表项的数据类型
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected Context context;
	protected final List<T> list;

	public BaseListAdapter(Context context) {
		this.context = context;
		this.list = new ArrayList<T>();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEmpty() {
		return list == null ? true : list.isEmpty();
	}

	/**
	 * 追加数据（不刷新视图，需要调用notifyDataSetChanged）
	 * 
	 * @param list
	 * @return
	 */
	public boolean addAll(List<? extends T> list) {
		return this.list.addAll(list);
	}

	/**
	 * 添加一项数据
	 * 
	 * @param t
	 */
	public void addItem(T t) {
		list.add(t);
	}

	/**
	 * 删除一项并返回此数据
	 * 
	 * @param position
	 * @return
	 */
	public T remove(int position) {
		return list.remove(position);
	}

	/**
	 * 清空数据
	 */
	public void clear() {
		list.clear();
	}

	public List<T> getList() {
		return list;
	}
}
