package com.beldeto.core.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：上下拖动或快速滑动选择条目，停止后对齐到中间的条目
 */
public class WheelView extends View {
	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	private static final int SCROLLING_DURATION = 400;
	private static final int COLOR_SELECTED = 0xFF333333;
	private static final int COLOR_NORMAL = 0xFFAAAAAA;

	private IWheelAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private boolean cyclic = false;
	private Drawable centerSelectDrawable;

	private final TextPaint itemPaint;
	private final int itemHeight;
	/** 当前条目相对中间位置的偏移 */
	private int scrollingOffset;
	private boolean isScrollingPerformed;
	private boolean isJustifying;

	private final GestureDetector gestureDetector;
	private final Scroller scroller;
	private int lastScrollY;

	private final List<IOnWheelChangedListener> changingListeners = new ArrayList<IOnWheelChangedListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		itemPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources()
				.getDisplayMetrics()));
		itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
				.getDisplayMetrics());
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
	}

	public IWheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(IWheelAdapter adapter) {
		this.adapter = adapter;
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (currentItem >= count) {
			currentItem = Math.max(count - 1, 0);
		}
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	/**
	 * 是否循环滚动
	 */
	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/**
	 * 中间选中条目的背景
	 */
	public void setCenterSelectDrawable(Drawable drawable) {
		centerSelectDrawable = drawable;
		invalidate();
	}

	public void addChangingListener(IOnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 选中第index个条目（循环时超出范围的取模，否则忽略）
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (cyclic) {
				while (index < 0) {
					index += count;
				}
				index %= count;
			} else {
				return;
			}
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			scrollingOffset = 0;
			for (IOnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width = widthSize;
		if (widthMode != MeasureSpec.EXACTLY) {
			float maxText = 0;
			if (adapter != null) {
				for (int i = 0; i < adapter.getItemsCount(); i++) {
					String item = adapter.getItem(i);
					if (item != null) {
						maxText = Math.max(maxText, itemPaint.measureText(item));
					}
				}
			}
			width = (int) Math.ceil(maxText) + itemHeight + getPaddingLeft() + getPaddingRight();
			if (widthMode == MeasureSpec.AT_MOST) {
				width = Math.min(width, widthSize);
			}
		}
		int height = heightSize;
		if (heightMode != MeasureSpec.EXACTLY) {
			height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		int center = getHeight() / 2;
		if (centerSelectDrawable != null) {
			centerSelectDrawable.setBounds(0, center - itemHeight / 2, getWidth(), center + itemHeight / 2);
			centerSelectDrawable.draw(canvas);
		}
		float textOffset = (itemPaint.descent() + itemPaint.ascent()) / 2;
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				while (index < 0) {
					index += count;
				}
				index %= count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			float y = center + i * itemHeight + scrollingOffset;
			itemPaint.setColor(i == 0 ? COLOR_SELECTED : COLOR_NORMAL);
			canvas.drawText(text, getWidth() / 2f, y - textOffset, itemPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	/**
	 * 滚动delta像素，超过条目高度时切换当前条目
	 */
	private void doScroll(int delta) {
		scrollingOffset += delta;
		int count = scrollingOffset / itemHeight;
		int pos = currentItem - count;
		int itemCount = adapter.getItemsCount();
		if (cyclic && itemCount > 0) {
			while (pos < 0) {
				pos += itemCount;
			}
			pos %= itemCount;
		} else if (pos < 0) {
			count = currentItem;
			pos = 0;
		} else if (pos >= itemCount) {
			count = currentItem - itemCount + 1;
			pos = itemCount - 1;
		}
		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos);
		}
		scrollingOffset = offset - count * itemHeight;
		// 不循环时两端最多拖出一个条目高度
		if (!cyclic) {
			if (currentItem == 0 && scrollingOffset > itemHeight) {
				scrollingOffset = itemHeight;
			} else if (currentItem == itemCount - 1 && scrollingOffset < -itemHeight) {
				scrollingOffset = -itemHeight;
			}
		}
		invalidate();
	}

	/**
	 * 对齐到最近的条目
	 */
	private void justify() {
		lastScrollY = 0;
		int offset = scrollingOffset;
		boolean canMove = offset > 0 ? currentItem > 0 : currentItem < adapter.getItemsCount() - 1;
		if ((cyclic || canMove) && Math.abs(offset) > itemHeight / 2) {
			if (offset < 0) {
				offset += itemHeight;
			} else {
				offset -= itemHeight;
			}
		}
		if (Math.abs(offset) > 1) {
			isJustifying = true;
			scroller.startScroll(0, 0, 0, offset, SCROLLING_DURATION);
			invalidate();
		} else {
			scrollingOffset = 0;
			finishScrolling();
		}
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
		}
	}

	private void finishScrolling() {
		isJustifying = false;
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int currY = scroller.getCurrY();
			int delta = lastScrollY - currY;
			lastScrollY = currY;
			if (delta != 0) {
				doScroll(delta);
			}
			if (!scroller.isFinished()) {
				postInvalidate();
				return;
			}
			if (isJustifying) {
				scrollingOffset = 0;
				finishScrolling();
			} else {
				justify();
			}
		}
	}

	private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			if (isScrollingPerformed) {
				scroller.forceFinished(true);
				isJustifying = false;
			}
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			startScrolling();
			isJustifying = false;
			lastScrollY = currentItem * itemHeight - scrollingOffset;
			int maxY = cyclic ? 0x7FFFFFFF : adapter.getItemsCount() * itemHeight;
			int minY = cyclic ? -maxY : 0;
			scroller.fling(0, lastScrollY, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
			invalidate();
			return true;
		}
	};
}
