/*
 * Part of the stand-in for the app's backend server (see BackendServer): scenic spots, hotels, food shops,
 * entertainment venues, specialty shops and their goods; sound guides and guide maps; photos; remarks.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 商家（景点、酒店、餐厅、娱乐、特产店）与商品、语音导览与导览图、图片、点评
 */
public class ShopActions extends Actions {

	public ShopActions(Store store) {
		super(store);
	}

	@Override
	public JSONObject handle(String action, Req r) {
		switch (action) {
		case "viewspotInfo/search":
			return searchShops("viewspot", r);
		case "hotelInfo/search":
			return searchShops("hotel", r);
		case "foodshopInfo/search":
			return searchShops("foodshop", r);
		case "amusementshopInfo/search":
			return searchShops("amusementshop", r);
		case "smallgoodsInfo/search":
			return searchSpecialties(r);
		case "viewspotInfo/queryById":
			return shopDetail("viewspot", r.p("shopId"));
		case "hotelInfo/queryById":
			return shopDetail("hotel", r.p("shopId"));
		case "foodshopInfo/queryById":
			return shopDetail("foodshop", r.p("shopId"));
		case "amusementshopInfo/queryById":
			return shopDetail("amusementshop", r.p("shopId"));
		case "smallshopInfo/queryById":
			return shopDetail("smallshop", r.p("shopId"));
		case "smallgoodsInfo/queryById":
			return specialtyDetail(r.p("goodsId"));
		case "ticketClassify/queryList":
			return classify("viewspot", "ticket", r.p("shopId"));
		case "stayClassify/queryList":
			return classify("hotel", "room", r.p("shopId"));
		case "amusementgoodsClassify/queryList":
			return classify("amusementshop", "amusement", r.p("shopId"));
		case "foodgoodsInfo/queryPage":
			return dishes(r);
		case "smallgoodsInfo/queryPage":
			return shopSpecialties(r);
		case "viewspotSound/queryPage":
			return sounds(r);
		case "viewspotLandscape/queryPage":
			return landscapes(r);
		case "viewspotSound/queryList":
			return soundDownloads(r);
		case "viewspotGuideMap/queryList":
			return mapDownloads(r);
		case "viewspotGuideMap/queryPage":
			return maps(r);
		case "viewspotGuideMap/queryGuideMapLandscapeSound":
			return guideMap(r);
		case "viewspotContent/queryDesc":
			return shopContent(r);
		case "viewspotLandscapeContent/queryDesc":
			return landscapeContent(r);
		case "viewspotExplain/queryList":
			return explains("viewspot", r);
		case "hotelExplain/queryList":
			return explains("hotel", r);
		case "viewspotBooknoteApp/queryById":
			return booknote("viewspot", r);
		case "hotelBooknoteApp/queryById":
			return booknote("hotel", r);
		case "businessProblem/queryPage":
			return faqs(r);
		case "goodsCategory/queryByIdFromCache":
			return categories(r);
		case "cityMarkInfo/queryViewspotByIdFromCache":
			return districts(r);
		case "tagInfo/queryList":
			return tags(r);
		case "sysViewspotLabel/queryPage":
			return publicPlaces(r);
		case "viewspotImg/queryPage":
			return viewspotPhotos(r);
		case "userUploadPhoto/queryPage":
			return uploadedPhotos(r);
		case "userUploadPhoto/delete":
			return deleteUploadedPhoto(r);
		case "userUploadPhotoUpload.do":
			return uploadPhotos(r);
		case "viewspotRemark/queryPage":
			return shopRemarks(r);
		case "activityRemark/queryPage":
			return activityRemarks(r);
		case "viewspotRemark/add":
			return addRemark("viewspot", r);
		case "hotelRemark/add":
			return addRemark("hotel", r);
		case "foodshopRemark/add":
			return addRemark("foodshop", r);
		case "amusementshopRemark/add":
			return addRemark("amusementshop", r);
		case "smallshopRemark/add":
			return addRemark("smallshop", r);
		case "activityRemark/add":
			return addRemark("activity", r);
		case "strategyRemark/add":
			return addRemark("strategy", r);
		case "tourRemark/add":
			return addRemark("tour", r);
		case "travelagencyRemark/add":
			return addRemark("travelagency", r);
		case "viewspotRemark.do":
			return appraise(r);
		case "viewspotRemarkUpload.do":
			return uploadRemark("viewspot", r);
		case "activityRemarkUpload.do":
			return uploadRemark("activity", r);
		default:
			return null;
		}
	}

	// ------------------------------------------------------------------ shops

	private JSONObject shop(String kind, String shopId) {
		JSONObject s = store.find("shops", "shopId", shopId);
		return s != null && kind.equals(s.getString("kind")) ? s : null;
	}

	private static boolean matches(JSONObject o, String keyword, String... keys) {
		if (empty(keyword)) {
			return true;
		}
		for (String k : keys) {
			if (s(o, k).contains(keyword.trim())) {
				return true;
			}
		}
		return false;
	}

	private static double price(JSONObject o) {
		String p = s(o, "preferentialPrice");
		if (empty(p)) {
			p = s(o, "averagePrice");
		}
		if (empty(p)) {
			p = s(o, "price");
		}
		return dnum(p);
	}

	/**
	 * 列表的排序：orderBy 0离我最近 1价格最低 2价格最高；其余（及没有位置时的0）置顶在前
	 */
	private static void order(List<JSONObject> rows, Req r) {
		String orderBy = r.p("orderBy");
		if ("1".equals(orderBy) || "2".equals(orderBy)) {
			final int sign = "1".equals(orderBy) ? 1 : -1;
			Collections.sort(rows, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return sign * Double.compare(price(a), price(b));
				}
			});
		} else if ("0".equals(orderBy) && hasLocation(r)) {
			nearestFirst(rows, r);
		} else {
			Collections.sort(rows, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return s(b, "isTop").compareTo(s(a, "isTop"));
				}
			});
		}
	}

	/**
	 * viewspotInfo/hotelInfo/foodshopInfo/amusementshopInfo search：按城市（区县）、分类、关键字、免费、距离过滤，排序分页
	 */
	private JSONObject searchShops(String kind, Req r) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		String area = r.p("sampleArea1");
		String category = r.p("categoryId");
		for (JSONObject o : inCity(store.all("shops", "kind", kind), r)) {
			if (area.length() > 4 && !area.equals(o.getString("areaId"))) {
				continue;
			}
			if (!empty(category) && !category.equals(o.getString("subCategoryId"))
					&& !category.equals(o.getString("categoryId"))) {
				continue;
			}
			if (!matches(o, r.p("keyword"), "shopName", "keyword", "categoryName", "address")) {
				continue;
			}
			if ("1".equals(r.p("isFree")) && !"1".equals(o.getString("isFree"))) {
				continue;
			}
			rows.add(o);
		}
		rows = within(rows, r, dnum(r.p("distance")));
		order(rows, r);
		rows = copies(rows);
		putDistance(rows, r);
		return page(rows, r);
	}

	/**
	 * 特产（带所属小店的地址、电话和位置）
	 */
	static JSONObject withShop(Store store, JSONObject goods) {
		JSONObject o = copy(goods);
		JSONObject shop = store.find("shops", "shopId", goods.getString("shopId"));
		if (shop != null) {
			String[] keys = { "shopName", "address", "contactNumber", "phoneNumber", "shopHours", "businessHours",
					"latitude", "longitude", "cityId", "areaId", "shopSeq", "selfdrivingRoadmap", "transitRoadmap",
					"undergroundRoadmap" };
			for (String k : keys) {
				if (shop.containsKey(k)) {
					o.put(k, shop.get(k));
				}
			}
		}
		return o;
	}

	/**
	 * smallgoodsInfo/search：特产商品
	 */
	private JSONObject searchSpecialties(Req r) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		String category = r.p("categoryId");
		String area = r.p("sampleArea1");
		for (JSONObject g : store.all("goods", "kind", "smallgoods")) {
			JSONObject o = withShop(store, g);
			if (!empty(r.p("cityId")) && !r.p("cityId").equals(o.getString("cityId"))) {
				continue;
			}
			if (area.length() > 4 && !area.equals(o.getString("areaId"))) {
				continue;
			}
			if (!empty(category) && !"14".equals(category) && !category.equals(o.getString("subCategoryId"))) {
				continue;
			}
			if (!matches(o, r.p("keyword"), "goodsName", "shopName", "keyword", "categoryName")) {
				continue;
			}
			rows.add(o);
		}
		rows = within(rows, r, dnum(r.p("distance")));
		order(rows, r);
		putDistance(rows, r);
		return page(rows, r);
	}

	private List<JSONObject> remarksOf(String key, String value) {
		List<JSONObject> rows = new ArrayList<JSONObject>(store.all("remarks", key, value));
		newestFirst(rows, "remarkDate");
		return rows;
	}

	/**
	 * 商家详情：带点评数、最近的点评；rows/total 为全部点评（景区详情评论列表按分页结果读同一接口）
	 */
	private JSONObject shopDetail(String kind, String shopId) {
		JSONObject shop = shop(kind, shopId);
		if (shop == null) {
			return fail("没有找到该商家");
		}
		JSONObject o = copy(shop);
		List<JSONObject> remarks = remarksOf("shopId", shopId);
		o.put("viewspotRemarkCount", String.valueOf(remarks.size()));
		o.put("viewspotRemarkList", array(remarks.subList(0, Math.min(3, remarks.size()))));
		o.put("rows", array(remarks));
		o.put("total", String.valueOf(remarks.size()));
		return ok(o);
	}

	/**
	 * smallgoodsInfo/queryById：特产详情
	 */
	private JSONObject specialtyDetail(String goodsId) {
		JSONObject g = store.find("goods", "goodsId", goodsId);
		if (g == null || !"smallgoods".equals(g.getString("kind"))) {
			return fail("没有找到该商品");
		}
		JSONObject o = withShop(store, g);
		List<JSONObject> remarks = remarksOf("goodsId", goodsId);
		o.put("viewspotRemarkCount", String.valueOf(remarks.size()));
		o.put("viewspotRemarkList", array(remarks.subList(0, Math.min(3, remarks.size()))));
		return ok(o);
	}

	/**
	 * 商品的日历价格：今天起60天；客房周五、周六晚上浮两成
	 */
	static JSONArray datePrices(JSONObject goods) {
		JSONArray list = new JSONArray();
		double base = price(goods);
		boolean room = "room".equals(goods.getString("kind"));
		Calendar c = Calendar.getInstance();
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
		for (int i = 0; i < 60; i++) {
			int day = c.get(Calendar.DAY_OF_WEEK);
			long p = Math.round(room && (day == Calendar.FRIDAY || day == Calendar.SATURDAY) ? base * 1.2 : base);
			JSONObject o = new JSONObject();
			o.put("date", f.format(c.getTime()));
			o.put("price", String.valueOf(p));
			list.add(o);
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return list;
	}

	/**
	 * ticketClassify/stayClassify/amusementgoodsClassify：商家的商品按分类分组
	 */
	private JSONObject classify(String shopKind, String goodsKind, String shopId) {
		if (shop(shopKind, shopId) == null) {
			return fail("没有找到该商家");
		}
		Map<String, List<JSONObject>> groups = new LinkedHashMap<String, List<JSONObject>>();
		for (JSONObject g : store.all("goods", "shopId", shopId)) {
			if (!goodsKind.equals(g.getString("kind"))) {
				continue;
			}
			String name = s(g, "classifyName");
			if (!groups.containsKey(name)) {
				groups.put(name, new ArrayList<JSONObject>());
			}
			JSONObject o = copy(g);
			o.put("datePriceList", datePrices(g));
			groups.get(name).add(o);
		}
		JSONArray result = new JSONArray();
		for (Map.Entry<String, List<JSONObject>> e : groups.entrySet()) {
			double sum = 0;
			for (JSONObject g : e.getValue()) {
				sum += price(g);
			}
			JSONObject c = new JSONObject();
			c.put("classifyName", e.getKey());
			c.put("averagePrice", String.valueOf(Math.round(sum / e.getValue().size())));
			c.put("goodsList", array(e.getValue()));
			result.add(c);
		}
		return ok(result);
	}

	private static void topFirst(List<JSONObject> rows) {
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return s(b, "isTop").compareTo(s(a, "isTop"));
			}
		});
	}

	/**
	 * foodgoodsInfo/queryPage：餐厅的菜品
	 */
	private JSONObject dishes(Req r) {
		if (shop("foodshop", r.p("shopId")) == null) {
			return fail("没有找到该餐厅");
		}
		List<JSONObject> rows = where(store.all("goods", "shopId", r.p("shopId")), "kind", "food");
		topFirst(rows);
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject g : rows) {
			result.add(withShop(store, g));
		}
		return page(result, r);
	}

	/**
	 * smallgoodsInfo/queryPage：特产店的商品；isTop=1只要推荐的；orderBy 2销量 3价格
	 */
	private JSONObject shopSpecialties(Req r) {
		if (shop("smallshop", r.p("shopId")) == null) {
			return fail("没有找到该店铺");
		}
		List<JSONObject> rows = where(store.all("goods", "shopId", r.p("shopId")), "kind", "smallgoods");
		if ("1".equals(r.p("isTop"))) {
			rows = where(rows, "isTop", "1");
		}
		if ("2".equals(r.p("orderBy"))) {
			Collections.sort(rows, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return num(s(b, "goodsSales")) - num(s(a, "goodsSales"));
				}
			});
		} else if ("3".equals(r.p("orderBy"))) {
			Collections.sort(rows, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return Double.compare(price(a), price(b));
				}
			});
		} else {
			topFirst(rows);
		}
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject g : rows) {
			result.add(withShop(store, g));
		}
		return page(result, r);
	}

	// ------------------------------------------------------------------ sound guides and guide maps

	private JSONObject guide(JSONObject landscape) {
		JSONObject o = copy(landscape);
		o.put("size", String.valueOf(store.fileSize(landscape.getString("url"))));
		return o;
	}

	/**
	 * viewspotSound/queryPage：景区（shopId）或城市里的语音讲解，按距离排序
	 */
	private JSONObject sounds(Req r) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject l : store.all("landscapes", "isSound", "1")) {
			if (!empty(r.p("shopId"))) {
				if (!r.p("shopId").equals(l.getString("shopId"))) {
					continue;
				}
			} else if (!empty(r.p("cityId"))) {
				JSONObject shop = store.find("shops", "shopId", l.getString("shopId"));
				if (shop == null || !r.p("cityId").equals(shop.getString("cityId"))) {
					continue;
				}
			}
			rows.add(guide(l));
		}
		nearestFirst(rows, r);
		putDistance(rows, r);
		return page(rows, r);
	}

	/**
	 * viewspotLandscape/queryPage：景区内的景点
	 */
	private JSONObject landscapes(Req r) {
		if (shop("viewspot", r.p("shopId")) == null) {
			return fail("没有找到该景区");
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject l : store.all("landscapes", "shopId", r.p("shopId"))) {
			rows.add(guide(l));
		}
		putDistance(rows, r);
		return page(rows, r);
	}

	private static int kb(int bytes) {
		return bytes <= 0 ? 0 : Math.max(1, bytes / 1024);
	}

	/**
	 * viewspotSound/queryList：可下载的语音（大小KB）
	 */
	private JSONObject soundDownloads(Req r) {
		JSONArray result = new JSONArray();
		for (JSONObject l : store.all("landscapes", "isSound", "1")) {
			if (!empty(r.p("shopId")) && !r.p("shopId").equals(l.getString("shopId"))) {
				continue;
			}
			JSONObject o = new JSONObject();
			o.put("id", l.getString("soundId"));
			o.put("shopId", l.getString("shopId"));
			o.put("name", l.getString("soundName"));
			o.put("img", l.getString("img"));
			o.put("smallUrl", "");
			o.put("autoUrl", l.getString("url"));
			o.put("size", kb(store.fileSize(l.getString("url"))));
			o.put("sound", true);
			o.put("smallMapZip", "");
			o.put("versionNum", "");
			result.add(o);
		}
		return ok(result);
	}

	/**
	 * viewspotGuideMap/queryList：城市里可下载的导览图包（大小KB）
	 */
	private JSONObject mapDownloads(Req r) {
		JSONArray result = new JSONArray();
		for (JSONObject m : inCity(store.table("guideMaps"), r)) {
			JSONObject o = new JSONObject();
			o.put("id", m.getString("shopId"));
			o.put("shopId", m.getString("shopId"));
			o.put("name", m.getString("name"));
			o.put("img", m.getString("imgUrl"));
			o.put("smallUrl", m.getString("smallUrl"));
			o.put("autoUrl", m.getString("smallMapZip"));
			o.put("size", kb(store.fileSize(m.getString("smallMapZip"))));
			o.put("sound", false);
			o.put("smallMapZip", m.getString("smallMapZip"));
			o.put("versionNum", m.getString("versionNum"));
			result.add(o);
		}
		return ok(result);
	}

	/**
	 * viewspotGuideMap/queryPage：有3D导览的景区，按距离排序
	 */
	private JSONObject maps(Req r) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject m : inCity(store.table("guideMaps"), r)) {
			JSONObject o = copy(m);
			JSONObject shop = store.find("shops", "shopId", m.getString("shopId"));
			if (shop != null) {
				o.put("shopName", shop.getString("shopName"));
				o.put("latitude", shop.get("latitude"));
				o.put("longitude", shop.get("longitude"));
			}
			rows.add(o);
		}
		nearestFirst(rows, r);
		putDistance(rows, r);
		return page(rows, r);
	}

	/**
	 * viewspotGuideMap/queryGuideMapLandscapeSound：导览图及图上的景点（带语音）与游线
	 */
	private JSONObject guideMap(Req r) {
		JSONObject m = store.find("guideMaps", "shopId", r.p("shopId"));
		if (m == null) {
			return fail("该景区暂无导览图");
		}
		JSONObject o = copy(m);
		JSONArray points = new JSONArray();
		for (JSONObject l : store.all("landscapes", "shopId", m.getString("shopId"))) {
			points.add(guide(l));
		}
		o.put("landscapeInfoList", points);
		return ok(o);
	}

	/**
	 * viewspotContent/queryDesc：商家介绍（HTML）
	 */
	private JSONObject shopContent(Req r) {
		JSONObject shop = store.find("shops", "shopId", r.p("shopId"));
		if (shop == null) {
			return fail("没有找到该景区");
		}
		return ok(s(shop, "content"));
	}

	/**
	 * viewspotLandscapeContent/queryDesc：景点介绍（HTML）
	 */
	private JSONObject landscapeContent(Req r) {
		JSONObject l = store.find("landscapes", "landscapeId", r.p("landscapeId"));
		if (l == null) {
			return fail("没有找到该景点");
		}
		return ok(s(l, "content"));
	}

	/**
	 * viewspotExplain/hotelExplain queryList：预订须知条目
	 */
	private JSONObject explains(String kind, Req r) {
		JSONObject shop = shop(kind, r.p("shopId"));
		if (shop == null) {
			return fail("没有找到该商家");
		}
		return ok(array(store.all("explains", "shopId", shop.getString("shopId"))));
	}

	/**
	 * viewspotBooknoteApp/hotelBooknoteApp queryById：预订须知（HTML）
	 */
	private JSONObject booknote(String kind, Req r) {
		JSONObject shop = shop(kind, r.p("shopId"));
		if (shop == null) {
			return fail("没有找到该商家");
		}
		JSONObject o = new JSONObject();
		o.put("content", s(shop, "booknote"));
		return ok(o);
	}

	/**
	 * businessProblem/queryPage：商家（及通用）的常见问题
	 */
	private JSONObject faqs(Req r) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject f : store.table("faqs")) {
			String shopId = s(f, "shopId");
			if (!shopId.equals(r.p("shopId")) && shopId.length() > 0) {
				continue;
			}
			if (!empty(r.p("goodsId")) && s(f, "goodsId").length() > 0 && !r.p("goodsId").equals(f.getString("goodsId"))) {
				continue;
			}
			rows.add(f);
		}
		newestFirst(rows, "createDate");
		return page(rows, r);
	}

	/**
	 * goodsCategory/queryByIdFromCache：下级分类
	 */
	private JSONObject categories(Req r) {
		String id = r.p("id");
		if (store.find("categories", "id", id) == null) {
			return fail("没有该分类");
		}
		return ok(array(store.all("categories", "parentId", id)));
	}

	/**
	 * cityMarkInfo/queryViewspotByIdFromCache：城市的区县（筛选菜单）
	 */
	private JSONObject districts(Req r) {
		if (store.find("areas", "id", r.p("id")) == null) {
			return fail("没有该城市");
		}
		JSONArray result = new JSONArray();
		for (JSONObject a : store.all("areas", "parentId", r.p("id"))) {
			JSONObject o = new JSONObject();
			o.put("id", a.getString("id"));
			o.put("name", a.getString("name"));
			o.put("url", s(a, "defaultImg"));
			result.add(o);
		}
		return ok(result);
	}

	/**
	 * tagInfo/queryList：城市的热门标签
	 */
	private JSONObject tags(Req r) {
		return ok(array(where(inCity(store.table("tags"), r), "tagType", r.p("tagType"))));
	}

	/**
	 * sysViewspotLabel/queryPage：可发布舒适度播报的公共场所
	 */
	private JSONObject publicPlaces(Req r) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject shop : store.all("shops", "isPublicPlace", "1")) {
			JSONObject o = new JSONObject();
			o.put("shopId", shop.getString("shopId"));
			o.put("shopName", shop.getString("shopName"));
			rows.add(o);
		}
		return page(rows, r);
	}

	// ------------------------------------------------------------------ photos

	/**
	 * viewspotImg/queryPage：景区图片，可按季节、夜景（time=1，0为不限）、老照片（age=1）筛选
	 */
	private JSONObject viewspotPhotos(Req r) {
		List<JSONObject> rows = where(store.all("photos", "kind", "viewspot"), "shopId", r.p("shopId"));
		if (!"0".equals(r.p("season"))) {
			rows = where(rows, "season", r.p("season"));
		}
		if (!"0".equals(r.p("time"))) {
			rows = where(rows, "time", r.p("time"));
		}
		rows = where(rows, "age", r.p("age"));
		return page(rows, r);
	}

	/**
	 * userUploadPhoto/queryPage：用户上传的景区图片；queryType=2为我的
	 */
	private JSONObject uploadedPhotos(Req r) {
		List<JSONObject> rows = where(store.all("photos", "kind", "upload"), "shopId", r.p("shopId"));
		if ("2".equals(r.p("queryType"))) {
			JSONObject user = r.user();
			if (user == null) {
				return needLogin();
			}
			rows = where(rows, "userId", user.getString("userId"));
		}
		newestFirst(rows, "createDate");
		return page(rows, r);
	}

	private JSONObject deleteUploadedPhoto(Req r) {
		JSONObject user = r.user();
		if (user == null) {
			return needLogin();
		}
		// id：编辑时勾选的图片，以逗号分隔
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (String id : r.p("id").split(",")) {
			JSONObject p = store.find("photos", "id", id.trim());
			if (p == null || !"upload".equals(p.getString("kind"))
					|| !user.getString("userId").equals(p.getString("userId"))) {
				return fail("没有找到该图片");
			}
			mine.add(p);
		}
		for (JSONObject p : mine) {
			store.remove("photos", p);
		}
		return ok(null);
	}

	/**
	 * 上传失败：AsyncFilesUploadTask 把 d 作为提示显示
	 */
	static JSONObject uploadFail(String message) {
		JSONObject o = fail(message);
		o.put("d", message);
		return o;
	}

	/**
	 * 上传请求的用户：有会话cookie时为会话用户，否则为最近登录的用户
	 */
	static JSONObject uploader(Store store, Req r) {
		JSONObject user = r.user();
		return user != null ? user : store.lastLoginUser();
	}

	static String displayName(JSONObject user) {
		if (!empty(s(user, "nickName"))) {
			return user.getString("nickName");
		}
		if (!empty(s(user, "userName"))) {
			return user.getString("userName");
		}
		String m = s(user, "mobile");
		return m.length() == 11 ? m.substring(0, 3) + "****" + m.substring(7) : m;
	}

	/**
	 * userUploadPhotoUpload.do：上传景区图片（comments, categoryId, recordId, 文件），每个文件一条
	 */
	private JSONObject uploadPhotos(Req r) {
		JSONObject user = uploader(store, r);
		if (user == null) {
			return uploadFail("请先登录");
		}
		JSONObject shop = store.find("shops", "shopId", r.p("recordId"));
		if (shop == null) {
			return uploadFail("没有找到该景区");
		}
		if (r.fileCount() == 0) {
			return uploadFail("请选择图片");
		}
		JSONArray ids = new JSONArray();
		for (int i = 0; i < r.fileCount(); i++) {
			String url = store.saveUpload("photo", r.fileName(i), r.file(i));
			JSONObject p = new JSONObject();
			p.put("id", store.newId());
			p.put("kind", "upload");
			p.put("userId", user.getString("userId"));
			p.put("userName", displayName(user));
			p.put("userImg", s(user, "userImg"));
			p.put("shopId", shop.getString("shopId"));
			p.put("categoryId", r.p("categoryId"));
			p.put("name", shop.getString("shopName"));
			p.put("img", url);
			p.put("url", url);
			p.put("imgUrl", url);
			p.put("smallImgUrl", url);
			p.put("comments", r.p("comments"));
			p.put("createDate", Store.now());
			p.put("imgNum", "1");
			JSONArray imgs = new JSONArray();
			imgs.add(url);
			p.put("imgList", imgs);
			store.insert("photos", p);
			ids.add(p.getString("id"));
		}
		return ok(ids);
	}

	// ------------------------------------------------------------------ remarks

	/**
	 * 点评筛选：remarkType 1全部 2好评(4-5分) 3中评(3分) 4差评(1-2分) 5有图
	 */
	private static List<JSONObject> byRemarkType(List<JSONObject> rows, String type) {
		if (empty(type) || "1".equals(type) || "0".equals(type)) {
			return rows;
		}
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject o : rows) {
			int score = num(s(o, "score1"));
			boolean keep;
			if ("2".equals(type)) {
				keep = score >= 4;
			} else if ("3".equals(type)) {
				keep = score == 3;
			} else if ("4".equals(type)) {
				keep = score <= 2;
			} else {
				JSONArray imgs = o.getJSONArray("imgList");
				keep = imgs != null && imgs.size() > 0;
			}
			if (keep) {
				result.add(o);
			}
		}
		return result;
	}

	/**
	 * viewspotRemark/queryPage：商家的点评（viewspotId或shopId）；isMyFlag=1为我的点评
	 */
	private JSONObject shopRemarks(Req r) {
		String shopId = empty(r.p("viewspotId")) ? r.p("shopId") : r.p("viewspotId");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject o : store.table("remarks")) {
			String kind = s(o, "kind");
			if (!"activity".equals(kind) && !"strategy".equals(kind) && !"tour".equals(kind)
					&& !"travelagency".equals(kind)) {
				rows.add(o);
			}
		}
		rows = where(rows, "shopId", shopId);
		if ("1".equals(r.p("isMyFlag"))) {
			JSONObject user = r.user();
			if (user == null) {
				return needLogin();
			}
			rows = where(rows, "userId", user.getString("userId"));
		}
		rows = byRemarkType(rows, r.p("remarkType"));
		newestFirst(rows, "remarkDate");
		return page(rows, r);
	}

	/**
	 * activityRemark/queryPage：活动的点评；d里另有点评数与最近的点评（活动详情按BaseResult读同一接口）
	 */
	private JSONObject activityRemarks(Req r) {
		if (store.find("activities", "activityId", r.p("activityId")) == null) {
			return fail("没有找到该活动");
		}
		List<JSONObject> all = remarksOf("activityId", r.p("activityId"));
		JSONObject answer = page(byRemarkType(all, r.p("remarkType")), r);
		JSONObject d = answer.getJSONObject("d");
		d.put("viewspotRemarkCount", String.valueOf(all.size()));
		d.put("viewspotRemarkList", array(all.subList(0, Math.min(3, all.size()))));
		return answer;
	}

	/**
	 * 点评的对象：商家、特产、活动、攻略或线路；没有时为null
	 */
	private JSONObject remarkTarget(String kind, Req r, JSONObject remark) {
		if ("activity".equals(kind)) {
			JSONObject a = store.find("activities", "activityId", r.p("activityId"));
			if (a != null) {
				remark.put("activityId", a.getString("activityId"));
				remark.put("activityName", a.getString("activityName"));
			}
			return a;
		}
		if ("strategy".equals(kind)) {
			JSONObject st = store.find("strategies", "strategyId", r.p("strategyId"));
			if (st != null) {
				remark.put("strategyId", st.getString("strategyId"));
			}
			return st;
		}
		if ("tour".equals(kind) || "travelagency".equals(kind)) {
			// 线路点评：goodsId 为线路编号（tourRemark 的 shopId 也可能是线路编号）
			JSONObject t = store.find("tours", "goodsId", r.p("goodsId"));
			if (t == null) {
				t = store.find("tours", "goodsId", r.p("shopId"));
			}
			if (t != null) {
				remark.put("goodsId", t.getString("goodsId"));
				remark.put("goodsName", t.getString("goodsName"));
			}
			return t;
		}
		JSONObject shop = shop(kind, r.p("shopId"));
		if (shop != null) {
			remark.put("shopId", shop.getString("shopId"));
			remark.put("shopName", shop.getString("shopName"));
		}
		// 特产的点评：goodsId（特产详情页把商品编号作为shopId发送）
		JSONObject goods = store.find("goods", "goodsId", empty(r.p("goodsId")) ? r.p("shopId") : r.p("goodsId"));
		if (goods != null && (shop == null || goods.getString("shopId").equals(shop.getString("shopId")))) {
			remark.put("goodsId", goods.getString("goodsId"));
			remark.put("goodsName", goods.getString("goodsName"));
			if (shop == null) {
				JSONObject owner = store.find("shops", "shopId", goods.getString("shopId"));
				remark.put("shopId", goods.getString("shopId"));
				remark.put("shopName", s(owner, "shopName"));
				return goods;
			}
		}
		return shop;
	}

	private JSONObject newRemark(String kind, JSONObject user, String score, String content, List<String> images) {
		JSONObject remark = new JSONObject();
		remark.put("id", store.newId());
		remark.put("kind", kind);
		remark.put("userId", user.getString("userId"));
		remark.put("userName", displayName(user));
		remark.put("userPhoto", s(user, "userImg"));
		remark.put("remarkDate", Store.now());
		remark.put("remarkContent", content);
		remark.put("score1", score);
		remark.put("score2", score);
		JSONArray imgs = new JSONArray();
		imgs.addAll(images);
		remark.put("imgList", imgs);
		return remark;
	}

	/**
	 * 保存点评；4分以上的点评计入对象的好评数
	 */
	private String saveRemark(JSONObject target, JSONObject remark) {
		store.insert("remarks", remark);
		if (num(remark.getString("score1")) >= 4) {
			target.put("goodAppraiseNum", String.valueOf(num(s(target, "goodAppraiseNum")) + 1));
		}
		return remark.getString("id");
	}

	private static boolean validScore(String score) {
		int n = num(score);
		return n >= 1 && n <= 5 && score.trim().equals(String.valueOf(n));
	}

	/**
	 * xxxRemark/add：打分点评（点赞）
	 */
	private JSONObject addRemark(String kind, Req r) {
		JSONObject user = r.user();
		if (user == null) {
			return needLogin();
		}
		if (!validScore(r.p("score1"))) {
			return fail("请选择评分");
		}
		JSONObject remark = newRemark(kind, user, r.p("score1").trim(), r.p("remarkContent"), new ArrayList<String>());
		JSONObject target = remarkTarget(kind, r, remark);
		if (target == null) {
			return fail("没有找到点评的对象");
		}
		if (num(remark.getString("score1")) < 4) { // 点赞（app发score1=1）也计入赞数
			target.put("goodAppraiseNum", String.valueOf(num(s(target, "goodAppraiseNum")) + 1));
		}
		return ok(saveRemark(target, remark));
	}

	private List<String> saveFiles(Req r, String dir) {
		List<String> urls = new ArrayList<String>();
		for (int i = 0; i < r.fileCount(); i++) {
			if (r.file(i).length > 0) {
				urls.add(store.saveUpload(dir, r.fileName(i), r.file(i)));
			}
		}
		return urls;
	}

	/**
	 * viewspotRemark.do：景区点评（viewspotId, comment, viewspotName, score1, score2, 图片file0..）
	 */
	private JSONObject appraise(Req r) {
		JSONObject user = r.user();
		if (user == null) {
			return needLogin();
		}
		JSONObject shop = store.find("shops", "shopId", r.p("viewspotId"));
		if (shop == null) {
			return fail("没有找到该景区");
		}
		if (!validScore(r.p("score1"))) {
			return fail("请选择评分");
		}
		if (empty(r.p("comment"))) {
			return fail("请输入评论");
		}
		JSONObject remark = newRemark(s(shop, "kind"), user, r.p("score1").trim(), r.p("comment"),
				saveFiles(r, "remark"));
		if (validScore(r.p("score2"))) {
			remark.put("score2", r.p("score2").trim());
		}
		remark.put("shopId", shop.getString("shopId"));
		remark.put("shopName", shop.getString("shopName"));
		return ok(saveRemark(shop, remark));
	}

	/**
	 * viewspotRemarkUpload.do / activityRemarkUpload.do：带图点评（remarkContent, score1, shopId/activityId）
	 */
	private JSONObject uploadRemark(String kind, Req r) {
		JSONObject user = uploader(store, r);
		if (user == null) {
			return uploadFail("请先登录");
		}
		if (!validScore(r.p("score1"))) {
			return uploadFail("请选择星级评价");
		}
		if (empty(r.p("remarkContent"))) {
			return uploadFail("请输入评论");
		}
		JSONObject remark = newRemark(kind, user, r.p("score1").trim(), r.p("remarkContent"), saveFiles(r, "remark"));
		JSONObject target;
		if ("activity".equals(kind)) {
			target = remarkTarget("activity", r, remark);
		} else {
			target = store.find("shops", "shopId", r.p("shopId"));
			if (target != null) {
				remark.put("kind", target.getString("kind"));
				remark.put("shopId", target.getString("shopId"));
				remark.put("shopName", target.getString("shopName"));
			}
		}
		if (target == null) {
			return uploadFail("没有找到点评的对象");
		}
		return ok(saveRemark(target, remark));
	}
}
