// Stand-in for the AMap search SDK (com.amap.api.services.poisearch.PoiResult): one page of a POI search.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.List;

/**
 * POI 搜索结果（一页）。
 */
public class PoiResult {

	private final PoiSearch.Query query;
	private final ArrayList<PoiItem> pois;
	private final List<SuggestionCity> suggestionCities;

	PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois, List<SuggestionCity> suggestionCities) {
		this.query = query;
		this.pois = pois;
		this.suggestionCities = suggestionCities;
	}

	/** 发起搜索的查询条件（同一个对象） */
	public PoiSearch.Query getQuery() {
		return query;
	}

	public ArrayList<PoiItem> getPois() {
		return pois;
	}

	/** 本城市搜不到时，有结果的其他城市 */
	public List<SuggestionCity> getSearchSuggestionCitys() {
		return suggestionCities;
	}
}
