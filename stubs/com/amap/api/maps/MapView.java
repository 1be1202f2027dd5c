// Stand-in for the AMap map SDK (com.amap.api.maps.MapView): a plain View-based map. It draws no tiles,
// only a plain background with the markers and lines its AMap keeps and the info window of the marker shown;
// a drag moves the camera, a tap reaches the marker / map click listeners.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.List;

/**
 * 地图控件。
 */
public class MapView extends FrameLayout {

	private static final String KEY_LAT = "amap_camera_lat";
	private static final String KEY_LNG = "amap_camera_lng";
	private static final String KEY_ZOOM = "amap_camera_zoom";

	private AMap map;
	private View infoWindowView;
	private final SparseArray<Drawable> icons = new SparseArray<Drawable>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int touchSlop;
	private float downX, downY, lastX, lastY;
	private boolean dragging;
	private boolean loaded;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
		setClickable(true);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public AMap getMap() {
		if (map == null) {
			map = new AMap(this);
		}
		return map;
	}

	/** 恢复保存的视角 */
	public void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ZOOM)) {
			getMap().setCamera(new CameraPosition(new LatLng(savedInstanceState.getDouble(KEY_LAT),
					savedInstanceState.getDouble(KEY_LNG)), savedInstanceState.getFloat(KEY_ZOOM), 0, 0));
		}
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
		CameraPosition camera = getMap().getCameraPosition();
		outState.putDouble(KEY_LAT, camera.target.latitude);
		outState.putDouble(KEY_LNG, camera.target.longitude);
		outState.putFloat(KEY_ZOOM, camera.zoom);
	}

	public void onDestroy() {
		setInfoWindowView(null);
	}

	void setInfoWindowView(View view) {
		if (infoWindowView != null) {
			removeView(infoWindowView);
		}
		infoWindowView = view;
		if (view != null) {
			addView(view, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (infoWindowView != null && map != null && map.getInfoWindowMarker() != null) {
			Marker marker = map.getInfoWindowMarker();
			Rect bounds = iconBounds(marker, map.getProjection());
			int w = infoWindowView.getMeasuredWidth();
			int h = infoWindowView.getMeasuredHeight();
			int x = bounds.centerX() - w / 2;
			int y = bounds.top - h;
			infoWindowView.layout(x, y, x + w, y + h);
		}
		if (!loaded && map != null && getWidth() > 0) {
			loaded = true;
			post(new Runnable() {
				@Override
				public void run() {
					map.mapLoaded();
				}
			});
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFF2EFE9);
		if (map == null) {
			return;
		}
		Projection projection = map.getProjection();
		paint.setStyle(Paint.Style.STROKE);
		for (Polyline line : map.getPolylines()) {
			paint.setColor(line.getColor());
			paint.setStrokeWidth(line.getWidth());
			List<LatLng> points = line.getPoints();
			for (int i = 1; i < points.size(); i++) {
				Point a = projection.toScreenLocation(points.get(i - 1));
				Point b = projection.toScreenLocation(points.get(i));
				canvas.drawLine(a.x, a.y, b.x, b.y, paint);
			}
		}
		paint.setStyle(Paint.Style.FILL);
		for (Marker marker : map.getMarkers()) {
			if (marker.getPosition() == null) {
				continue;
			}
			Rect bounds = iconBounds(marker, projection);
			if (!Rect.intersects(bounds, new Rect(0, 0, getWidth(), getHeight()))) {
				continue;
			}
			Drawable icon = icon(marker);
			if (icon != null) {
				icon.setBounds(bounds);
				icon.draw(canvas);
			} else {
				// 没有图标时的默认标记：红色圆点
				float r = bounds.width() / 2f;
				paint.setColor(Color.WHITE);
				canvas.drawCircle(bounds.centerX(), bounds.centerY(), r, paint);
				paint.setColor(0xFFE53935);
				canvas.drawCircle(bounds.centerX(), bounds.centerY(), r * 0.7f, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			downY = lastY = event.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
				dragging = true;
			}
			if (dragging && map != null) {
				// 拖动：内容跟着手指走，视角中心反向移动
				Point center = new Point((int) (getWidth() / 2 - (event.getX() - lastX)),
						(int) (getHeight() / 2 - (event.getY() - lastY)));
				CameraPosition camera = map.getCameraPosition();
				map.setCamera(new CameraPosition(map.getProjection().fromScreenLocation(center), camera.zoom, camera.tilt,
						camera.bearing));
				lastX = event.getX();
				lastY = event.getY();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				performClick();
				if (map != null) {
					map.clickAt((int) event.getX(), (int) event.getY());
				}
			}
			dragging = false;
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	/** (x, y) 处最上面的标记 */
	Marker markerAt(int x, int y) {
		Projection projection = map.getProjection();
		List<Marker> markers = map.getMarkers();
		for (int i = markers.size() - 1; i >= 0; i--) {
			Marker marker = markers.get(i);
			if (marker.getPosition() != null && iconBounds(marker, projection).contains(x, y)) {
				return marker;
			}
		}
		return null;
	}

	private Rect iconBounds(Marker marker, Projection projection) {
		Point p = projection.toScreenLocation(marker.getPosition());
		Drawable icon = icon(marker);
		int defaultSize = (int) (16 * getResources().getDisplayMetrics().density);
		int w = icon != null && icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : defaultSize;
		int h = icon != null && icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : defaultSize;
		int left = (int) (p.x - marker.getAnchorU() * w);
		int top = (int) (p.y - marker.getAnchorV() * h);
		return new Rect(left, top, left + w, top + h);
	}

	private Drawable icon(Marker marker) {
		if (marker.getIcon() == null || marker.getIcon().getResourceId() == 0) {
			return null;
		}
		int id = marker.getIcon().getResourceId();
		Drawable icon = icons.get(id);
		if (icon == null) {
			try {
				icon = getResources().getDrawable(id);
			} catch (RuntimeException e) {
				return null;
			}
			icons.put(id, icon);
		}
		// 不到 2dp 的占位图当作没有图标：画默认标记，也能点中
		return icon.getIntrinsicWidth() > 2 * getResources().getDisplayMetrics().density ? icon : null;
	}
}
