package com.beldeto.lornevik.photoview.gestures;

/**
 * 手势监听器接口
 */
public interface OnGestureListener
{
	/**
	 *  拖动时操作
	 * @param dx
	 * @param dy
	 */
	public void onDrag(float dx, float dy);

	/**
	 * 滑动时操作
	 * @param startX
	 * @param startY
	 * @param velocityX
	 * @param velocityY
	 */
	public void onFling(float startX, float startY, float velocityX, float velocityY);
	
	/**
	 * 缩放时操作
	 * @param scaleFactor
	 * @param focusX
	 * @param focusY
	 */
	public void onScale(float scaleFactor, float focusX, float focusY);

}
