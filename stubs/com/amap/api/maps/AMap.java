// Stand-in for the AMap map SDK (com.amap.api.maps.AMap), written from the app's callers: it keeps the
// markers, lines, camera and listeners of the stand-in MapView and answers the getters from them.
// No tiles are drawn.
package com.amap.api.maps;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图控制类，由 MapView.getMap() 取得。
 */
public class AMap {

	public interface OnMarkerClickListener {
		/** 返回 false 时地图显示该标记的信息窗 */
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		/** 整个信息窗的视图；null 时用 getInfoContents */
		View getInfoWindow(Marker marker);

		/** 默认信息窗框内的内容；null 时显示标题和摘要 */
		View getInfoContents(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);

		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	/** 高德地图的默认视角：北京，10 级 */
	private static final CameraPosition DEFAULT_CAMERA = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);

	private final MapView mapView;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private final Marker.Host host = new MapHost();
	private CameraPosition camera = DEFAULT_CAMERA;
	private Marker infoWindowMarker;

	private OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;
	private OnInfoWindowClickListener infoWindowClickListener;
	private InfoWindowAdapter infoWindowAdapter;
	private OnMarkerDragListener markerDragListener;
	private OnMapLoadedListener mapLoadedListener;

	AMap(MapView mapView) {
		this.mapView = mapView;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(host, options);
		markers.add(marker);
		mapView.invalidate();
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(host, options);
		polylines.add(polyline);
		mapView.invalidate();
		return polyline;
	}

	/** 清除地图上的所有标记、线和信息窗 */
	public void clear() {
		hideInfoWindow();
		markers.clear();
		polylines.clear();
		mapView.invalidate();
	}

	public void moveCamera(CameraUpdate update) {
		setCamera(update.apply(camera, mapView.getWidth(), mapView.getHeight()));
	}

	/** 没有动画：视角立即改变，之后回调 onFinish */
	public void animateCamera(CameraUpdate update, long durationMs, final CancelableCallback callback) {
		moveCamera(update);
		if (callback != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.onFinish();
				}
			});
		}
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public Projection getProjection() {
		return new Projection(camera, mapView.getWidth(), mapView.getHeight());
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	/** 标记不可拖动（MarkerOptions 没有 draggable），监听只保存 */
	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
		markerDragListener = listener;
	}

	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		mapLoadedListener = listener;
	}

	// ---- 以下供 MapView 使用 ----

	void setCamera(CameraPosition position) {
		camera = position;
		mapView.requestLayout();
		mapView.invalidate();
	}

	List<Marker> getMarkers() {
		return markers;
	}

	List<Polyline> getPolylines() {
		return polylines;
	}

	Marker getInfoWindowMarker() {
		return infoWindowMarker;
	}

	void mapLoaded() {
		if (mapLoadedListener != null) {
			mapLoadedListener.onMapLoaded();
		}
	}

	/** 点击地图上的 (x, y)：点中标记时交给标记点击监听，否则交给地图点击监听并收起信息窗 */
	void clickAt(int x, int y) {
		Marker hit = mapView.markerAt(x, y);
		if (hit != null) {
			boolean handled = markerClickListener != null && markerClickListener.onMarkerClick(hit);
			if (!handled) {
				hit.showInfoWindow();
			}
			return;
		}
		hideInfoWindow();
		if (mapClickListener != null) {
			mapClickListener.onMapClick(getProjection().fromScreenLocation(new Point(x, y)));
		}
	}

	private void hideInfoWindow() {
		infoWindowMarker = null;
		mapView.setInfoWindowView(null);
	}

	private View createInfoWindow(Marker marker) {
		View view = infoWindowAdapter != null ? infoWindowAdapter.getInfoWindow(marker) : null;
		if (view != null) {
			return view;
		}
		View contents = infoWindowAdapter != null ? infoWindowAdapter.getInfoContents(marker) : null;
		if (contents == null) {
			boolean noTitle = marker.getTitle() == null || marker.getTitle().length() == 0;
			boolean noSnippet = marker.getSnippet() == null || marker.getSnippet().length() == 0;
			if (noTitle && noSnippet) {
				return null;
			}
			TextView text = new TextView(mapView.getContext());
			text.setTextColor(Color.BLACK);
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			text.setText(noSnippet ? marker.getTitle() : noTitle ? marker.getSnippet() : marker.getTitle() + "\n"
					+ marker.getSnippet());
			contents = text;
		}
		GradientDrawable frame = new GradientDrawable();
		frame.setColor(Color.WHITE);
		frame.setStroke(1, Color.GRAY);
		int pad = (int) (8 * mapView.getResources().getDisplayMetrics().density);
		contents.setBackground(frame);
		contents.setPadding(pad, pad, pad, pad);
		return contents;
	}

	private class MapHost implements Marker.Host {

		@Override
		public void showInfoWindow(final Marker marker) {
			if (!markers.contains(marker)) {
				return;
			}
			View view = createInfoWindow(marker);
			if (view == null) {
				AMap.this.hideInfoWindow();
				return;
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (infoWindowClickListener != null) {
						infoWindowClickListener.onInfoWindowClick(marker);
					}
				}
			});
			infoWindowMarker = marker;
			mapView.setInfoWindowView(view);
		}

		@Override
		public void hideInfoWindow(Marker marker) {
			if (infoWindowMarker == marker) {
				AMap.this.hideInfoWindow();
			}
		}

		@Override
		public void remove(Object overlay) {
			if (overlay == infoWindowMarker) {
				AMap.this.hideInfoWindow();
			}
			markers.remove(overlay);
			polylines.remove(overlay);
			mapView.invalidate();
		}

		@Override
		public void refresh() {
			mapView.requestLayout();
			mapView.invalidate();
		}
	}
}
