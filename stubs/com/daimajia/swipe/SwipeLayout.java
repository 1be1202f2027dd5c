// Stand-in for the daimajia AndroidSwipeLayout widget (com.daimajia.swipe.SwipeLayout), written from its one
// user, DownloadedListAdapter. A small working FrameLayout: the last child is the surface, the one before it the
// bottom view, laid against the drag edge. Swiping the surface towards the inside (or open()) uncovers the
// bottom view; swiping back (or close()) covers it again. The bottom view is hidden while covered.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 可滑动露出底层视图的布局。
 */
public class SwipeLayout extends FrameLayout {

	/** 底层视图所在的边，也是向里滑动打开的方向 */
	public enum DragEdge {
		Left, Right, Top, Bottom
	}

	/** LayDown：底层视图不动，表层滑开；PullOut：底层视图随表层一起拉出 */
	public enum ShowMode {
		LayDown, PullOut
	}

	private DragEdge dragEdge = DragEdge.Right;
	private ShowMode showMode = ShowMode.PullOut;
	private final int touchSlop;
	private float downX, downY;
	private float startOffset;
	private boolean dragging;
	/** 表层移开的距离，0 为关闭，底层视图的宽（高）为全开 */
	private float offset;

	public SwipeLayout(Context context) {
		this(context, null);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setDragEdge(DragEdge dragEdge) {
		this.dragEdge = dragEdge;
		requestLayout();
	}

	public void setShowMode(ShowMode showMode) {
		this.showMode = showMode;
		requestLayout();
	}

	public void open() {
		setOffset(range());
	}

	public void close() {
		setOffset(0);
	}

	private View surface() {
		return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
	}

	private View bottom() {
		return getChildCount() > 1 ? getChildAt(getChildCount() - 2) : null;
	}

	private boolean horizontal() {
		return dragEdge == DragEdge.Left || dragEdge == DragEdge.Right;
	}

	/** 打开时表层移开的最大距离：底层视图的宽（高） */
	private float range() {
		View bottom = bottom();
		if (bottom == null) {
			return 0;
		}
		return horizontal() ? bottom.getMeasuredWidth() : bottom.getMeasuredHeight();
	}

	/** 打开方向的符号：从右（下）边打开时表层向左（上）移 */
	private int sign() {
		return dragEdge == DragEdge.Right || dragEdge == DragEdge.Bottom ? -1 : 1;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		View bottomView = bottom();
		if (bottomView != null) {
			int w = bottomView.getMeasuredWidth();
			int h = bottomView.getMeasuredHeight();
			int width = right - left;
			int height = bottom - top;
			int l = dragEdge == DragEdge.Right ? width - w : 0;
			int t = dragEdge == DragEdge.Bottom ? height - h : 0;
			bottomView.layout(l, t, l + w, t + h);
		}
		offset = Math.min(offset, range());
		apply();
	}

	private void setOffset(float value) {
		offset = Math.max(0, Math.min(range(), value));
		apply();
	}

	/** 按 offset 移动表层（PullOut 时底层视图一起移动），并只在露出时显示底层视图 */
	private void apply() {
		View surface = surface();
		View bottom = bottom();
		if (surface == null) {
			return;
		}
		float move = sign() * offset;
		if (horizontal()) {
			surface.setTranslationX(move);
		} else {
			surface.setTranslationY(move);
		}
		if (bottom != null) {
			float pull = showMode == ShowMode.PullOut ? move - sign() * range() : 0;
			if (horizontal()) {
				bottom.setTranslationX(pull);
			} else {
				bottom.setTranslationY(pull);
			}
			bottom.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			startOffset = offset;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float along = horizontal() ? event.getX() - downX : event.getY() - downY;
			float across = horizontal() ? event.getY() - downY : event.getX() - downX;
			if (Math.abs(along) > touchSlop && Math.abs(along) > Math.abs(across)) {
				dragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			startOffset = offset;
			return true;
		case MotionEvent.ACTION_MOVE:
			float along = horizontal() ? event.getX() - downX : event.getY() - downY;
			if (!dragging && Math.abs(along) > touchSlop) {
				dragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (dragging) {
				setOffset(startOffset + sign() * along);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				// 松手时滑过一半就打开，否则关上
				setOffset(offset > range() / 2 ? range() : 0);
			}
			dragging = false;
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
