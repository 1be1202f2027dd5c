/*
 * Part of the stand-in for the app's backend server (see BackendServer): what the action groups share —
 * the answer envelopes the app parses (BaseResult {a, c, d, e}; BasePageResult {a, c, d:{rows, total}, e}),
 * paging, city filter and distances.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 一组接口的处理：handle按 "reqUrl/reqMethod"（或上传的 "name.do"）处理请求，不属于本组时返回null。
 */
public abstract class Actions {

	/** BaseResult.e：未登录或登录已失效，app收到后打开登录页 */
	public static final String NOT_LOGGED_IN = "1001";

	protected final Store store;

	protected Actions(Store store) {
		this.store = store;
	}

	public abstract JSONObject handle(String action, Req r);

	// ------------------------------------------------------------------ answers

	/**
	 * 成功：d 为对象、数组或文本
	 */
	public static JSONObject ok(Object d) {
		JSONObject o = new JSONObject();
		o.put("a", "0");
		o.put("c", "操作成功");
		if (d != null) {
			o.put("d", d);
		}
		o.put("e", "");
		return o;
	}

	/**
	 * 失败：a = "1"，c 为提示
	 */
	public static JSONObject fail(String message) {
		JSONObject o = new JSONObject();
		o.put("a", "1");
		o.put("c", message);
		o.put("e", "");
		return o;
	}

	public static JSONObject needLogin() {
		JSONObject o = fail("您还没有登录或登录已失效，请重新登录");
		o.put("e", NOT_LOGGED_IN);
		return o;
	}

	/**
	 * 分页结果：按 pageNo（从1开始）和 pageSize 取一页；没有 pageSize 时返回全部
	 */
	public static JSONObject page(List<JSONObject> rows, Req r) {
		int size = r.i("pageSize", 0);
		int no = Math.max(1, r.i("pageNo", 1));
		JSONArray array = new JSONArray();
		int from = size > 0 ? (no - 1) * size : 0;
		int to = size > 0 ? Math.min(rows.size(), from + size) : rows.size();
		for (int i = from; i < to; i++) {
			array.add(rows.get(i));
		}
		JSONObject d = new JSONObject();
		d.put("rows", array);
		d.put("total", String.valueOf(rows.size()));
		d.put("pageNo", String.valueOf(no));
		d.put("pageSize", String.valueOf(size > 0 ? size : rows.size()));
		return ok(d);
	}

	public static JSONArray array(List<JSONObject> rows) {
		JSONArray array = new JSONArray();
		array.addAll(rows);
		return array;
	}

	// ------------------------------------------------------------------ records

	/**
	 * 浅拷贝（给答复加计算出的属性时不改动库里的记录）
	 */
	public static JSONObject copy(JSONObject o) {
		JSONObject c = new JSONObject();
		c.putAll(o);
		return c;
	}

	public static List<JSONObject> copies(List<JSONObject> rows) {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject o : rows) {
			result.add(copy(o));
		}
		return result;
	}

	public static String s(JSONObject o, String key) {
		String v = o == null ? null : o.getString(key);
		return v == null ? "" : v;
	}

	public static boolean empty(String v) {
		return v == null || v.trim().length() == 0;
	}

	public static int num(String v) {
		try {
			return Integer.parseInt(v.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static double dnum(Object v) {
		if (v instanceof Number) {
			return ((Number) v).doubleValue();
		}
		try {
			return Double.parseDouble(String.valueOf(v).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 只留城市（cityId参数）的记录；参数为空时不过滤
	 */
	public static List<JSONObject> inCity(List<JSONObject> rows, Req r) {
		String city = r.p("cityId");
		if (empty(city)) {
			return new ArrayList<JSONObject>(rows);
		}
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject o : rows) {
			if (city.equals(o.getString("cityId"))) {
				result.add(o);
			}
		}
		return result;
	}

	/**
	 * 新的列表，只含key属性等于value的记录；value为空时不过滤
	 */
	public static List<JSONObject> where(List<JSONObject> rows, String key, String value) {
		if (empty(value)) {
			return new ArrayList<JSONObject>(rows);
		}
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject o : rows) {
			if (value.equals(o.getString(key))) {
				result.add(o);
			}
		}
		return result;
	}

	/**
	 * 按属性（yyyyMMddHHmmss等可按文本比较的值）从新到旧排序
	 */
	public static void newestFirst(List<JSONObject> rows, final String key) {
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return s(b, key).compareTo(s(a, key));
			}
		});
	}

	// ------------------------------------------------------------------ distance

	/**
	 * @return 请求带有有效的经纬度（app定位失败时发0）
	 */
	public static boolean hasLocation(Req r) {
		return r.d("latitude") != 0 && r.d("longitude") != 0;
	}

	/**
	 * 两点间距离（米）
	 */
	public static double meters(double lat1, double lng1, double lat2, double lng2) {
		double rad = Math.PI / 180;
		double dLat = (lat2 - lat1) * rad;
		double dLng = (lng2 - lng1) * rad;
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1 * rad) * Math.cos(lat2 * rad) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	public static double meters(JSONObject o, Req r) {
		if (!o.containsKey("latitude") || !o.containsKey("longitude")) {
			return Double.MAX_VALUE;
		}
		return meters(r.d("latitude"), r.d("longitude"), dnum(o.get("latitude")), dnum(o.get("longitude")));
	}

	public static String formatDistance(double m) {
		if (m >= Double.MAX_VALUE / 2) {
			return "";
		}
		if (m < 1000) {
			return Math.round(m) + "m";
		}
		return Math.round(m / 100) / 10.0 + "km";
	}

	/**
	 * 给拷贝的记录填上与请求位置的距离；请求没有位置时为""
	 */
	public static void putDistance(List<JSONObject> rows, Req r) {
		boolean located = hasLocation(r);
		for (JSONObject o : rows) {
			o.put("distance", located ? formatDistance(meters(o, r)) : "");
		}
	}

	/**
	 * 按与请求位置的距离由近到远排序（请求没有位置时不变）
	 */
	public static void nearestFirst(List<JSONObject> rows, final Req r) {
		if (!hasLocation(r)) {
			return;
		}
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Double.compare(meters(a, r), meters(b, r));
			}
		});
	}

	/**
	 * 只留距离请求位置不超过km公里的记录
	 */
	public static List<JSONObject> within(List<JSONObject> rows, Req r, double km) {
		if (km <= 0 || !hasLocation(r)) {
			return rows;
		}
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject o : rows) {
			if (meters(o, r) <= km * 1000) {
				result.add(o);
			}
		}
		return result;
	}
}
