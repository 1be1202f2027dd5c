// Stand-in for the AMap search SDK (com.amap.api.services.core.PoiItem): one place found by the stand-in
// PoiSearch (from its POI table in stubs/).
package com.amap.api.services.core;

/**
 * 兴趣点。
 */
public class PoiItem {

	private final String poiId;
	private final LatLonPoint point;
	private final String title;
	private final String snippet;
	private final String tel;
	private final String typeDes;
	private final int distance;

	public PoiItem(String poiId, LatLonPoint point, String title, String snippet, String tel, String typeDes,
			int distance) {
		this.poiId = poiId;
		this.point = point;
		this.title = title;
		this.snippet = snippet;
		this.tel = tel;
		this.typeDes = typeDes;
		this.distance = distance;
	}

	public String getPoiId() {
		return poiId;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}

	/** 名称 */
	public String getTitle() {
		return title;
	}

	/** 地址 */
	public String getSnippet() {
		return snippet;
	}

	public String getTel() {
		return tel;
	}

	/** 类型描述，例如“生活服务;公共厕所;公共厕所” */
	public String getTypeDes() {
		return typeDes;
	}

	/** 到周边搜索中心的距离（米）；不是周边搜索时为 -1 */
	public int getDistance() {
		return distance;
	}
}
