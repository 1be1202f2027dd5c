// Stand-in for the LS offline map widget (com.ls.widgets.map.events.MapTouchedEvent): a tap on the map, where
// it was (map and screen coordinates) and which touchable map objects it hit.
package com.ls.widgets.map.events;

import java.util.ArrayList;

/**
 * 地图点击事件。
 */
public class MapTouchedEvent {

	private final int mapX;
	private final int mapY;
	private final int screenX;
	private final int screenY;
	private final ArrayList<ObjectTouchEvent> touchedObjectIds;

	public MapTouchedEvent(int mapX, int mapY, int screenX, int screenY, ArrayList<ObjectTouchEvent> touchedObjectIds) {
		this.mapX = mapX;
		this.mapY = mapY;
		this.screenX = screenX;
		this.screenY = screenY;
		this.touchedObjectIds = touchedObjectIds;
	}

	/** 地图图片上的坐标（最大缩放级别的像素） */
	public int getMapX() {
		return mapX;
	}

	public int getMapY() {
		return mapY;
	}

	/** 控件上的坐标 */
	public int getScreenX() {
		return screenX;
	}

	public int getScreenY() {
		return screenY;
	}

	/** 被点中的地图对象，最上面的在前 */
	public ArrayList<ObjectTouchEvent> getTouchedObjectIds() {
		return touchedObjectIds;
	}
}
