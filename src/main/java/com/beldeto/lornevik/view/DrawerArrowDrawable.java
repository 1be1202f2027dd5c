package com.beldeto.lornevik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 标题栏左侧的菜单图标：三条横线，随侧滑菜单打开的比例(0~1)变成返回箭头
 */
public abstract class DrawerArrowDrawable extends Drawable {

	/** 箭头两翼的角度 */
	private static final float ARROW_HEAD_ANGLE = (float) Math.toRadians(45);

	private final Paint mPaint = new Paint();
	private final Path mPath = new Path();
	/** 图标大小 */
	private final int mSize;
	/** 横线长度 */
	private final float mBarSize;
	/** 横线粗细 */
	private final float mBarThickness;
	/** 横线间距 */
	private final float mBarGap;
	/** 箭头两翼长度 */
	private final float mTopBottomArrowSize;
	/** 箭头中线长度 */
	private final float mMiddleArrowSize;
	/** 打开比例 0~1 */
	private float mProgress;

	public DrawerArrowDrawable(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		mSize = Math.round(24 * density);
		mBarSize = Math.round(18 * density);
		mBarThickness = Math.round(2 * density);
		mBarGap = Math.round(3 * density);
		mTopBottomArrowSize = Math.round(11.31f * density);
		mMiddleArrowSize = Math.round(16 * density);
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.WHITE);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.MITER);
		mPaint.setStrokeCap(Paint.Cap.SQUARE);
		mPaint.setStrokeWidth(mBarThickness);
	}

	/**
	 * 是否从右向左布局
	 */
	public abstract boolean isLayoutRtl();

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		boolean isRtl = isLayoutRtl();
		float arrowSize = lerp(mBarSize, mTopBottomArrowSize, mProgress);
		float middleBarSize = lerp(mBarSize, mMiddleArrowSize, mProgress);
		float middleBarCut = lerp(0, mBarThickness / 2, mProgress);
		float rotation = lerp(0, ARROW_HEAD_ANGLE, mProgress);
		// 整个图标随进度旋转半圈
		float canvasRotate = lerp(isRtl ? 0 : -180, isRtl ? 180 : 0, mProgress);
		float topBottomBarOffset = lerp(mBarGap + mBarThickness, 0, mProgress);

		mPath.rewind();
		float arrowEdge = -middleBarSize / 2;
		// 中线
		mPath.moveTo(arrowEdge + middleBarCut, 0);
		mPath.rLineTo(middleBarSize - middleBarCut, 0);
		float arrowWidth = Math.round(arrowSize * Math.cos(rotation));
		float arrowHeight = Math.round(arrowSize * Math.sin(rotation));
		// 上线
		mPath.moveTo(arrowEdge, topBottomBarOffset);
		mPath.rLineTo(arrowWidth, arrowHeight);
		// 下线
		mPath.moveTo(arrowEdge, -topBottomBarOffset);
		mPath.rLineTo(arrowWidth, -arrowHeight);

		canvas.save();
		canvas.rotate(canvasRotate * (isRtl ? -1 : 1), bounds.centerX(),
				bounds.centerY());
		canvas.translate(bounds.centerX(), bounds.centerY());
		canvas.drawPath(mPath, mPaint);
		canvas.restore();
	}

	/**
	 * 设置打开比例，0为三条线，1为箭头
	 */
	public void setProgress(float progress) {
		mProgress = progress;
		invalidateSelf();
	}

	@Override
	public void setAlpha(int alpha) {
		if (alpha != mPaint.getAlpha()) {
			mPaint.setAlpha(alpha);
			invalidateSelf();
		}
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		mPaint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getIntrinsicWidth() {
		return mSize;
	}

	@Override
	public int getIntrinsicHeight() {
		return mSize;
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	private static float lerp(float start, float stop, float fraction) {
		return start + (stop - start) * fraction;
	}
}
