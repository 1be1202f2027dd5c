package com.beldeto.core.view.slidingmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑菜单：菜单在下层，内容在上层，内容向一侧滑开后露出菜单。
 * <p>
 * attachToActivity把Activity的内容(或整个窗口)放到上层；setMenu设置下层菜单布局；
 * 拖动上层或调用showMenu/showContent/toggle打开、关闭菜单。
 */
public class SlidingMenu extends FrameLayout {

	/** 整个窗口(含标题栏)一起滑动 */
	public static final int SLIDING_WINDOW = 0;
	/** 只滑动内容区域 */
	public static final int SLIDING_CONTENT = 1;

	/** 只能从屏幕边缘拖出菜单 */
	public static final int TOUCHMODE_MARGIN = 0;
	/** 全屏任意位置都可拖动 */
	public static final int TOUCHMODE_FULLSCREEN = 1;
	/** 不能拖动 */
	public static final int TOUCHMODE_NONE = 2;

	/** 菜单在左侧 */
	public static final int LEFT = 0;
	/** 菜单在右侧 */
	public static final int RIGHT = 1;

	private static final int ANIMATION_DURATION = 250;

	/**
	 * 菜单打开过程中对下层菜单画布的变换（如缩放）
	 */
	public interface CanvasTransformer {
		void transformCanvas(Canvas canvas, float percentOpen);
	}

	/**
	 * 菜单完全打开时回调
	 */
	public interface OnOpenedListener {
		void onOpened();
	}

	private final BehindView behindView;
	private final FrameLayout aboveView;
	private View menu;

	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int touchModeBehind = TOUCHMODE_MARGIN;
	/** 菜单打开后内容露出的宽度 */
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadowDrawable;
	private float fadeDegree = 0.33f;
	private CanvasTransformer canvasTransformer;
	private OnOpenedListener onOpenedListener;
	private final List<View> ignoredViews = new ArrayList<View>();

	/** 内容当前的水平偏移，菜单在左侧时为正 */
	private int offset = 0;
	private ValueAnimator animator;

	private final int touchSlop;
	private final int touchMargin;
	private float downX;
	private float downY;
	private int downOffset;
	private boolean allowDrag;
	private boolean isDragging;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		touchMargin = (int) (48 * context.getResources().getDisplayMetrics().density);
		behindView = new BehindView(context);
		aboveView = new FrameLayout(context);
		addView(behindView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
				Gravity.LEFT));
		addView(aboveView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 把侧滑菜单装到Activity上
	 * 
	 * @param activity
	 * @param slideStyle {@link #SLIDING_WINDOW}或{@link #SLIDING_CONTENT}
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		if (getParent() != null) {
			throw new IllegalStateException("This SlidingMenu appears to already be attached");
		}
		// 上层内容使用窗口背景，避免透出菜单
		TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		int background = a.getResourceId(0, 0);
		a.recycle();

		ViewGroup parent;
		if (slideStyle == SLIDING_WINDOW) {
			parent = (ViewGroup) activity.getWindow().getDecorView();
		} else {
			parent = (ViewGroup) activity.findViewById(android.R.id.content);
		}
		View content = parent.getChildAt(0);
		parent.removeView(content);
		parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		if (content.getBackground() == null && background != 0) {
			content.setBackgroundResource(background);
		}
		aboveView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 设置菜单布局
	 */
	public void setMenu(int res) {
		setMenu(LayoutInflater.from(getContext()).inflate(res, behindView, false));
	}

	public void setMenu(View view) {
		behindView.removeAllViews();
		menu = view;
		behindView.addView(menu, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public View getMenu() {
		return menu;
	}

	/**
	 * 菜单位置：{@link #LEFT}或{@link #RIGHT}
	 */
	public void setMode(int mode) {
		this.mode = mode;
		((LayoutParams) behindView.getLayoutParams()).gravity = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
		setOffset(0);
		requestLayout();
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setTouchModeBehind(int touchMode) {
		touchModeBehind = touchMode;
	}

	/**
	 * 菜单打开后内容露出的宽度
	 */
	public void setBehindOffset(int offset) {
		behindOffset = offset;
		requestLayout();
	}

	public void setBehindOffsetRes(int resId) {
		setBehindOffset(getContext().getResources().getDimensionPixelSize(resId));
	}

	/**
	 * 菜单宽度（换算为内容露出的宽度）
	 */
	public void setBehindWidth(int width) {
		setBehindOffset(getContext().getResources().getDisplayMetrics().widthPixels - width);
	}

	public void setBehindWidthRes(int resId) {
		setBehindWidth(getContext().getResources().getDimensionPixelSize(resId));
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = getContext().getResources().getDrawable(resId);
		invalidate();
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getContext().getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	/**
	 * 菜单未完全打开时的变暗程度(0~1)
	 */
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setBehindCanvasTransformer(CanvasTransformer transformer) {
		canvasTransformer = transformer;
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		onOpenedListener = listener;
	}

	/**
	 * 从这些视图上开始的拖动不打开菜单（如可左右滑动的ViewPager）
	 */
	public void addIgnoredView(View view) {
		ignoredViews.add(view);
	}

	public boolean isMenuShowing() {
		return offset != 0 && Math.abs(offset) >= getMenuWidth();
	}

	public void showMenu() {
		animateTo(mode == RIGHT ? -getMenuWidth() : getMenuWidth());
	}

	public void showContent() {
		animateTo(0);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	private int getMenuWidth() {
		int width = getWidth() > 0 ? getWidth() : getContext().getResources().getDisplayMetrics().widthPixels;
		return Math.max(width - behindOffset, 0);
	}

	private float getPercentOpen() {
		int menuWidth = getMenuWidth();
		return menuWidth == 0 ? 0 : Math.abs(offset) / (float) menuWidth;
	}

	private void setOffset(int newOffset) {
		offset = newOffset;
		aboveView.setTranslationX(offset);
		behindView.invalidate();
		invalidate();
	}

	private void animateTo(final int target) {
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofInt(offset, target);
		animator.setDuration(ANIMATION_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Integer) animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				animator = null;
				if (target != 0 && onOpenedListener != null) {
					onOpenedListener.onOpened();
				}
			}
		});
		animator.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 菜单宽度 = 总宽度 - 内容露出的宽度
		int width = MeasureSpec.getSize(widthMeasureSpec);
		behindView.getLayoutParams().width = Math.max(width - behindOffset, 0);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (offset != 0) {
			setOffset(mode == RIGHT ? -getMenuWidth() : getMenuWidth());
		}
	}

	private boolean isInIgnoredView(MotionEvent ev) {
		Rect rect = new Rect();
		for (View v : ignoredViews) {
			if (v.getVisibility() == View.VISIBLE && v.getGlobalVisibleRect(rect)
					&& rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 按下的位置是否允许开始拖动
	 */
	private boolean canStartDrag(MotionEvent ev) {
		float x = ev.getX();
		if (isMenuShowing()) {
			// 菜单打开时只在露出的内容上拖动
			float contentLeft = offset;
			float contentRight = getWidth() + offset;
			boolean onContent = x >= contentLeft && x <= contentRight;
			if (touchModeBehind == TOUCHMODE_NONE) {
				return onContent;
			}
			return onContent || touchModeBehind == TOUCHMODE_FULLSCREEN;
		}
		switch (touchModeAbove) {
		case TOUCHMODE_FULLSCREEN:
			return !isInIgnoredView(ev);
		case TOUCHMODE_MARGIN:
			if (isInIgnoredView(ev)) {
				return false;
			}
			return mode == RIGHT ? x >= getWidth() - touchMargin : x <= touchMargin;
		default:
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			downOffset = offset;
			isDragging = false;
			allowDrag = canStartDrag(ev);
			// 菜单打开时点击露出的内容直接关闭菜单
			return isMenuShowing() && allowDrag && downX >= offset && downX <= getWidth() + offset;
		case MotionEvent.ACTION_MOVE:
			if (allowDrag && !isDragging) {
				float dx = ev.getX() - downX;
				float dy = ev.getY() - downY;
				if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
					isDragging = true;
					downX = ev.getX();
					if (animator != null) {
						animator.cancel();
					}
				}
			}
			return isDragging;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			return allowDrag;
		case MotionEvent.ACTION_MOVE:
			if (!isDragging && allowDrag) {
				float dx = ev.getX() - downX;
				if (Math.abs(dx) > touchSlop) {
					isDragging = true;
					downX = ev.getX();
				}
			}
			if (isDragging) {
				int menuWidth = getMenuWidth();
				int newOffset = downOffset + (int) (ev.getX() - downX);
				if (mode == RIGHT) {
					newOffset = Math.max(-menuWidth, Math.min(0, newOffset));
				} else {
					newOffset = Math.max(0, Math.min(menuWidth, newOffset));
				}
				setOffset(newOffset);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (isDragging) {
				isDragging = false;
				// 拖过一半则打开，否则关闭
				if (Math.abs(offset) > getMenuWidth() / 2) {
					showMenu();
				} else {
					showContent();
				}
			} else if (isMenuShowing()) {
				showContent();
			}
			return true;
		}
		return false;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// 内容边缘的阴影
		if (shadowDrawable != null && shadowWidth > 0 && offset != 0) {
			int left;
			if (mode == RIGHT) {
				left = getWidth() + offset;
			} else {
				left = offset - shadowWidth;
			}
			shadowDrawable.setBounds(left, 0, left + shadowWidth, getHeight());
			shadowDrawable.draw(canvas);
		}
	}

	/**
	 * 下层菜单容器：绘制时应用CanvasTransformer，未完全打开时变暗
	 */
	private class BehindView extends FrameLayout {
		private final Paint fadePaint = new Paint();

		BehindView(Context context) {
			super(context);
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {
			if (offset == 0) {
				// 菜单完全被内容盖住
				return;
			}
			float percentOpen = getPercentOpen();
			if (canvasTransformer != null) {
				canvas.save();
				canvasTransformer.transformCanvas(canvas, percentOpen);
				super.dispatchDraw(canvas);
				canvas.restore();
			} else {
				super.dispatchDraw(canvas);
			}
			if (fadeDegree > 0) {
				fadePaint.setColor(Color.argb((int) (fadeDegree * 255 * (1 - percentOpen)), 0, 0, 0));
				canvas.drawRect(0, 0, getWidth(), getHeight(), fadePaint);
			}
		}
	}
}
