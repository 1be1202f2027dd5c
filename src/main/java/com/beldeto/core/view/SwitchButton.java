/*
 * Draws an on/off switch as an ImageView that swaps between two drawable resources and flips its
 * state on each finger lift. It can overlay a short label for the current state. Each toggle
 * notifies an optional listener with the new state.
 */
package com.beldeto.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.beldeto.core.R;

/**
 * CoreLibrary开关组件
 * 
 */
public class SwitchButton extends ImageView {

	private static final int TEXT_SIZE = 12;
	private Paint mPaint;
	private boolean mChecked;
	private String checkedString, unCheckedString;
	private boolean drawText = false;

	private int onImage, offImage;

	private OnCheckedChangeListener mOnCheckedChangeListener;

	public interface OnCheckedChangeListener {
		void onCheckedChanged(SwitchButton buttonView, boolean isChecked);
	}

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);	
		
		// onImage and offImage default to -1 when not given. With drawText on, both onText and
		// offText must name string resources, since they are looked up at once.
		TypedArray array=context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
		onImage = array.getResourceId(R.styleable.SwitchButton_onImage, -1);
		offImage = array.getResourceId(R.styleable.SwitchButton_offImage, -1);
		drawText = array.getBoolean(R.styleable.SwitchButton_drawText, false);
		if (drawText) {
			checkedString = context.getResources().getString(
					array.getResourceId(R.styleable.SwitchButton_onText, -1));
			unCheckedString = context
					.getResources()
					.getString(
							array.getResourceId(R.styleable.SwitchButton_offText,
									-1));
		}
		array.recycle();
		
		// Starts unchecked, so the off image is shown until setChecked(true) or a tap.
		setChecked(false);

		configPaint();
	}

	private void configPaint() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		// The size is given in raw pixels, not scaled for screen density.
		mPaint.setTextSize(TEXT_SIZE);
		mPaint.setColor(Color.WHITE);
	}

	public boolean isDrawText() {
		return drawText;
	}

	public void setDrawText(boolean drawText) {
		this.drawText = drawText;
	}

	public void setChecked(boolean checked) {
		this.mChecked = checked;
		if (mChecked) {
			setImageResource(onImage);
			setScaleType(ScaleType.FIT_XY);
		} else {
			setImageResource(offImage);
			setScaleType(ScaleType.FIT_XY);
		}
		postInvalidate();

	}

	public boolean isChecked() {
		return mChecked;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The label sits in the half of the switch the knob does not cover. For example, on a
		// 100×40 view "on" text starts at (60, 28) and "off" text starts at (10, 28).
		if (drawText && checkedString != null && unCheckedString != null)
			if (this.mChecked) {
				canvas.drawText(checkedString, getWidth()*0.6f,
						getHeight()*0.7f, mPaint);
			} else {
				canvas.drawText(unCheckedString, getWidth()*0.1f,
						getHeight()*0.7f, mPaint);
			}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Only ACTION_UP toggles. Returning true for every action keeps the whole gesture, so the
		// button receives the final lift.
		switch (action) {
		case MotionEvent.ACTION_UP:
			this.setChecked(!this.mChecked);
			if (mOnCheckedChangeListener != null)
				mOnCheckedChangeListener.onCheckedChanged(this, mChecked);
			break;
		}
		return true;
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.mOnCheckedChangeListener = listener;
	}

}
