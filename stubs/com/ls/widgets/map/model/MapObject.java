// Stand-in for the LS offline map widget (com.ls.widgets.map.model.MapObject): a drawable placed on the map at
// a point in map coordinates (pixels of the full-size map image).
package com.ls.widgets.map.model;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;

/**
 * 地图对象。
 */
public class MapObject {

	private final Object id;
	private final Drawable drawable;
	private final Point position;
	private final Point pivotPoint;
	private final boolean touchable;
	private final boolean scalable;
	private Location location;

	/**
	 * @param position 在地图上的位置（地图图片像素）
	 * @param pivotPoint 图片上对准 position 的点
	 * @param isScalable 是否随地图缩放
	 */
	public MapObject(Object id, Drawable drawable, Point position, Point pivotPoint, boolean isTouchable,
			boolean isScalable) {
		this.id = id;
		this.drawable = drawable;
		this.position = new Point(position);
		this.pivotPoint = pivotPoint;
		this.touchable = isTouchable;
		this.scalable = isScalable;
	}

	/**
	 * 移到一个 GPS 位置。地图没有 GPS 标定（经纬度与地图像素的对应），所以只记下位置，
	 * 对象不再画出、也不能点中。
	 */
	public void moveTo(Location location) {
		this.location = location;
	}

	public Object getId() {
		return id;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public Point getPosition() {
		return position;
	}

	public Point getPivotPoint() {
		return pivotPoint;
	}

	public boolean isTouchable() {
		return touchable;
	}

	public boolean isScalable() {
		return scalable;
	}

	/** 对象在地图上有确定的位置（没有移到 GPS 位置） */
	public boolean isPlaced() {
		return location == null;
	}
}
