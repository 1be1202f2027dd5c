/*
 * Runs a Runnable on the view's next animation frame through the API 16 postOnAnimation call.
 */
package com.beldeto.lornevik.photo.zoom;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16
{
	/**
	 * 在下一动画帧执行
	 * @param view
	 * @param action
	 */
	public static void postOnAnimation(View view, Runnable action)
	{
		view.postOnAnimation(action);
	}

}
