// Stand-in for the LS offline map widget (com.ls.widgets.map.model.MapLayer): a layer of map objects kept by
// the stand-in MapWidget, which redraws when the layer changes.
package com.ls.widgets.map.model;

import android.view.View;

import com.ls.widgets.map.interfaces.Layer;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图图层。
 */
public class MapLayer implements Layer {

	private final long id;
	private final View map;
	private final List<MapObject> objects = new ArrayList<MapObject>();

	public MapLayer(long id, View map) {
		this.id = id;
		this.map = map;
	}

	@Override
	public long getId() {
		return id;
	}

	@Override
	public void addMapObject(MapObject mapObject) {
		objects.add(mapObject);
		map.invalidate();
	}

	@Override
	public void clearAll() {
		objects.clear();
		map.invalidate();
	}

	@Override
	public int getMapObjectCount() {
		return objects.size();
	}

	@Override
	public MapObject getMapObjectByIndex(int index) {
		return objects.get(index);
	}
}
