package com.beldeto.core.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/**
 * 内部视图为列表类(AbsListView)的下拉刷新基类：转发适配器、点击与滚动监听，并按列表的滚动位置判断能否下拉/上拉
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> implements
		OnScrollListener {
	private OnScrollListener onScrollListener;
	private View emptyView;

	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
		refreshableView.setOnScrollListener(this);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshableView.setOnScrollListener(this);
	}

	public void setAdapter(ListAdapter adapter) {
		refreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		refreshableView.setOnItemClickListener(listener);
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		refreshableView.setOnItemLongClickListener(listener);
	}

	/**
	 * 内部列表的滚动监听（内部列表自己的监听已被本类占用）
	 */
	public final void setOnScrollListener(OnScrollListener listener) {
		onScrollListener = listener;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (null != onScrollListener) {
			onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (null != onScrollListener) {
			onScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	/**
	 * 设置空列表视图：加到包裹内部列表的FrameLayout里，由列表控制显示
	 */
	public final void setEmptyView(View newEmptyView) {
		FrameLayout wrapper = getRefreshableViewWrapper();
		if (null != emptyView) {
			wrapper.removeView(emptyView);
		}
		if (null != newEmptyView) {
			ViewParent newEmptyViewParent = newEmptyView.getParent();
			if (null != newEmptyViewParent && newEmptyViewParent instanceof ViewGroup) {
				((ViewGroup) newEmptyViewParent).removeView(newEmptyView);
			}
			wrapper.addView(newEmptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		if (refreshableView instanceof EmptyViewMethodAccessor) {
			((EmptyViewMethodAccessor) refreshableView).setEmptyViewInternal(newEmptyView);
		} else {
			refreshableView.setEmptyView(newEmptyView);
		}
		emptyView = newEmptyView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		final Adapter adapter = refreshableView.getAdapter();
		if (null == adapter || adapter.isEmpty()) {
			return true;
		}
		if (refreshableView.getFirstVisiblePosition() <= 0) {
			final View firstVisibleChild = refreshableView.getChildAt(0);
			if (firstVisibleChild != null) {
				return firstVisibleChild.getTop() >= 0;
			}
		}
		return false;
	}

	@Override
	protected boolean isReadyForPullUp() {
		final Adapter adapter = refreshableView.getAdapter();
		// 空列表没有下一页可加载
		if (null == adapter || adapter.isEmpty()) {
			return false;
		}
		final int lastItemPosition = refreshableView.getCount() - 1;
		final int lastVisiblePosition = refreshableView.getLastVisiblePosition();
		if (lastVisiblePosition >= lastItemPosition) {
			final int childIndex = lastVisiblePosition - refreshableView.getFirstVisiblePosition();
			final View lastVisibleChild = refreshableView.getChildAt(childIndex);
			if (lastVisibleChild != null) {
				return lastVisibleChild.getBottom() <= refreshableView.getHeight();
			}
		}
		return false;
	}
}
