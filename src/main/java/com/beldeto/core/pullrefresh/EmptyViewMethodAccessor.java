package com.beldeto.core.pullrefresh;

import android.view.View;

/**
 * setEmptyViewInternal reaches AdapterView's own setEmptyView, bypassing whatever setEmptyView
 * itself does.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * 设置空列表视图.
	 *
	 * @param emptyView the new empty view
	 */
	public void setEmptyView(View emptyView);

	/**
	 * Calls the {@link android.widget.AdapterView#setEmptyView(View)} method on the Adapter View.
	 * 
	 * @param emptyView - Empty View to set.
	 */
	public void setEmptyViewInternal(View emptyView);
}
