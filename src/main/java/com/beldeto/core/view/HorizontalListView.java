package com.beldeto.core.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向列表：条目从左到右排列，可拖动、快速滑动，支持条目点击和长按。
 * 适用于条目不多的列表（如待上传的照片），所有条目都会创建。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	private boolean dataChanged = false;
	/** 所有条目的总宽度 */
	private int contentWidth;
	/** 等布局完成后再定位的条目，-1表示没有 */
	private int pendingSelection = -1;
	private int pendingSelectionX;

	private final Scroller scroller;
	private final GestureDetector gestureDetector;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			dataChanged = true;
			requestLayout();
			invalidate();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, gestureListener);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		dataChanged = true;
		scrollTo(0, 0);
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		setSelectionFromLeft(position, 0);
	}

	/**
	 * 滚动使第position个条目的左边离控件左边x像素
	 */
	public void setSelectionFromLeft(int position, int x) {
		if (dataChanged || isLayoutRequested()) {
			pendingSelection = position;
			pendingSelectionX = x;
			return;
		}
		if (position < 0 || position >= getChildCount()) {
			return;
		}
		scroller.forceFinished(true);
		scrollTo(clampScrollX(getChildAt(position).getLeft() - x), 0);
	}

	private int clampScrollX(int scrollX) {
		int max = Math.max(contentWidth - getWidth(), 0);
		return Math.max(0, Math.min(scrollX, max));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			removeAllViewsInLayout();
			return;
		}
		if (dataChanged) {
			dataChanged = false;
			removeAllViewsInLayout();
			for (int i = 0; i < adapter.getCount(); i++) {
				View child = adapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, params, true);
			}
		}
		int height = bottom - top;
		int childLeft = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams params = child.getLayoutParams();
			int widthSpec = params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int heightSpec = params.height >= 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(height, params.height == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY
							: MeasureSpec.AT_MOST);
			child.measure(widthSpec, heightSpec);
			child.layout(childLeft, 0, childLeft + child.getMeasuredWidth(), child.getMeasuredHeight());
			childLeft += child.getMeasuredWidth();
		}
		contentWidth = childLeft;
		if (pendingSelection >= 0) {
			int position = pendingSelection;
			pendingSelection = -1;
			if (position < getChildCount()) {
				scroller.forceFinished(true);
				scrollTo(clampScrollX(getChildAt(position).getLeft() - pendingSelectionX), 0);
			}
		} else {
			scrollTo(clampScrollX(getScrollX()), 0);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(clampScrollX(scroller.getCurrX()), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 条目里可点击的子控件照常收到事件，同时识别拖动、快速滑动和点击
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= gestureDetector.onTouchEvent(ev);
		return handled;
	}

	/**
	 * 手势所在的条目位置，没有时返回-1
	 */
	private int getPositionAt(MotionEvent e) {
		int x = (int) e.getX() + getScrollX();
		int y = (int) e.getY();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
				return i;
			}
		}
		return -1;
	}

	private final GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			scroller.forceFinished(true);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			getParent().requestDisallowInterceptTouchEvent(true);
			scrollTo(clampScrollX(getScrollX() + (int) distanceX), 0);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			scroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, Math.max(contentWidth - getWidth(), 0), 0, 0);
			invalidate();
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			int position = getPositionAt(e);
			if (position >= 0) {
				performItemClick(getChildAt(position), position, adapter.getItemId(position));
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			int position = getPositionAt(e);
			if (position >= 0 && getOnItemLongClickListener() != null) {
				getOnItemLongClickListener().onItemLongClick(HorizontalListView.this, getChildAt(position), position,
						adapter.getItemId(position));
			}
		}
	};
}
