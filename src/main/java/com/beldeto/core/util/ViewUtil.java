package com.beldeto.core.util;

import android.content.Context;
import android.widget.ListView;

import com.beldeto.core.adapter.BaseExpandableListAdapter;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.bean.Group;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshExpandableListView;
import com.beldeto.core.pullrefresh.PullToRefreshGridView;
import com.beldeto.core.pullrefresh.PullToRefreshListView;

import java.util.List;

/**
 * 分页列表加载前后的通用处理。
 * 
 * 加载前：刷新时回到第1页，加载更多时页码加1。
 * 加载后：刷新时用新数据替换列表，加载更多时追加；返回的条数少于每页条数时表示没有下一页，
 * 加载更多没有取到数据时页码退回。
 */
public class ViewUtil {

	private static void onPreLoading(RefreshInfo listRefresh) {
		if (listRefresh.refresh) {
			listRefresh.page = 1;
		} else {
			listRefresh.page++;
		}
	}

	/**
	 * 加载更多没有取到数据时页码退回
	 * 
	 * @return 是否还有下一页
	 */
	private static boolean onLoaded(int size, RefreshInfo listRefresh) {
		if (!listRefresh.refresh && size == 0) {
			listRefresh.page--;
		}
		return size >= listRefresh.getAvgpage();
	}

	/**
	 * 把数据放入适配器
	 * 
	 * @return 是否还有下一页
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static boolean fillAdapter(List data, RefreshInfo listRefresh, BaseListAdapter adapter) {
		if (listRefresh.refresh) {
			adapter.clear();
		}
		if (data != null) {
			adapter.addAll(data);
		}
		adapter.notifyDataSetChanged();
		return onLoaded(data == null ? 0 : data.size(), listRefresh);
	}

	@SuppressWarnings("rawtypes")
	private static void onPullDataComplete(List data, RefreshInfo listRefresh, BaseListAdapter adapter,
			PullToRefreshBase<?> pullView) {
		onPullComplete(fillAdapter(data, listRefresh, adapter), listRefresh, pullView);
	}

	private static void onPullComplete(boolean hasMore, RefreshInfo listRefresh, PullToRefreshBase<?> pullView) {
		if (listRefresh.refresh) {
			pullView.onRefreshComplete(DateUtil.toDateAndTime(System.currentTimeMillis() / 1000));
		} else {
			pullView.onRefreshComplete();
		}
		pullView.setHasMoreData(hasMore);
	}

	@SuppressWarnings("rawtypes")
	public static void onPreLoadingListData(RefreshInfo listRefresh, PullToRefreshListView pullListView,
			BaseListAdapter adapter) {
		onPreLoading(listRefresh);
	}

	public static void onPreLoadingListData(RefreshInfo listRefresh, ListView listView, ListFooterView footerView) {
		onPreLoading(listRefresh);
		if (footerView != null) {
			footerView.setStatus(ListFooterView.STATUS_LOADING);
		}
	}

	@SuppressWarnings("rawtypes")
	public static void onListDataComplete(Context context, List data, RefreshInfo listRefresh,
			BaseListAdapter adapter, PullToRefreshListView pullListView) {
		onPullDataComplete(data, listRefresh, adapter, pullListView);
	}

	@SuppressWarnings("rawtypes")
	public static void onListDataComplete(Context context, List data, RefreshInfo listRefresh,
			BaseListAdapter adapter, ListView listView, ListFooterView footerView) {
		boolean hasMore = fillAdapter(data, listRefresh, adapter);
		if (footerView != null) {
			footerView.setStatus(hasMore ? ListFooterView.STATUS_MORE : ListFooterView.STATUS_NO_MORE);
		}
	}

	@SuppressWarnings("rawtypes")
	public static void onPreLoadingGridData(RefreshInfo listRefresh, PullToRefreshGridView pullGridView,
			BaseListAdapter adapter) {
		onPreLoading(listRefresh);
	}

	@SuppressWarnings("rawtypes")
	public static void onGridDataComplete(Context context, List data, RefreshInfo listRefresh,
			BaseListAdapter adapter, PullToRefreshGridView pullGridView) {
		onPullDataComplete(data, listRefresh, adapter, pullGridView);
	}

	public static void onPreLoadingExpandableListData(RefreshInfo listRefresh,
			PullToRefreshExpandableListView pullListView) {
		onPreLoading(listRefresh);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void onExpandableListDataComplete(Context context, List<? extends Group> data,
			RefreshInfo listRefresh, BaseExpandableListAdapter adapter, PullToRefreshExpandableListView pullListView) {
		if (listRefresh.refresh) {
			adapter.clear();
		}
		if (data != null) {
			adapter.addAll(data);
		}
		adapter.notifyDataSetChanged();
		onPullComplete(onLoaded(data == null ? 0 : data.size(), listRefresh), listRefresh, pullListView);
	}
}
