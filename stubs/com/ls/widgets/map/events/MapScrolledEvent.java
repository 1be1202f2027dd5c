// Stand-in for the LS offline map widget (com.ls.widgets.map.events.MapScrolledEvent): how far the map content
// moved on the screen in one scroll step.
package com.ls.widgets.map.events;

/**
 * 地图滚动事件：内容在屏幕上移动的像素。
 */
public class MapScrolledEvent {

	private final int dx;
	private final int dy;

	public MapScrolledEvent(int dx, int dy) {
		this.dx = dx;
		this.dy = dy;
	}

	public int getDX() {
		return dx;
	}

	public int getDY() {
		return dy;
	}
}
