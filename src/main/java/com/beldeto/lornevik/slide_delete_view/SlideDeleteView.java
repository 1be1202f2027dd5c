package com.beldeto.lornevik.slide_delete_view;

import android.content.Context;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.lornevik.zhhh.R;

/**
 * 列表项：向左滑动露出右侧的删除区域(delete_holder)
 * 未滑动时的点击和长按仍交给所在列表的item点击/长按事件
 */
public class SlideDeleteView extends LinearLayout {

	/** 已收起 */
	public static final int SLIDE_STATUS_OFF = 0;
	/** 开始滑动 */
	public static final int SLIDE_STATUS_START_SCROLL = 1;
	/** 已展开 */
	public static final int SLIDE_STATUS_ON = 2;

	private LinearLayout mViewContent;
	private ViewGroup mHolder;
	private Scroller mScroller;
	private OnSlideListener mOnSlideListener;
	/** 删除区域宽度(px) */
	private int mHolderWidth;
	private int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private float mLastX;
	private boolean mDragging;
	private boolean mLongPressed;

	public interface OnSlideListener {
		/**
		 * @param view 当前滑动的项
		 * @param status SLIDE_STATUS_OFF/SLIDE_STATUS_START_SCROLL/SLIDE_STATUS_ON
		 */
		void onSlide(View view, int status);
	}

	public SlideDeleteView(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		View.inflate(context, R.layout.slide_delete_view_merge, this);
		mViewContent = (LinearLayout) findViewById(R.id.view_content);
		mHolder = (ViewGroup) findViewById(R.id.delete_holder);
		setHolderWidth(120);
	}

	/**
	 * 设置删除区域宽度
	 * @param width 单位dp
	 */
	public void setHolderWidth(int width) {
		mHolderWidth = Math.round(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, width, getResources()
						.getDisplayMetrics()));
		mHolder.getLayoutParams().width = mHolderWidth;
		mHolder.requestLayout();
	}

	/**
	 * 设置列表项内容
	 */
	public void setContentView(View view) {
		mViewContent.addView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}

	/**
	 * 收起删除区域
	 */
	public void shrink() {
		if (getScrollX() != 0) {
			smoothScrollTo(0);
		}
	}

	private Runnable mLongPress = new Runnable() {
		@Override
		public void run() {
			mLongPressed = true;
			if (getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) getParent();
				AdapterView.OnItemLongClickListener listener = list
						.getOnItemLongClickListener();
				if (listener != null) {
					int position = list.getPositionForView(SlideDeleteView.this);
					listener.onItemLongClick(list, SlideDeleteView.this,
							position, list.getItemIdAtPosition(position));
				}
			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mDownX = x;
			mDownY = y;
			mLastX = x;
			mDragging = false;
			mLongPressed = false;
			postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(x - mDownX);
			float dy = Math.abs(y - mDownY);
			if (!mDragging && dx > mTouchSlop && dx > dy) {
				mDragging = true;
				removeCallbacks(mLongPress);
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				if (mOnSlideListener != null) {
					mOnSlideListener.onSlide(this, SLIDE_STATUS_START_SCROLL);
				}
			} else if (dy > mTouchSlop) {
				removeCallbacks(mLongPress);
			}
			if (mDragging) {
				int scrollX = getScrollX() - (int) (x - mLastX);
				scrollTo(Math.max(0, Math.min(scrollX, mHolderWidth)), 0);
			}
			mLastX = x;
			return true;
		case MotionEvent.ACTION_UP:
			removeCallbacks(mLongPress);
			if (mDragging) {
				settle();
			} else if (!mLongPressed && getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) getParent();
				int position = list.getPositionForView(this);
				list.performItemClick(this, position,
						list.getItemIdAtPosition(position));
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(mLongPress);
			if (mDragging) {
				settle();
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/**
	 * 松手后：滑过一半展开，否则收起
	 */
	private void settle() {
		mDragging = false;
		int target = getScrollX() > mHolderWidth / 2 ? mHolderWidth : 0;
		smoothScrollTo(target);
		if (mOnSlideListener != null) {
			mOnSlideListener.onSlide(this, target == 0 ? SLIDE_STATUS_OFF
					: SLIDE_STATUS_ON);
		}
	}

	private void smoothScrollTo(int destX) {
		int scrollX = getScrollX();
		mScroller.startScroll(scrollX, 0, destX - scrollX, 0,
				Math.abs(destX - scrollX) * 3);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}
}
