// Stand-in for the AMap map SDK (com.amap.api.maps.CameraUpdateFactory), written from the app's callers
// (and newLatLngBounds, which the stand-in route overlays' zoomToSpan uses, as the SDK's own overlays do).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * 创建 CameraUpdate。
 */
public class CameraUpdateFactory {

	static final float MIN_ZOOM = 3f;
	static final float MAX_ZOOM = 20f;

	public static CameraUpdate newCameraPosition(final CameraPosition position) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current, int width, int height) {
				return new CameraPosition(position.target, clamp(position.zoom), position.tilt, position.bearing);
			}
		};
	}

	public static CameraUpdate zoomTo(final float zoom) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current, int width, int height) {
				return new CameraPosition(current.target, clamp(zoom), current.tilt, current.bearing);
			}
		};
	}

	/** 移到能完整显示 bounds 的视角，四周留 padding 像素 */
	public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current, int width, int height) {
				double west = Projection.worldX(bounds.southwest.longitude);
				double east = Projection.worldX(bounds.northeast.longitude);
				double north = Projection.worldY(bounds.northeast.latitude);
				double south = Projection.worldY(bounds.southwest.latitude);
				LatLng center = new LatLng(Projection.latitude((north + south) / 2), (west + east) / 2 * 360.0 - 180.0);
				double spanX = Math.max(east - west, 1e-9);
				double spanY = Math.max(south - north, 1e-9);
				double availX = Math.max(1, (width > 0 ? width : 256) - 2 * padding);
				double availY = Math.max(1, (height > 0 ? height : 256) - 2 * padding);
				double worldSize = Math.min(availX / spanX, availY / spanY);
				float zoom = (float) (Math.log(worldSize / Projection.worldSize(0)) / Math.log(2));
				return new CameraPosition(center, clamp(zoom), current.tilt, current.bearing);
			}
		};
	}

	static float clamp(float zoom) {
		return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
	}
}
