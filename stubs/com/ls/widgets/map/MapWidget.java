// Stand-in for the LS offline map widget (com.ls.widgets.map.MapWidget), written from its user
// GuideMapActivity: a plain View that keeps layers of map objects and fires the touch, scroll and zoom events
// the screen listens to. It draws no map tiles: only the map's area (its size read from the Deep Zoom
// descriptor, an .xml or .dzi file with Size Width/Height, in the map folder, when there is one) and the map
// objects. A drag scrolls the map, a tap reports the touched objects, a double tap zooms in one level.
// Zoom level z shows the map at scale 2^(z - top level), the top level being the one of the full-size image.
package com.ls.widgets.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ls.widgets.map.config.MapGraphicsConfig;
import com.ls.widgets.map.config.OfflineMapConfig;
import com.ls.widgets.map.events.MapScrolledEvent;
import com.ls.widgets.map.events.MapTouchedEvent;
import com.ls.widgets.map.events.ObjectTouchEvent;
import com.ls.widgets.map.interfaces.Layer;
import com.ls.widgets.map.interfaces.MapEventsListener;
import com.ls.widgets.map.interfaces.OnLocationChangedListener;
import com.ls.widgets.map.interfaces.OnMapScrollListener;
import com.ls.widgets.map.interfaces.OnMapTouchListener;
import com.ls.widgets.map.model.MapLayer;
import com.ls.widgets.map.model.MapObject;
import com.ls.widgets.map.utils.Resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 离线地图控件。
 */
public class MapWidget extends View {

	private static final String KEY_ZOOM = "ls_map_zoom";
	private static final String KEY_SCROLL_X = "ls_map_scroll_x";
	private static final String KEY_SCROLL_Y = "ls_map_scroll_y";

	private final OfflineMapConfig config;
	private final MapGraphicsConfig graphicsConfig = new MapGraphicsConfig();
	private final List<Layer> layers = new ArrayList<Layer>();
	private final List<MapEventsListener> eventsListeners = new ArrayList<MapEventsListener>();
	private final GestureDetector gestureDetector;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int mapWidth;
	private final int mapHeight;
	private final int topLevel;
	private int zoomLevel;
	private boolean centerPending;

	private OnMapTouchListener touchListener;
	private OnMapScrollListener scrollListener;
	private OnLocationChangedListener locationChangedListener;

	public MapWidget(Bundle savedInstanceState, Context context, File rootMapFolder, int initialZoomLevel) {
		super(context);
		int[] size = readMapSize(rootMapFolder);
		mapWidth = size[0];
		mapHeight = size[1];
		int max = Math.max(mapWidth, mapHeight);
		topLevel = max > 0 ? (int) Math.ceil(Math.log(max) / Math.log(2)) : initialZoomLevel;
		config = new OfflineMapConfig(0, topLevel);
		zoomLevel = initialZoomLevel;
		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ZOOM)) {
			zoomLevel = savedInstanceState.getInt(KEY_ZOOM);
			scrollTo(savedInstanceState.getInt(KEY_SCROLL_X), savedInstanceState.getInt(KEY_SCROLL_Y));
		}
		gestureDetector = new GestureDetector(context, new Gestures());
		setClickable(true);
	}

	public OfflineMapConfig getConfig() {
		return config;
	}

	public MapGraphicsConfig getMapGraphicsConfig() {
		return graphicsConfig;
	}

	public Layer createLayer(long id) {
		Layer layer = new MapLayer(id, this);
		layers.add(layer);
		return layer;
	}

	public Layer getLayerById(long id) {
		for (Layer layer : layers) {
			if (layer.getId() == id) {
				return layer;
			}
		}
		return null;
	}

	/** 当前缩放比例：地图图片一个像素在屏幕上的像素数 */
	public float getScale() {
		return (float) Math.pow(2, zoomLevel - topLevel);
	}

	/** 地图居中显示 */
	public void centerMap() {
		if (getWidth() == 0) {
			centerPending = true;
			return;
		}
		scrollTo((int) (mapWidth * getScale() - getWidth()) / 2, (int) (mapHeight * getScale() - getHeight()) / 2);
	}

	/**
	 * 滚动到一个 GPS 位置。地图没有 GPS 标定（经纬度与地图像素的对应），所以地图不动。
	 */
	public void scrollMapTo(Location location) {
	}

	public void saveState(Bundle outState) {
		outState.putInt(KEY_ZOOM, zoomLevel);
		outState.putInt(KEY_SCROLL_X, getScrollX());
		outState.putInt(KEY_SCROLL_Y, getScrollY());
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		touchListener = listener;
	}

	public void addMapEventsListener(MapEventsListener listener) {
		eventsListeners.add(listener);
	}

	public void setOnMapScrolledListener(OnMapScrollListener listener) {
		scrollListener = listener;
	}

	/** 控件自己不定位（见 config.GPSConfig），监听只保存 */
	public void setOnLocationChangedListener(OnLocationChangedListener listener) {
		locationChangedListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (centerPending) {
			centerPending = false;
			centerMap();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float scale = getScale();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFFE6E1D6);
		canvas.drawRect(0, 0, mapWidth * scale, mapHeight * scale, paint);
		Rect visible = new Rect(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight());
		for (Layer layer : layers) {
			for (int i = 0; i < layer.getMapObjectCount(); i++) {
				MapObject object = layer.getMapObjectByIndex(i);
				if (object.isPlaced() && object.getDrawable() != null) {
					Rect bounds = bounds(object);
					if (Rect.intersects(bounds, visible)) {
						object.getDrawable().setBounds(bounds);
						object.getDrawable().draw(canvas);
					}
				}
			}
		}
		if (Resources.getLogo() != null) {
			paint.setColor(0x99000000);
			paint.setTextSize(12 * getResources().getDisplayMetrics().density);
			canvas.drawText(Resources.getLogo(), getScrollX() + 8, getScrollY() + getHeight() - 8, paint);
		}
	}

	/** 对象在内容坐标（已缩放）中的位置 */
	private Rect bounds(MapObject object) {
		float scale = getScale();
		Drawable drawable = object.getDrawable();
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		Point pivot = object.getPivotPoint() != null ? object.getPivotPoint() : new Point(0, 0);
		if (w <= 0 || h <= 0) {
			// 没有固有大小的图片（如纯色 shape）按默认大小、以中心对准位置
			w = h = (int) (24 * getResources().getDisplayMetrics().density);
			pivot = new Point(w / 2, h / 2);
		}
		float k = object.isScalable() ? scale : 1f;
		int left = (int) (object.getPosition().x * scale - pivot.x * k);
		int top = (int) (object.getPosition().y * scale - pivot.y * k);
		return new Rect(left, top, left + (int) (w * k), top + (int) (h * k));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return true;
	}

	private void scrollMapBy(int dx, int dy) {
		int oldX = getScrollX();
		int oldY = getScrollY();
		scrollTo(clamp(oldX + dx, mapWidth, getWidth()), clamp(oldY + dy, mapHeight, getHeight()));
		int movedX = oldX - getScrollX();
		int movedY = oldY - getScrollY();
		if (scrollListener != null && (movedX != 0 || movedY != 0)) {
			scrollListener.onScrolledEvent(this, new MapScrolledEvent(movedX, movedY));
		}
	}

	/** 地图大小已知时不滚出地图；地图比控件小时（开启居中）居中 */
	private int clamp(int scroll, int mapSize, int viewSize) {
		if (mapSize <= 0) {
			return scroll;
		}
		int content = (int) (mapSize * getScale());
		if (content <= viewSize) {
			return config.isMapCenteringEnabled() ? (content - viewSize) / 2 : Math.max(content - viewSize,
					Math.min(0, scroll));
		}
		return Math.max(0, Math.min(content - viewSize, scroll));
	}

	private void zoomIn() {
		if (zoomLevel >= config.getMaxZoomLevelLimit()) {
			return;
		}
		for (MapEventsListener listener : eventsListeners) {
			listener.onPreZoomIn();
		}
		zoomBy(1);
		for (MapEventsListener listener : eventsListeners) {
			listener.onPostZoomIn();
		}
	}

	/** 改变缩放级别，屏幕中心对着的地图点不变 */
	private void zoomBy(int levels) {
		float centerX = (getScrollX() + getWidth() / 2f) / getScale();
		float centerY = (getScrollY() + getHeight() / 2f) / getScale();
		zoomLevel += levels;
		scrollTo(clamp((int) (centerX * getScale() - getWidth() / 2f), mapWidth, getWidth()),
				clamp((int) (centerY * getScale() - getHeight() / 2f), mapHeight, getHeight()));
		invalidate();
	}

	private void fireTouch(int screenX, int screenY) {
		int contentX = screenX + getScrollX();
		int contentY = screenY + getScrollY();
		ArrayList<ObjectTouchEvent> touched = new ArrayList<ObjectTouchEvent>();
		for (int l = layers.size() - 1; l >= 0; l--) {
			Layer layer = layers.get(l);
			for (int i = layer.getMapObjectCount() - 1; i >= 0; i--) {
				MapObject object = layer.getMapObjectByIndex(i);
				if (object.isTouchable() && object.isPlaced() && object.getDrawable() != null
						&& bounds(object).contains(contentX, contentY)) {
					touched.add(new ObjectTouchEvent(object.getId(), layer.getId()));
				}
			}
		}
		if (touchListener != null) {
			touchListener.onTouch(this, new MapTouchedEvent((int) (contentX / getScale()), (int) (contentY / getScale()),
					screenX, screenY, touched));
		}
	}

	private class Gestures extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			fireTouch((int) e.getX(), (int) e.getY());
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			scrollMapBy((int) distanceX, (int) distanceY);
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			zoomIn();
			return true;
		}
	}

	/** 从地图文件夹中的 Deep Zoom 描述文件读出地图图片的大小；没有时为 0 x 0 */
	private static int[] readMapSize(File folder) {
		File[] files = folder != null ? folder.listFiles() : null;
		if (files == null) {
			return new int[] { 0, 0 };
		}
		Pattern width = Pattern.compile("Width=\"(\\d+)\"");
		Pattern height = Pattern.compile("Height=\"(\\d+)\"");
		for (File file : files) {
			String name = file.getName().toLowerCase();
			if (!file.isFile() || !(name.endsWith(".xml") || name.endsWith(".dzi"))) {
				continue;
			}
			String text = readText(file);
			Matcher w = width.matcher(text);
			Matcher h = height.matcher(text);
			if (w.find() && h.find()) {
				return new int[] { Integer.parseInt(w.group(1)), Integer.parseInt(h.group(1)) };
			}
		}
		return new int[] { 0, 0 };
	}

	private static String readText(File file) {
		StringBuilder text = new StringBuilder();
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				text.append(new String(buffer, 0, n, "UTF-8"));
			}
		} catch (IOException e) {
			// 读不了就当没有描述文件
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
		return text.toString();
	}
}
