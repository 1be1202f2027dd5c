package com.beldeto.core.pullrefresh;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.beldeto.core.R;

/**
 * 下拉刷新/上拉加载更多的容器基类。
 * <p>
 * 纵向排列：头部(LoadingLayout) + 包裹可刷新视图的FrameLayout + 尾部(LoadingLayout)，头尾平时用负的内边距藏在可见区域外。
 * 可刷新视图滚动到顶部时继续下拉，超过头部高度后松开触发{@link OnRefreshListener#onHeaderRefresh()}；
 * 滚动到底部时继续上拉，超过尾部高度后松开触发{@link OnRefreshListener#onFooterRefresh()}（加载下一页）。
 * 数据加载完后调用{@link #onRefreshComplete()}收起头尾；最后一页加载后调用{@link #setHasMoreData(boolean)}
 * 传false，之后上拉只提示“没有更多数据了”，不再触发加载。
 * 
 * @param <T> 可刷新的内部视图
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * 刷新监听：下拉刷新与上拉加载更多
	 */
	public interface OnRefreshListener {
		/** 下拉刷新 */
		void onHeaderRefresh();

		/** 上拉加载更多 */
		void onFooterRefresh();
	}

	/** 只能下拉刷新 */
	public static final int MODE_PULL_DOWN_TO_REFRESH = 0x1;
	/** 只能上拉加载更多 */
	public static final int MODE_PULL_UP_TO_REFRESH = 0x2;
	/** 下拉刷新和上拉加载更多都可以 */
	public static final int MODE_BOTH = 0x3;

	static final float FRICTION = 2.0f;

	static final int PULL_TO_REFRESH = 0x0;
	static final int RELEASE_TO_REFRESH = 0x1;
	static final int REFRESHING = 0x2;

	private int touchSlop;
	private float initialMotionY;
	private float lastMotionX;
	private float lastMotionY;
	private boolean isBeingDragged = false;

	private int state = PULL_TO_REFRESH;
	private int mode = MODE_BOTH;
	private int currentMode;
	private boolean hasMoreData = true;

	T refreshableView;
	private FrameLayout refreshableViewWrapper;
	private LoadingLayout headerLayout;
	private LoadingLayout footerLayout;
	private int headerHeight;

	private final Handler handler = new Handler();
	private OnRefreshListener onRefreshListener;
	private SmoothScrollRunnable currentSmoothScrollRunnable;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		// 可刷新视图放在FrameLayout里，空列表视图等可以叠加在它上面
		refreshableView = createRefreshableView(context, attrs);
		refreshableView.setVisibility(View.VISIBLE);
		refreshableViewWrapper = new FrameLayout(context);
		refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		addView(refreshableViewWrapper, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));

		headerLayout = new LoadingLayout(context, context.getString(R.string.core_ptr_pull_label),
				context.getString(R.string.core_ptr_release_label), context.getString(R.string.core_ptr_refreshing_label));
		footerLayout = new LoadingLayout(context, context.getString(R.string.core_ptr_footer_pull_label),
				context.getString(R.string.core_ptr_footer_release_label),
				context.getString(R.string.core_ptr_footer_refreshing_label));
		addView(headerLayout, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(footerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		measureView(headerLayout);
		headerHeight = headerLayout.getMeasuredHeight();
		// 头尾藏在可见区域外
		setPadding(0, -headerHeight, 0, -headerHeight);
	}

	/**
	 * 创建可刷新的内部视图
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * 内部视图是否已滚动到顶部，可以下拉
	 */
	protected abstract boolean isReadyForPullDown();

	/**
	 * 内部视图是否已滚动到底部，可以上拉
	 */
	protected abstract boolean isReadyForPullUp();

	/**
	 * 获取可刷新的内部视图
	 */
	public final T getRefreshableView() {
		return refreshableView;
	}

	/**
	 * 包裹内部视图的FrameLayout
	 */
	protected FrameLayout getRefreshableViewWrapper() {
		return refreshableViewWrapper;
	}

	public final void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public final boolean isRefreshing() {
		return state == REFRESHING;
	}

	public final int getMode() {
		return mode;
	}

	/**
	 * 设置刷新模式：{@link #MODE_PULL_DOWN_TO_REFRESH}、{@link #MODE_PULL_UP_TO_REFRESH}、{@link #MODE_BOTH}
	 */
	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final boolean hasMoreData() {
		return hasMoreData;
	}

	/**
	 * 设置是否还有下一页。没有时上拉只提示“没有更多数据了”，不再触发onFooterRefresh
	 */
	public final void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
		footerLayout.setNoMore(!hasMoreData, getContext().getString(R.string.core_ptr_no_more_label));
	}

	/**
	 * 设置头部显示的最后更新时间
	 */
	public final void setLastUpdatedLabel(CharSequence label) {
		headerLayout.setSubHeaderText(label == null || label.length() == 0 ? null : getContext().getString(
				R.string.core_ptr_last_updated, label));
	}

	/**
	 * 刷新/加载结束，收起头部或尾部
	 */
	public final void onRefreshComplete() {
		if (state != PULL_TO_REFRESH) {
			resetHeader();
		}
	}

	/**
	 * 刷新结束，并把头部的最后更新时间设为lastUpdated
	 */
	public final void onRefreshComplete(CharSequence lastUpdated) {
		setLastUpdatedLabel(lastUpdated);
		onRefreshComplete();
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		// 刷新中不让内部视图滚动
		if (isRefreshing()) {
			return true;
		}
		final int action = event.getAction();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			isBeingDragged = false;
			return false;
		}
		if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			if (isReadyForPull()) {
				final float y = event.getY();
				final float dy = y - lastMotionY;
				final float yDiff = Math.abs(dy);
				final float xDiff = Math.abs(event.getX() - lastMotionX);
				if (yDiff > touchSlop && yDiff > xDiff) {
					if ((mode & MODE_PULL_DOWN_TO_REFRESH) != 0 && dy >= 1f && isReadyForPullDown()) {
						lastMotionY = y;
						isBeingDragged = true;
						currentMode = MODE_PULL_DOWN_TO_REFRESH;
					} else if ((mode & MODE_PULL_UP_TO_REFRESH) != 0 && dy <= -1f && isReadyForPullUp()) {
						lastMotionY = y;
						isBeingDragged = true;
						currentMode = MODE_PULL_UP_TO_REFRESH;
					}
				}
			}
			break;
		case MotionEvent.ACTION_DOWN:
			if (isReadyForPull()) {
				lastMotionY = initialMotionY = event.getY();
				lastMotionX = event.getX();
				isBeingDragged = false;
			}
			break;
		}
		return isBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (isRefreshing()) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (isBeingDragged) {
				lastMotionY = event.getY();
				pullEvent();
				return true;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			if (isReadyForPull()) {
				lastMotionY = initialMotionY = event.getY();
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (isBeingDragged) {
				isBeingDragged = false;
				if (state == RELEASE_TO_REFRESH && onRefreshListener != null) {
					setRefreshingInternal();
					if (currentMode == MODE_PULL_DOWN_TO_REFRESH) {
						onRefreshListener.onHeaderRefresh();
					} else {
						onRefreshListener.onFooterRefresh();
					}
				} else {
					smoothScrollTo(0);
				}
				return true;
			}
			break;
		}
		return false;
	}

	private boolean isReadyForPull() {
		switch (mode) {
		case MODE_PULL_DOWN_TO_REFRESH:
			return isReadyForPullDown();
		case MODE_PULL_UP_TO_REFRESH:
			return isReadyForPullUp();
		case MODE_BOTH:
			return isReadyForPullUp() || isReadyForPullDown();
		}
		return false;
	}

	/**
	 * 根据拖动距离移动头部/尾部并切换提示
	 */
	private void pullEvent() {
		final int newHeight;
		final LoadingLayout layout;
		if (currentMode == MODE_PULL_UP_TO_REFRESH) {
			newHeight = Math.round(Math.max(initialMotionY - lastMotionY, 0) / FRICTION);
			layout = footerLayout;
		} else {
			newHeight = Math.round(Math.min(initialMotionY - lastMotionY, 0) / FRICTION);
			layout = headerLayout;
		}
		scrollTo(0, newHeight);
		// 没有更多数据时上拉只显示提示，不会进入松开刷新状态
		boolean canRefresh = currentMode == MODE_PULL_DOWN_TO_REFRESH || hasMoreData;
		if (newHeight != 0 && canRefresh) {
			if (state == PULL_TO_REFRESH && headerHeight < Math.abs(newHeight)) {
				state = RELEASE_TO_REFRESH;
				layout.releaseToRefresh();
			} else if (state == RELEASE_TO_REFRESH && headerHeight >= Math.abs(newHeight)) {
				state = PULL_TO_REFRESH;
				layout.pullToRefresh();
			}
		}
	}

	private void setRefreshingInternal() {
		state = REFRESHING;
		if (currentMode == MODE_PULL_DOWN_TO_REFRESH) {
			headerLayout.refreshing();
			smoothScrollTo(-headerHeight);
		} else {
			footerLayout.refreshing();
			smoothScrollTo(headerHeight);
		}
	}

	private void resetHeader() {
		state = PULL_TO_REFRESH;
		isBeingDragged = false;
		headerLayout.reset();
		footerLayout.reset();
		smoothScrollTo(0);
	}

	private void smoothScrollTo(int y) {
		if (null != currentSmoothScrollRunnable) {
			currentSmoothScrollRunnable.stop();
		}
		if (getScrollY() != y) {
			currentSmoothScrollRunnable = new SmoothScrollRunnable(getScrollY(), y);
			handler.post(currentSmoothScrollRunnable);
		}
	}

	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int childHeightSpec;
		if (p.height > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * 头部/尾部回弹的动画
	 */
	final class SmoothScrollRunnable implements Runnable {
		static final int ANIMATION_DURATION_MS = 190;
		static final int ANIMATION_FPS = 1000 / 60;

		private final Interpolator interpolator = new DecelerateInterpolator();
		private final int scrollToY;
		private final int scrollFromY;
		private boolean continueRunning = true;
		private long startTime = -1;
		private int currentY = -1;

		SmoothScrollRunnable(int fromY, int toY) {
			this.scrollFromY = fromY;
			this.scrollToY = toY;
		}

		@Override
		public void run() {
			if (startTime == -1) {
				startTime = SystemClock.uptimeMillis();
			} else {
				long normalizedTime = (1000 * (SystemClock.uptimeMillis() - startTime)) / ANIMATION_DURATION_MS;
				normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
				final int deltaY = Math.round((scrollFromY - scrollToY)
						* interpolator.getInterpolation(normalizedTime / 1000f));
				currentY = scrollFromY - deltaY;
				scrollTo(0, currentY);
			}
			if (continueRunning && scrollToY != currentY) {
				handler.postDelayed(this, ANIMATION_FPS);
			}
		}

		void stop() {
			continueRunning = false;
			handler.removeCallbacks(this);
		}
	}
}
