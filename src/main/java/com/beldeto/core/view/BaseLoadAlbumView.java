/*
 * Hosts a full-size ViewPager of zoomable images and, when the useGallery attribute is set, a
 * thumbnail Gallery aligned to the parent's bottom edge. One touch listener on the pager feeds the
 * gesture detectors first, which pan, zoom or toggle the controls on the current image, and then
 * forwards the event to the pager only when the image is not being pinched and is not wider than
 * the view on both sides. The shared flags mOnScale and mOnPagerScoll keep pinching, panning and
 * page swiping apart. setAdapter must run before any touch, since every gesture looks up the
 * current image through the adapter.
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
import com.beldeto.core.adapter.BaseLoadAlbumAdapter;
import com.beldeto.core.application.BaseApplication;
import com.beldeto.core.touch.ImageViewTouch;
import com.beldeto.core.touch.ScaleGestureDetector;
import com.beldeto.core.util.LogUtil;

/**
 * CoreLibrary的专辑组件
 * 
 */
public class BaseLoadAlbumView extends RelativeLayout {
	private GestureDetector mGestureDetector;
	private ScaleGestureDetector mScaleGestureDetector;
	private ViewPager viewPager;
	private Gallery gallery;
	private Context context;
	private boolean mPaused;
	private boolean useGallery = false;
	protected BaseApplication application;
	private boolean mOnScale = false;
	private boolean mOnPagerScoll = false;

	/**
	 * Clears the pinch flag when its delayed message arrives, so for a short while after a pinch
	 * ends, touches are still kept away from the tap and scroll detector and the pager.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mOnScale = false;
		}
	};

	private float galleryWidth;
	private float galleryHeight;
	private float gallerySpacing;
	private float galleryPaddingLeft;
	private float galleryPaddingTop;
	private float galleryPaddingRight;
	private float galleryPaddingBottom;
	private float pageMargin;
	private int galleryPosition;
	private int pageMarginDrawable;
	private int pageMarginColor;

	public static final int LEFT = 0;
	public static final int TOP = 1;
	public static final int RIGHT = 2;
	public static final int BOTTOM = 3;

	public static final int CENTER_X = 4;
	public static final int CENTER_Y = 5;

	/**
	 * 页数改变与全屏切换事件监听
	 */
	public interface BaseLoadAlumViewListener {
		void onChange(int position);

		void onFullScreen(boolean isFullScreen,int position);

	}

	private BaseLoadAlumViewListener alumViewListener;

	/**
	 * Attributes are read before init because init uses them to configure the pager and build the
	 * gallery.
	 */
	public BaseLoadAlbumView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getAttr(context, attrs);
		init(context);
	}

	public BaseLoadAlbumView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getAttr(context, attrs);
		init(context);
	}

	/**
	 * Without attributes the fields keep their Java defaults, so pageMargin stays 0, not -1, and
	 * init calls setPageMargin(0), and no gallery is created.
	 */
	public BaseLoadAlbumView(Context context) {
		super(context);
		init(context);
	}

	private void getAttr(Context context, AttributeSet attrs) {
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.AlbumView);
		// A width or height of -1 or less means the gallery falls back to MATCH_PARENT in init.
		galleryWidth = array.getDimension(R.styleable.AlbumView_galleryWidth,
				-1);
		galleryHeight = array.getDimension(
				R.styleable.AlbumView_galleryHeight, -1);
		gallerySpacing = array.getDimension(
				R.styleable.AlbumView_gallerySpacing, 0);
		galleryPaddingLeft = array.getDimension(
				R.styleable.AlbumView_galleryPaddingLeft, 0);
		galleryPaddingTop = array.getDimension(
				R.styleable.AlbumView_galleryPaddingTop, 0);
		galleryPaddingRight = array.getDimension(
				R.styleable.AlbumView_galleryPaddingRight, 0);
		galleryPaddingBottom = array.getDimension(
				R.styleable.AlbumView_galleryPaddingBottom, 0);
		// -1 for the margin, drawable and colour marks "not set", so init leaves the pager's
		// default for each.
		pageMargin = array.getDimension(R.styleable.AlbumView_pageMargin, -1);
		galleryPosition = array.getInt(R.styleable.AlbumView_galleryPosition,
				BOTTOM);
		pageMarginDrawable = array.getResourceId(
				R.styleable.AlbumView_pageMarginDrawable, -1);
		pageMarginColor = array.getColor(R.styleable.AlbumView_pageMarginColor,
				-1);
		useGallery = array
				.getBoolean(R.styleable.AlbumView_useGallery, false);
		array.recycle();
	}

	/**
	 * Builds the pager and optional gallery from the fields filled by getAttr. It ends by hiding
	 * the controls, so the view starts with isFullScreen true.
	 */
	public void init(Context context) {
		this.context = context;
		application = (BaseApplication) context.getApplicationContext();
		viewPager = new ViewPager(context);
		viewPager.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if (pageMarginDrawable > 0) {
			viewPager.setPageMarginDrawable(pageMarginDrawable);
		}
		// Checked after the drawable, so a colour, when both are given, replaces the drawable
		// margin.
		if (pageMarginColor != -1) {
			viewPager.setPageMarginDrawable(new ColorDrawable(pageMarginColor));
		}
		if (pageMargin != -1) {
			viewPager.setPageMargin((int) pageMargin);
		}
		// The animations must exist before hideControls runs at the end of init.
		initAnimation();
		this.addView(viewPager);

		if (useGallery) {
			gallery = new Gallery(context);
			LayoutParams galleryParams = new LayoutParams(
					galleryWidth > 0 ? (int) galleryWidth
							: LayoutParams.MATCH_PARENT,
					galleryHeight > 0 ? (int) galleryHeight
							: LayoutParams.MATCH_PARENT);
			galleryParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			gallery.setLayoutParams(galleryParams);
			gallery.setPadding((int) galleryPaddingLeft,
					(int) galleryPaddingTop, (int) galleryPaddingRight,
					(int) galleryPaddingBottom);
			gallery.setSpacing((int) gallerySpacing);
			this.addView(gallery);
		}

		viewPager.setOnPageChangeListener(mPageChangeListener);
		setupOnTouchListeners(viewPager);

		hideControls(); 
	}

	/**
	 * 显示浏览相关控件
	 */
	private void showControls() {
		if (useGallery) {
			gallery.startAnimation(showAnimation);
			gallery.setVisibility(View.VISIBLE);
		} 
		isFullScreen = false;
	}

	/**
	 * 隐藏浏览控件
	 */
	private void hideControls() {
		if (useGallery) {
			gallery.startAnimation(hideAnimation);
			gallery.setVisibility(View.GONE);
		} 
		isFullScreen = true;
	}

	private BaseLoadAlbumAdapter adapter;

	/**
	 * The page adapter and gallery adapter come from the same BaseLoadAlbumAdapter, so their
	 * positions match, and a gallery click can pass its position straight to setCurrentPosition.
	 */
	public void setAdapter(final BaseLoadAlbumAdapter adapter) {
		this.adapter = adapter;
		viewPager.setAdapter(adapter.getPageAdapter());

		if (useGallery) {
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

	/**
	 * Fails if no adapter has been set. The touch listener catches that through its outer try.
	 */
	public ImageViewTouch getCurrentImageView() {
		return adapter.getImageView(currPos);
	}

	/**
	 * The gesture listener
	 */
	private void setupOnTouchListeners(View rootView) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR_MR1) {
			mScaleGestureDetector = new ScaleGestureDetector(context,
					new MyOnScaleGestureListener());
		}
		mGestureDetector = new GestureDetector(context, new MyGestureListener());

		View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					LogUtil.DEBUG("mOnScale:" + mOnScale + ",mOnPagerScoll:"
							+ mOnPagerScoll);
					// Taps and scrolls are ignored while a pinch or a page swipe is in progress,
					// and pinches are ignored during a page swipe.
					if (!mOnScale && !mOnPagerScoll)
						mGestureDetector.onTouchEvent(event);
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR_MR1) {
						if (!mOnPagerScoll)
							mScaleGestureDetector.onTouchEvent(event);
					}
					// With no pinch active, the bitmap bounds are mapped through the image matrix
					// to decide whether the pager may have the event. If no bitmap is shown, the
					// screen size stands in as the bounds.
					ImageViewTouch imageView = getCurrentImageView();
					if (!mOnScale) {
						Matrix m = imageView.getImageViewMatrix();
						RectF rect = null;
						if (imageView.mBitmapDisplayed.getBitmap() != null) {
							rect = new RectF(
									0,
									0,
									imageView.mBitmapDisplayed.getBitmap()
											.getWidth(),
									imageView.mBitmapDisplayed.getBitmap()
											.getHeight());
						}else {
							rect = new RectF(
									0,
									0,
									application.getMetrics().widthPixels,
									application.getMetrics().heightPixels);
						}
						m.mapRect(rect);
						// The pager is skipped only when the scaled image overhangs both edges.
						// For example, in a 480-pixel view, a mapped rect from -100 to 700 keeps
						// the event for panning, while one from 0 to 700 lets the pager swipe.
						if (!(rect.right > (imageView.getWidth() + 0.1) && rect.left < -0.1)) {
							try {
								viewPager.onTouchEvent(event);
							} catch (ArrayIndexOutOfBoundsException exception) {

							}
						}
					}
				} catch (Exception e) {
					LogUtil.ERROR(e);
				}
				// Always consumes the event, so the pager never sees touches except through the
				// explicit forward above.
				return true;
			}

		};

		rootView.setOnTouchListener(mOnTouchListener);
	}

	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {

			// Returning true during a pinch swallows the scroll without panning.
			if (mOnScale) {
				return true;
			}
			if (mPaused)
				return false;
			Log.d("MyGestureListener2", "e1:" + e1);
			ImageViewTouch imageView = getCurrentImageView();
			imageView.panBy(-distanceX, -distanceY);
			// Re-centring after each pan keeps the image from drifting off the view.
			imageView.center(true, true);
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// A confirmed single tap flips between showing and hiding the gallery. The listener
			// then receives the new full-screen state.
			if (isFullScreen) {
				showControls();
			} else {
				hideControls();
			}
			if (alumViewListener != null) {
				alumViewListener.onFullScreen(isFullScreen,currPos);
			}
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (mPaused)
				return false;

			ImageViewTouch imageView = getCurrentImageView();
			// Images whose base zoom is below 1 toggle between scale 1 and a 3x zoom at the tap
			// point. Otherwise the midpoint of min and max zoom decides the direction: with min 1
			// and max 4 the midpoint is 2.5, so scale 3 zooms out to 1 and scale 2 zooms in to 4.
			if (imageView.mBaseZoom < 1f) {
				if (imageView.getScale() > 2F) {
					imageView.zoomTo(1f);
				} else {
					float p = e.getX();
					float p2 = e.getY();
					float scale = 3f;
					imageView.zoomToPoint(scale, p, p2);
				}
			} else {
				if (imageView.getScale() > (imageView.mMinZoom + imageView.mMaxZoom) / 2f) {
					imageView.zoomTo(imageView.mMinZoom);
				} else {
					float p = e.getX();
					float p2 = e.getY();
					float scale = imageView.mMaxZoom;
					imageView.zoomToPoint(scale, p, p2);
				}
			}
			return true;
		}

	}

	/**
	 * Remembers the last scale and focus point from onScale, so onScaleEnd can settle the image
	 * there after clamping.
	 */
	private class MyOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		float currentScale, currentMiddleX, currentMiddleY;

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			ImageViewTouch imageView = getCurrentImageView();
			if (currentScale > imageView.mMaxZoom) {
				currentScale = imageView.mMaxZoom;
				imageView.zoomToNoCenterValue(currentScale, currentMiddleX,
						currentMiddleY);
			} else if (currentScale < imageView.mMinZoom) {
				currentScale = imageView.mMinZoom;
				imageView.zoomToNoCenterValue(currentScale, currentMiddleX,
						currentMiddleY);
			} else {
				imageView.zoomToNoCenter(currentScale, currentMiddleX,
						currentMiddleY);
			}
			imageView.center(true, true);
			LogUtil.DEBUG("mOnScale.close" + mOnScale);

			// Clears mOnScale after a 300 ms delay instead of at once, so the fingers lifting from
			// a pinch are not taken as a scroll or a swipe.
			handler.sendEmptyMessageDelayed(1, 300);
			return;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			// Set here and cleared only through the delayed handler message.
			mOnScale = true;
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector, float mx, float my) {
			ImageViewTouch imageView = getCurrentImageView();
			// The new scale compounds the image's current scale with this step's factor. For
			// example, 2.0 × 1.5 gives 3.0, which is clamped to mMaxZoom if that is 2.5.
			float ns = imageView.getScale()
					* detector.getScaleFactor(); // 当前缩放的比例
			this.currentScale = ns;
			this.currentMiddleX = mx;
			this.currentMiddleY = my;
			LogUtil.DEBUG("currentScale:" + currentScale
					+ ",detector.isInProgress():" + detector.isInProgress());
			if (detector.isInProgress()) {
				if (currentScale > imageView.mMaxZoom) {
					currentScale = imageView.mMaxZoom;
					imageView.zoomToNoCenterValue(currentScale, currentMiddleX,
							currentMiddleY);
				} else if (currentScale < imageView.mMinZoom) {
					currentScale = imageView.mMinZoom;
					imageView.zoomToNoCenterValue(currentScale, currentMiddleX,
							currentMiddleY);
				} else {
					imageView.zoomToNoCenter(currentScale, currentMiddleX,
							currentMiddleY);
				}
			}
			return true;

		}
	}

	/**
	 * prePos is the page whose zoom is reset when another page is selected. currPos is the page
	 * that every gesture acts on.
	 */
	private int currPos;
	private int prePos;
	ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			ImageViewTouch image = null;
			try {
				// Leaving a page resets its image to its base zoom by reapplying the same bitmap.
				// Any failure to find that image just skips the reset.
				if (prePos != position && prePos >= 0) {
					image = adapter.getImageView(prePos);
				}
			} catch (Exception e) {
			}
			if (image != null)
				image.setImageBitmapResetBase(image.mBitmapDisplayed.getBitmap(),
						true);
			currPos = position;
			// currPos is already set to position here, so setCurrentPosition copies the same value
			// into prePos. The next selection then resets this page.
			setCurrentPosition(position);
			if (alumViewListener != null) {
				alumViewListener.onChange(currPos);
			}
		}

		@Override
		public void onPageScrolled(int position, float percent,
				int positionInPixels) {
			// Any non-zero pixel offset counts as a swipe, which blocks the tap, scroll and pinch
			// detectors until the scroll state settles or goes idle.
			if (positionInPixels != 0)
				mOnPagerScoll = true;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case ViewPager.SCROLL_STATE_DRAGGING:
				mOnPagerScoll = true;
				break;
			case ViewPager.SCROLL_STATE_SETTLING:
				mOnPagerScoll = false;
				break;
			default:
				mOnPagerScoll = false;
				break;
			}
		}
	};

	/**
	 * Saves the old position as prePos before moving, so when the pager reports the new selection,
	 * the old page's zoom is reset. The gallery selection is kept in step.
	 */
	public void setCurrentPosition(int newpos) {
		prePos = currPos;
		currPos = newpos;
		viewPager.setCurrentItem(currPos);
		if (useGallery) {
			gallery.setSelection(currPos);
		}
	}

	/**
	 * 动画播放时长
	 */
	private static final int SHOW_HIDE_CONTROL_ANIMATION_TIME = 500; 

	/**
	 * 是否全屏
	 */
	private boolean isFullScreen = false; 

	/**
	 * 显示浏览相关控件出现动画
	 */
	private AlphaAnimation showAnimation;

	/**
	 * 隐藏浏览相关控件消失动画
	 */
	private AlphaAnimation hideAnimation;

	/**
	 * 初始化动画
	 */
	private void initAnimation() {
		// fillAfter keeps the final alpha after the animation ends, so the gallery stays at the
		// faded or shown state.
		showAnimation = new AlphaAnimation(0, 1); 
		showAnimation.setFillAfter(true);
		showAnimation.setDuration(SHOW_HIDE_CONTROL_ANIMATION_TIME);

		hideAnimation = new AlphaAnimation(1, 0); 
		hideAnimation.setFillAfter(true);
		hideAnimation.setDuration(SHOW_HIDE_CONTROL_ANIMATION_TIME);
	}

	public void setBaseLoadAlumViewListener(BaseLoadAlumViewListener l) {
		this.alumViewListener = l;
	}
}
