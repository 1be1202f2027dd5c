/*
 * Shows the adapter's images in a ViewPager, with an optional Gallery strip at the bottom
 * (useGallery attribute) that mirrors the selection. One touch listener on the pager feeds a
 * gesture detector (pan, double-tap zoom, single-tap toggling of the controls), a pinch detector,
 * and the pager itself only when the current image does not overflow both horizontal edges. The
 * mOnScale and mOnPagerScoll flags keep pinching, panning and paging apart. setAdapter must be
 * called before touches arrive, since every handler asks the adapter for the current image.
 */
package com.beldeto.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.RelativeLayout;

import com.beldeto.core.R;
import com.beldeto.core.adapter.BaseAlbumAdapter;
import com.beldeto.core.application.BaseApplication;
import com.beldeto.core.touch.ImageViewTouch;
import com.beldeto.core.touch.ScaleGestureDetector;
import com.beldeto.core.util.LogUtil;

public class AlbumView extends RelativeLayout {
	public static final int LEFT = 0;
	public static final int TOP = 1;
	public static final int RIGHT = 2;
	public static final int BOTTOM = 3;
	public static final int CENTER_X = 4;
	public static final int CENTER_Y = 5;
	private Context context;
	private BaseAlbumAdapter adapter;
	private ViewPager viewPager;
	private int currPos;
	private int prePos;

	private float gallerySpacing;
	private float galleryPaddingLeft;
	private float galleryPaddingRight;
	private float galleryPaddingTop;
	private float galleryPaddingBottom;
	private float galleryWidth;
	private float galleryHeight;
	private int galleryPosition;
	private float pageMargin;
	/**
	 * -1 marks "not set" for the margin settings. The single-argument constructor skips getAttr,
	 * so pageMargin and pageMarginColor stay 0 and init still applies them, giving a zero margin
	 * and a transparent margin drawable.
	 */
	private int pageMarginDrawable = -1;
	private int pageMarginColor;
	private boolean useGallery=false;
	private Gallery gallery;

	private AlumViewListener alumViewListener;
	private GestureDetector mGestureDetector;
	private ScaleGestureDetector mScaleGestureDetector;
	private boolean mPaused;
	/**
	 * While true, touches skip the gesture detector and the pager, so a pinch cannot also pan or
	 * page.
	 */
	private boolean mOnScale=false;
	/**
	 * Set while the pager is dragged or scrolled; while true neither the gesture detector nor the
	 * pinch detector is fed.
	 */
	private boolean mOnPagerScoll=false;
	/**
	 * Its only job is to clear mOnScale when the delayed message posted by onScaleEnd arrives, 300
	 * ms after a pinch ends.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			mOnScale=false;
		};
	};
	protected BaseApplication application;
	private boolean isFullScreen=false;
	public AlbumView(Context context) {
		super(context);
		init(context);
	}
	public AlbumView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getAttr(context, attrs);
		init(context);
	}

	public AlbumView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getAttr(context, attrs);
		init(context);
	}

	/**
	 * Dimensions come back in pixels; width, height and page margin default to -1 so init can tell
	 * an unset value from a real one.
	 */
	private void getAttr(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.AlbumView);
		galleryWidth = a.getDimension(R.styleable.AlbumView_galleryWidth, -1);
		galleryHeight = a
				.getDimension(R.styleable.AlbumView_galleryHeight, -1);
		gallerySpacing = a.getDimension(R.styleable.AlbumView_gallerySpacing,
				0);
		galleryPaddingLeft = a.getDimension(
				R.styleable.AlbumView_galleryPaddingLeft, 0);
		galleryPaddingTop = a.getDimension(
				R.styleable.AlbumView_galleryPaddingTop, 0);
		galleryPaddingRight = a.getDimension(
				R.styleable.AlbumView_galleryPaddingRight, 0);
		galleryPaddingBottom = a.getDimension(
				R.styleable.AlbumView_galleryPaddingBottom, 0);
		pageMargin = a.getDimension(R.styleable.AlbumView_pageMargin, -1);
		galleryPosition = a.getInt(R.styleable.AlbumView_galleryPosition,
				BOTTOM);
		pageMarginDrawable = a.getResourceId(
				R.styleable.AlbumView_pageMarginDrawable, -1);
		pageMarginColor = a.getColor(R.styleable.AlbumView_pageMarginColor, -1);
		useGallery= a.getBoolean(R.styleable.AlbumView_useGallery, false);
		a.recycle();
	}

	public void init(Context context) {
		this.context = context;
		this.application=(BaseApplication) this.context.getApplicationContext();
		viewPager = new ViewPager(context);
		LayoutParams rl = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		viewPager.setLayoutParams(rl);
		// A colour attribute replaces a drawable resource, because it is applied second.
		if (pageMarginDrawable != -1) {
			viewPager.setPageMarginDrawable(pageMarginDrawable);
		}
		if (pageMarginColor != -1) {
			viewPager.setPageMarginDrawable(new ColorDrawable(pageMarginColor));
		}
		if (pageMargin != -1) {
			viewPager.setPageMargin((int) pageMargin);
		}
		showAnimation=new AlphaAnimation(0, 1);
		showAnimation.setFillAfter(true);
		showAnimation.setDuration(SHOW_HIDE_CONTROL_ANIMATION_TIME);
		hideAnimation=new AlphaAnimation(1, 0);
		hideAnimation.setFillAfter(true);
		hideAnimation.setDuration(SHOW_HIDE_CONTROL_ANIMATION_TIME);
		addView(viewPager);
		
		// A width or height of 0 or less falls back to MATCH_PARENT; the strip is always aligned
		// to the parent's bottom.
		if(useGallery){
			gallery = new Gallery(context);
			LayoutParams galleryLayout = new LayoutParams(
					galleryWidth > 0 ? (int) galleryWidth
							: LayoutParams.MATCH_PARENT,
					galleryHeight > 0 ? (int) galleryHeight : LayoutParams.MATCH_PARENT);
			galleryLayout.addRule(ALIGN_PARENT_BOTTOM);
			gallery.setLayoutParams(galleryLayout);
			gallery.setPadding((int) galleryPaddingLeft,
					(int) galleryPaddingTop, (int) galleryPaddingRight,
					(int) galleryPaddingBottom);
			gallery.setSpacing((int) gallerySpacing);
			addView(gallery);
		}
		viewPager.setOnPageChangeListener(mPageChangeListener);
		setupOnTouchListeners(viewPager);
		// The view starts in full-screen mode, with the gallery gone.
		hideControls();
	}
	
	private static final int SHOW_HIDE_CONTROL_ANIMATION_TIME = 500;
	private AlphaAnimation showAnimation;
	private AlphaAnimation hideAnimation;
	/**
	 * showControls and hideControls flip isFullScreen even without a gallery, so onFullScreen
	 * still reports the toggled state.
	 */
	private void showControls(){
		if(useGallery){
			gallery.startAnimation(showAnimation);
			gallery.setVisibility(View.VISIBLE);
		}
		isFullScreen=false;
	}
	
	private void hideControls(){
		if(useGallery){
			gallery.startAnimation(hideAnimation);
			gallery.setVisibility(View.GONE);
		}
		isFullScreen=true;
	}
	/**
	 * A gallery click goes through setCurrentPosition, so the pager and the strip stay on the same
	 * item.
	 */
	public void setAdapter(BaseAlbumAdapter adapter) {
		this.adapter = adapter;
		viewPager.setAdapter(adapter.getPageAdapter());
		if(useGallery){
			gallery.setAdapter(adapter.getGalleryAdapter());
			gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					setCurrentPosition(position);
				}
			});
			adapter.setGallery(gallery);
		}
	}

	public ImageViewTouch getCurrentImageView() {
		return adapter.getImageView(currPos);
	}
	
	private void setupOnTouchListeners(View rootView) {
		// API level 7 and later get a pinch detector; below that it stays null and the touch
		// listener skips it.
		if(Build.VERSION.SDK_INT >=7){
			mScaleGestureDetector = new ScaleGestureDetector(context, new MyOnScaleGestureListener());
		}
		mGestureDetector=new GestureDetector(context, new MyGestureListener());
		OnTouchListener rootListener =  new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				try {
					LogUtil.DEBUG("mOnScale:"+mOnScale+",mOnPagerScoll:"+mOnPagerScoll);
						if(!mOnScale&&!mOnPagerScoll){
							mGestureDetector.onTouchEvent(event);
						}
						if(Build.VERSION.SDK_INT >=7&&!mOnPagerScoll){
							mScaleGestureDetector.onTouchEvent(event);
						}
					ImageViewTouch imageView = getCurrentImageView();
					if (!mOnScale) {
						// Maps the bitmap's bounds, or the screen size when no bitmap is shown,
						// through the view matrix to get the image's on-screen rectangle.
						Matrix m = imageView.getImageViewMatrix();
						RectF rect;
						if(imageView.mBitmapDisplayed.getBitmap()!=null){
							rect=new RectF(0, 0,
									imageView.mBitmapDisplayed.getBitmap().getWidth(),
									imageView.mBitmapDisplayed.getBitmap().getHeight());
						}else{
							rect=new RectF(0, 0,application.getMetrics().widthPixels,application.getMetrics().heightPixels);
						}
						m.mapRect(rect);
						// For example, in a 1080-pixel-wide view an image mapped to left -200 and
						// right 1400 overflows both sides, so the pager gets nothing and the drag
						// pans the image; once an edge is inside the view, the pager receives the
						// event and can change page.
						if ((rect.right > (imageView.getWidth() + .1))
								&& (rect.left < -.1)) {
							// the zoomed image overflows both edges, so the pager must not scroll
						} else {
							try {
								viewPager.onTouchEvent(event);
							} catch (ArrayIndexOutOfBoundsException e) {
							}
						}
					}
				} catch (Exception e) {
					LogUtil.ERROR(e);
				}
				return true;
			}
		};
		rootView.setOnTouchListener(rootListener);
	}
	
	public void setCurrentPosition(int position){
		prePos=currPos;
		currPos=position;
		viewPager.setCurrentItem(currPos);
		if(useGallery){
			gallery.setSelection(currPos);
		}
	}
	ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int pos) {
			ImageViewTouch preImageView = null;
			try {
				// The page being left has its own bitmap set again through
				// setImageBitmapResetBase; any failure while fetching that page is ignored.
				if (prePos != pos && prePos >= 0) {
					preImageView = adapter.getImageView(prePos);
				}
			} catch (Exception e) {
			}
			if (preImageView != null) {
				preImageView.setImageBitmapResetBase(preImageView.mBitmapDisplayed.getBitmap(), true);
			}
			// Setting currPos first makes setCurrentPosition store pos in prePos too, so on the
			// next selection this page is the one treated as previous; e.g. moving from 2 to 3
			// resets page 2, then prePos and currPos both become 3.
			currPos=pos;
			setCurrentPosition(pos);
			if(alumViewListener!=null){
				alumViewListener.onChange(currPos);
			}
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			if (arg2 != 0)
				mOnPagerScoll=true;
			
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			// Only dragging sets the flag; settling and idle both clear it, though onPageScrolled
			// can set it again while the page is still moving.
			if(arg0==android.support.v4.view.ViewPager.SCROLL_STATE_DRAGGING){
				mOnPagerScoll=true;
			}else if(arg0==android.support.v4.view.ViewPager.SCROLL_STATE_SETTLING){
				mOnPagerScoll=false;
			}else{
				mOnPagerScoll=false;
			}
		}
	};

	private class MyGestureListener extends
			GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			if(!mOnScale){
				if (mPaused)
					return false;
				Log.d("MyGestureListener2", "e1:" + e1);
				ImageViewTouch imageView = getCurrentImageView();
				// Scroll distances are old minus new position, so they are negated to move the
				// image with the finger.
				imageView.panBy(-distanceX, -distanceY);
				imageView.center(true, true);
			}
			return true;
		}
		
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if(isFullScreen){
				showControls();
			}else{
				hideControls();
			}
			if(alumViewListener!=null){
				alumViewListener.onFullScreen(isFullScreen,currPos);
			}
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (mPaused)
				return false;
			ImageViewTouch imageView = getCurrentImageView();
			// Switch between the original scale and 3x scale.
			if (imageView.mBaseZoom < 1f) {
				if (imageView.getScale() > 2F) {
					imageView.zoomTo(1f);
				} else {
					imageView.zoomToPoint(3f, e.getX(), e.getY());
				}
			} else if (imageView.getScale() > (imageView.mMinZoom + imageView.mMaxZoom) / 2f) {
				imageView.zoomTo(imageView.mMinZoom);
			} else {
				imageView.zoomToPoint(imageView.mMaxZoom, e.getX(), e.getY());
			}
			return true;
		}

	}
	
	private class MyOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener{
		float currentScale;
		float currentMiddleX;
		float currentMiddleY;
		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			ImageViewTouch imageView = getCurrentImageView();
			// Clamps the last target to the zoom limits, e.g. 5 with a maximum of 4 becomes 4;
			// out-of-range values go through zoomToNoCenterValue, in-range ones through
			// zoomToNoCenter.
			if (currentScale > imageView.mMaxZoom) {
				currentScale = imageView.mMaxZoom;
				imageView.zoomToNoCenterValue(currentScale, currentMiddleX, currentMiddleY);
			} else if (currentScale < imageView.mMinZoom) {
				currentScale = imageView.mMinZoom;
				imageView.zoomToNoCenterValue(currentScale, currentMiddleX,currentMiddleY);
			} else {
				imageView.zoomToNoCenter(currentScale, currentMiddleX,currentMiddleY);
			}
			imageView.center(true, true);
			LogUtil.DEBUG("mOnScale.close"+mOnScale);
			// mOnScale stays true for another 300 ms, so moves left over from the pinch neither
			// pan the image nor page the pager.
			handler.sendEmptyMessageDelayed(1, 300);
		}
		
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			mOnScale=true;
			return true;
		}
		
		@Override
		public boolean onScale(ScaleGestureDetector detector,float focusX,float focusY) {
			ImageViewTouch imageView = getCurrentImageView();
			float scale = imageView.getScale();
			// The factor is applied to the view's current scale, e.g. scale 2 with factor 1.1
			// gives 2.2; zoom is only applied while the detector reports a gesture in progress.
			currentScale=scale * detector.getScaleFactor();
			currentMiddleX = focusX;
			currentMiddleY = focusY;
			LogUtil.DEBUG("currentScale:"+currentScale+",detector.isInProgress():"+detector.isInProgress());
			if (detector.isInProgress()) {
				if (currentScale > imageView.mMaxZoom) {
					currentScale=imageView.mMaxZoom;
					imageView.zoomToNoCenterValue(currentScale, currentMiddleX, currentMiddleY);
				} else if (currentScale < imageView.mMinZoom) {
					currentScale = imageView.mMinZoom;
					imageView.zoomToNoCenterValue(currentScale, currentMiddleX,currentMiddleY);
				} else {
					imageView.zoomToNoCenter(currentScale, currentMiddleX,currentMiddleY);
				}
			}
			return true;
		}
	}
	
	/**
	 * onChange gets the newly selected page; onFullScreen gets the state after a single tap
	 * toggled it.
	 */
	public interface AlumViewListener{
		void onChange(int position);
		void onFullScreen(boolean isFullScreen,int position);
	}

	public void setAlbumViewListener(AlumViewListener alumViewListener) {
		this.alumViewListener = alumViewListener;
	}
	
	
}
