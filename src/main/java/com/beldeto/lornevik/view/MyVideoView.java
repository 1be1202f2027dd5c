/*
 * Video view that sizes itself from the default display rather than from the video, always
 * reporting the larger measured side as its width so it is laid out in landscape proportions.
 */
package com.beldeto.lornevik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.VideoView;

public class MyVideoView extends VideoView{
	Context mContext;
	
    public MyVideoView(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyVideoView(Context context) {
		super(context);
		mContext = context;
	}
	     
	@Override 
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
	   
	// mContext is set only by the one-argument constructor or by setContext, so views inflated
	// from XML need setContext before their first measure.
	int width = getDefaultSize(((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth(), widthMeasureSpec); 
	int height =getDefaultSize(((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight(), heightMeasureSpec);
	
	  if(width > height) {
	    setMeasuredDimension(width, height); 
	  }else{
	    setMeasuredDimension(height, width); 
	  }
	} 
	
	public void setContext(Context context){
		mContext = context;
	}
}
