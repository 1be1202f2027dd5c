package com.beldeto.core.view.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页码指示器：每页一个圆点，当前页为实心白点并随翻页滑动
 */
public class CirclePageIndicator extends View implements PageIndicator {
	private static final int PAGE_COLOR = 0x88FFFFFF;
	private static final int FILL_COLOR = 0xFFFFFFFF;

	private final Paint paintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;
	private float pageOffset;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 3 * context.getResources().getDisplayMetrics().density;
		paintPageFill.setStyle(Paint.Style.FILL);
		paintPageFill.setColor(PAGE_COLOR);
		paintFill.setStyle(Paint.Style.FILL);
		paintFill.setColor(FILL_COLOR);
	}

	private int getPageCount() {
		if (viewPager == null) {
			return 0;
		}
		PagerAdapter adapter = viewPager.getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final int count = getPageCount();
		if (count == 0) {
			return;
		}
		if (currentPage >= count) {
			currentPage = count - 1;
		}
		final float threeRadius = radius * 3;
		final float shortOffset = getPaddingTop() + radius;
		float longOffset = getPaddingLeft() + radius;
		// 圆点整体水平居中
		longOffset += ((getWidth() - getPaddingLeft() - getPaddingRight()) / 2.0f) - ((count * threeRadius) / 2.0f);
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(longOffset + i * threeRadius, shortOffset, radius, paintPageFill);
		}
		float cx = (currentPage + pageOffset) * threeRadius;
		canvas.drawCircle(longOffset + cx, shortOffset, radius, paintFill);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measure(widthMeasureSpec, getPaddingLeft() + getPaddingRight() + getPageCount() * 2 * radius
				+ Math.max(getPageCount() - 1, 0) * radius + 1),
				measure(heightMeasureSpec, 2 * radius + getPaddingTop() + getPaddingBottom() + 1));
	}

	private int measure(int measureSpec, float wanted) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			return specSize;
		}
		int result = (int) Math.ceil(wanted);
		if (specMode == MeasureSpec.AT_MOST) {
			result = Math.min(result, specSize);
		}
		return result;
	}

	@Override
	public void setViewPager(ViewPager view) {
		if (viewPager == view) {
			return;
		}
		if (viewPager != null) {
			viewPager.setOnPageChangeListener(null);
		}
		viewPager = view;
		viewPager.setOnPageChangeListener(this);
		requestLayout();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
		currentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * 页数改变后重新测量和绘制
	 */
	@Override
	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		currentPage = position;
		pageOffset = positionOffset;
		invalidate();
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		pageOffset = 0;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
