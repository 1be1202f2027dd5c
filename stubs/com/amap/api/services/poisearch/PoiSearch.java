// Stand-in for the AMap search SDK (com.amap.api.services.poisearch.PoiSearch), written from the app's callers.
// It answers from the small POI table in stubs/ (PoiTable): filtered by keyword, category and city, or, with a
// SearchBound, by distance from the centre (the city then does not matter, as in the SDK's around search);
// paged; the listener is called later on the main thread, as the SDK does.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * POI 搜索。
 */
public class PoiSearch {

	public interface OnPoiSearchListener {
		/** rCode 为 0 表示成功 */
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}

	/** 查询条件：关键字、类别（多个用“|”分隔）、城市（名称、区号或城市编码，空为全国） */
	public static class Query {

		private final String query;
		private final String category;
		private final String city;
		private int pageSize = 20;
		private int pageNum = 0;
		private boolean limitDiscount;
		private boolean limitGroupbuy;

		public Query(String query, String category, String city) {
			this.query = query;
			this.category = category;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		/** 页码，从 0 开始 */
		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		/** 只要有优惠的 POI */
		public void setLimitDiscount(boolean limitDiscount) {
			this.limitDiscount = limitDiscount;
		}

		/** 只要有团购的 POI */
		public void setLimitGroupbuy(boolean limitGroupbuy) {
			this.limitGroupbuy = limitGroupbuy;
		}
	}

	/** 周边搜索范围：圆心、半径（米）、是否按距离排序 */
	public static class SearchBound {

		private final LatLonPoint center;
		private final int radius;
		private final boolean distanceSort;

		public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
			this.center = center;
			this.radius = radiusInMeters;
			this.distanceSort = isDistanceSort;
		}
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Query query;
	private SearchBound bound;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public void searchPOIAsyn() {
		final PoiResult result = search();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onPoiSearched(result, 0);
				}
			}
		});
	}

	/** 按 id 查 POI 详情；表中没有时结果为 null */
	public void searchPOIDetailAsyn(String poiId) {
		PoiItemDetail found = null;
		for (PoiTable.Row row : PoiTable.rows()) {
			if (row.id.equals(poiId)) {
				found = row.toDetail(distance(row));
			}
		}
		final PoiItemDetail detail = found;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onPoiItemDetailSearched(detail, 0);
				}
			}
		});
	}

	private PoiResult search() {
		final List<PoiTable.Row> matches = new ArrayList<PoiTable.Row>();
		Map<String, SuggestionCity> otherCities = new LinkedHashMap<String, SuggestionCity>();
		for (PoiTable.Row row : PoiTable.rows()) {
			if (!matchesText(row) || query.limitDiscount || query.limitGroupbuy) {
				// 表中没有优惠和团购信息
				continue;
			}
			if (bound != null) {
				if (distance(row) <= bound.radius) {
					matches.add(row);
				}
			} else if (inCity(row)) {
				matches.add(row);
			} else if (!otherCities.containsKey(row.city)) {
				otherCities.put(row.city, new SuggestionCity(row.city, row.cityCode, row.adCode));
			}
		}
		if (bound != null && bound.distanceSort) {
			Collections.sort(matches, new Comparator<PoiTable.Row>() {
				@Override
				public int compare(PoiTable.Row a, PoiTable.Row b) {
					return distance(a) - distance(b);
				}
			});
		}
		ArrayList<PoiItem> page = new ArrayList<PoiItem>();
		int from = Math.max(0, query.pageNum) * query.pageSize;
		for (int i = from; i < matches.size() && i < from + query.pageSize; i++) {
			page.add(matches.get(i).toItem(distance(matches.get(i))));
		}
		List<SuggestionCity> suggestions = new ArrayList<SuggestionCity>();
		if (matches.isEmpty()) {
			suggestions.addAll(otherCities.values());
		}
		return new PoiResult(query, page, suggestions);
	}

	private boolean matchesText(PoiTable.Row row) {
		if (!isEmpty(query.query) && row.name.indexOf(query.query) < 0 && row.address.indexOf(query.query) < 0
				&& row.typeDes.indexOf(query.query) < 0) {
			return false;
		}
		if (isEmpty(query.category)) {
			return true;
		}
		for (String category : query.category.split("\\|")) {
			if (category.trim().length() > 0 && row.typeDes.indexOf(category.trim()) >= 0) {
				return true;
			}
		}
		return false;
	}

	private boolean inCity(PoiTable.Row row) {
		if (isEmpty(query.city)) {
			return true;
		}
		String city = query.city.trim();
		if (city.equals(row.cityCode) || city.equals(row.adCode)) {
			return true;
		}
		String name = city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
		return name.length() > 0 && row.city.startsWith(name);
	}

	/** 到周边搜索中心的距离（米）；不是周边搜索时为 -1 */
	private int distance(PoiTable.Row row) {
		return bound == null ? -1 : (int) Math.round(bound.center.distanceTo(row.point));
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
