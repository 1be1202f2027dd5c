package com.beldeto.lornevik.model;

import java.util.ArrayList;

/**
 * 手绘导览图上的对象集合
 */
public class MapObjectContainer {

	private ArrayList<MapObjectModel> container;

	public MapObjectContainer() {
		container = new ArrayList<MapObjectModel>();
	}

	public void addObject(MapObjectModel object) {
		container.add(object);
	}

	public MapObjectModel getObject(int index) {
		return container.get(index);
	}

	/**
	 * 按对象id查找，没有时返回null
	 */
	public MapObjectModel getObjectById(Integer id) {
		if (id == null) {
			return null;
		}
		for (MapObjectModel model : container) {
			if (model.getId() == id.intValue()) {
				return model;
			}
		}
		return null;
	}

	public int size() {
		return container.size();
	}
}
