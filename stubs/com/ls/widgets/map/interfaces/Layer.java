// Stand-in for the LS offline map widget (com.ls.widgets.map.interfaces.Layer): a layer of map objects.
package com.ls.widgets.map.interfaces;

import com.ls.widgets.map.model.MapObject;

/**
 * 地图图层。
 */
public interface Layer {

	long getId();

	void addMapObject(MapObject mapObject);

	void clearAll();

	int getMapObjectCount();

	MapObject getMapObjectByIndex(int index);
}
