// Stand-in for the AMap map SDK (com.amap.api.maps.overlay.PoiOverlay): markers for a list of POIs; the app
// asks it which POI a clicked marker stands for.
package com.amap.api.maps.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * POI 图层。
 */
public class PoiOverlay {

	private final AMap map;
	private final List<PoiItem> pois;
	private final List<Marker> markers = new ArrayList<Marker>();

	public PoiOverlay(AMap map, List<PoiItem> pois) {
		this.map = map;
		this.pois = pois;
	}

	public void addToMap() {
		for (PoiItem poi : pois) {
			markers.add(map.addMarker(new MarkerOptions().position(
					new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude()))
					.title(poi.getTitle())));
		}
	}

	/** 标记对应的 POI 在列表中的位置；不是本图层的标记时为 -1 */
	public int getPoiIndex(Marker marker) {
		return markers.indexOf(marker);
	}
}
