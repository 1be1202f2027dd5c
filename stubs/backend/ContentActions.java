/*
 * Part of the stand-in for the app's backend server (see BackendServer): areas and cities, weather, banners,
 * recommendations, events, strategies and travel notes, routes, culture, service info, help phones, toilets,
 * parking, staff broadcasts, sign-ins and the app version.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 城市与区域、天气、广告、推荐、活动、攻略游记、线路、文化、服务信息、求助电话、厕所、停车场、播报、签到、版本
 */
public class ContentActions extends Actions {

	public ContentActions(Store store) {
		super(store);
	}

	@Override
	public JSONObject handle(String action, Req r) {
		switch (action) {
		case "areaInfo/queryByIdFromCache":
			return childAreas(r);
		case "areaInfo/queryChildAreaInfoList":
			return cities(r);
		case "areaInfo/queryAreaInfo":
			return area(r);
		case "weather/queryWeather":
			return weather(r);
		case "adInfo/queryBanner":
			return page(where(inCity(store.table("ads"), r), "adPosition", r.p("adPosition")), r);
		case "appIcon/queryList":
			return icons(r);
		case "appWelcomePage/queryList":
			return welcome(r);
		case "appVersion/queryAppVersionForUpdate":
			return version(r);
		case "sysRecommend/queryPage":
			return page(withShopLikes(where(inCity(store.table("recommends"), r), "list", "hot")), r);
		case "sysRecommend/queryCurrentMonthList":
			return monthRecommends(r);
		case "sysRecommend/queryVideoPage":
			return page(inCity(store.table("videos"), r), r);
		case "activityInfo/queryPage":
			return activities(r);
		case "activityInfo/queryDetails":
			return activityDetail(r);
		case "activityContent/queryContent":
			return content(r.p("activityId"));
		case "activityImg/queryPage":
			return activityPhotos(r);
		case "activityDetail/queryLocalActList":
			return activityShops(r);
		case "strategyInfo/queryPage":
			return strategies(r);
		case "strategyInfo/queryDetails":
			return strategyDetail(r);
		case "travelnotesInfo/queryPage":
			return page(where(store.table("travelNotes"), "viewspotId", r.p("viewspotId")), r);
		case "tourInfo/queryPage":
			return page(where(inCity(store.table("tours"), r), "categoryId", r.p("categoryId")), r);
		case "tourInfo/queryById":
		case "tourInfo/queryDetails":
			return byId("tours", "goodsId", r.p("goodsId"), "没有找到该线路");
		case "cultureInfo/queryPage":
			return page(inCity(store.table("cultures"), r), r);
		case "cultureInfo/queryDetails":
			return byId("cultures", "cultureId", r.p("cultureId"), "没有找到该文化专题");
		case "cultureImg/queryPage":
			return culturePhotos(r);
		case "articleInfo/queryDetails":
			return byId("articles", "articleId", r.p("articleId"), "没有找到该文章");
		case "serviceCenter/queryDetails":
			return service(r);
		case "phoneHelp/queryPage":
			return page(inCity(store.table("helpPhones"), r), r);
		case "toiletInfo/queryPage":
			return nearby(inCity(store.table("toilets"), r), r);
		case "parkInfo/queryParkInfo":
			return nearby(inCity(store.table("parks"), r), r);
		case "parkInfo/save":
			return saveParking(r);
		case "sysBroadcast/queryPage":
			return broadcasts(r);
		case "sysBroadcastUpload.do":
			return uploadBroadcast(r);
		case "publicplaceBroadcast/queryPage":
			return placeBroadcasts(r);
		case "publicplaceBroadcast/add":
			return addPlaceBroadcast(r);
		case "memberSignin/queryPage":
			return nearby(inCity(store.table("signins"), r), r);
		default:
			return null;
		}
	}

	private JSONObject byId(String table, String key, String id, String missing) {
		JSONObject o = store.find(table, key, id);
		return o == null ? fail(missing) : ok(o);
	}

	/**
	 * 按与请求位置的距离排序、填距离并分页
	 */
	private JSONObject nearby(List<JSONObject> rows, Req r) {
		nearestFirst(rows, r);
		rows = copies(rows);
		putDistance(rows, r);
		return page(rows, r);
	}

	// ------------------------------------------------------------------ areas, weather, app

	/**
	 * areaInfo/queryByIdFromCache：id=0为省份，否则为下级区域
	 */
	private JSONObject childAreas(Req r) {
		String id = r.p("id");
		if (!"0".equals(id) && store.find("areas", "id", id) == null) {
			return fail("没有该地区");
		}
		return ok(array(store.all("areas", "parentId", id)));
	}

	/**
	 * areaInfo/queryChildAreaInfoList：省份下的城市；areaId为空时为已开通的城市
	 */
	private JSONObject cities(Req r) {
		String areaId = r.p("areaId");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		if (empty(areaId)) {
			for (JSONObject province : store.all("areas", "parentId", "0")) {
				rows.addAll(where(store.all("areas", "parentId", province.getString("id")), "isOpen", "1"));
			}
		} else if (store.find("areas", "id", areaId) == null) {
			return fail("没有该地区");
		} else {
			rows = store.all("areas", "parentId", areaId);
		}
		return page(rows, r);
	}

	private JSONObject area(Req r) {
		return byId("areas", "areaId", r.p("areaId"), "没有该地区");
	}

	private JSONObject weather(Req r) {
		JSONObject w = store.find("weather", "cityId", r.p("cityId"));
		if (w == null) {
			return fail("暂无该城市的天气");
		}
		JSONObject info = new JSONObject();
		info.put("temp1", w.getString("temp1"));
		info.put("temp2", w.getString("temp2"));
		info.put("weather", w.getString("weather"));
		JSONObject o = new JSONObject();
		o.put("cityId", w.getString("cityId"));
		o.put("weatherinfo", info);
		return ok(o);
	}

	private static List<JSONObject> ofTerminal(List<JSONObject> rows, String terminal) {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject o : rows) {
			if (empty(terminal) || terminal.equalsIgnoreCase(o.getString("terminalType"))) {
				result.add(o);
			}
		}
		return result;
	}

	private JSONObject icons(Req r) {
		return ok(array(ofTerminal(store.table("icons"), r.p("terminalType"))));
	}

	private JSONObject welcome(Req r) {
		List<JSONObject> rows = ofTerminal(store.table("welcomePages"), r.p("terminalType"));
		if (rows.isEmpty()) {
			return fail("暂无欢迎页");
		}
		return ok(array(rows));
	}

	/**
	 * appVersion/queryAppVersionForUpdate：终端的最新版本
	 */
	private JSONObject version(Req r) {
		JSONObject latest = null;
		for (JSONObject v : ofTerminal(store.table("appVersions"), r.p("terminalType"))) {
			if (!empty(r.p("sysType")) && !r.p("sysType").equals(v.getString("sysType"))) {
				continue;
			}
			if (latest == null || v.getIntValue("versionCode") > latest.getIntValue("versionCode")) {
				latest = v;
			}
		}
		return latest == null ? fail("暂无版本信息") : ok(latest);
	}

	// ------------------------------------------------------------------ recommendations

	/**
	 * 热门推荐：关联景点的推荐显示景点的赞数（热门列表里点的赞计入景点）
	 */
	private List<JSONObject> withShopLikes(List<JSONObject> rows) {
		List<JSONObject> result = copies(rows);
		for (JSONObject o : result) {
			JSONObject shop = empty(s(o, "shopId")) ? null : store.find("shops", "shopId", o.getString("shopId"));
			if (shop != null) {
				o.put("goodAppraiseNum", s(shop, "goodAppraiseNum"));
			}
		}
		return result;
	}

	/**
	 * sysRecommend/queryCurrentMonthList：本月的推荐
	 */
	private JSONObject monthRecommends(Req r) {
		String month = String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject o : where(inCity(store.table("recommends"), r), "list", "month")) {
			JSONArray months = o.getJSONArray("months");
			if (months != null && months.contains(month)) {
				rows.add(o);
			}
		}
		return page(rows, r);
	}

	// ------------------------------------------------------------------ events and strategies

	/**
	 * activityInfo/queryPage：活动与资讯，按城市、类型（activityType/categoryId）、景区、编号过滤；
	 * 两者都有时categoryId为类型下的分类（如大美秦淮的专题）
	 */
	private JSONObject activities(Req r) {
		List<JSONObject> rows = inCity(store.table("activities"), r);
		rows = where(rows, "activityType", r.p("activityType"));
		rows = where(rows, empty(r.p("activityType")) ? "activityType" : "categoryId", r.p("categoryId"));
		rows = where(rows, "shopId", r.p("shopId"));
		rows = where(rows, "activityId", r.p("activityId"));
		newestFirst(rows, "createDate");
		rows = copies(rows);
		putDistance(rows, r);
		return page(rows, r);
	}

	private List<JSONObject> remarks(String key, String value) {
		List<JSONObject> rows = store.all("remarks", key, value);
		newestFirst(rows, "remarkDate");
		return rows;
	}

	/**
	 * activityInfo/queryDetails：活动详情，带往期活动、视频和点评
	 */
	private JSONObject activityDetail(Req r) {
		JSONObject a = store.find("activities", "activityId", r.p("activityId"));
		if (a == null) {
			return fail("没有找到该活动");
		}
		JSONObject o = copy(a);
		JSONArray past = new JSONArray();
		for (JSONObject p : where(where(store.table("activities"), "activityType", a.getString("activityType")),
				"cityId", a.getString("cityId"))) {
			if (p != a && "4".equals(p.getString("status"))) {
				JSONObject item = new JSONObject();
				item.put("activityId", p.getString("activityId"));
				item.put("ticketName", p.getString("activityName"));
				item.put("status", "3");
				item.put("barCode", "");
				item.put("numberCode", "");
				item.put("gainEndDate", p.getString("activityDate"));
				item.put("img", p.getString("img"));
				past.add(item);
			}
		}
		o.put("actRelaList", past);
		o.put("actVideoList", a.getJSONArray("videoList"));
		List<JSONObject> remarks = remarks("activityId", a.getString("activityId"));
		o.put("activityRemarkCount", String.valueOf(remarks.size()));
		o.put("activityRemarkList", array(remarks.subList(0, Math.min(3, remarks.size()))));
		return ok(o);
	}

	/**
	 * 活动或攻略（两者的详情页用同一编号读内容）
	 */
	private JSONObject article(String id) {
		JSONObject o = store.find("activities", "activityId", id);
		if (o == null) {
			o = store.find("strategies", "strategyId", id);
		}
		if (o == null) {
			o = store.find("strategies", "activityId", id);
		}
		return o;
	}

	/**
	 * activityContent/queryContent：活动内容（HTML）
	 */
	private JSONObject content(String id) {
		JSONObject o = article(id);
		return o == null ? fail("没有找到该内容") : ok(s(o, "content"));
	}

	private JSONObject activityPhotos(Req r) {
		if (store.find("activities", "activityId", r.p("activityId")) == null) {
			return fail("没有找到该活动");
		}
		List<JSONObject> rows = where(store.all("photos", "kind", "activity"), "activityId", r.p("activityId"));
		return page(rows, r);
	}

	/**
	 * activityDetail/queryLocalActList：活动涉及的本地商家（如十大名小吃的店）
	 */
	private JSONObject activityShops(Req r) {
		JSONObject a = store.find("activities", "activityId", r.p("activityId"));
		if (a == null) {
			return fail("没有找到该活动");
		}
		JSONArray result = new JSONArray();
		JSONArray ids = a.getJSONArray("localShops");
		for (int i = 0; ids != null && i < ids.size(); i++) {
			JSONObject shop = store.find("shops", "shopId", ids.getString(i));
			if (shop != null) {
				result.add(shop);
			}
		}
		return ok(result);
	}

	/**
	 * strategyInfo/queryPage：攻略与游记，按城市、景区（viewspotId/shopId）、类型过滤
	 */
	private JSONObject strategies(Req r) {
		List<JSONObject> rows = inCity(store.table("strategies"), r);
		rows = where(rows, "shopId", empty(r.p("viewspotId")) ? r.p("shopId") : r.p("viewspotId"));
		rows = where(rows, "strategyType", r.p("strategyType"));
		newestFirst(rows, "publishDate");
		return page(rows, r);
	}

	/**
	 * strategyInfo/queryDetails：带strategyType参数时为内容（HTML），否则为行程明细列表
	 */
	private JSONObject strategyDetail(Req r) {
		JSONObject o = article(r.p("strategyId"));
		if (o == null) {
			return fail("没有找到该攻略");
		}
		if (r.has("strategyType")) {
			return ok(s(o, "content"));
		}
		JSONArray details = o.getJSONArray("details");
		if (details == null) {
			details = new JSONArray();
			JSONObject d = new JSONObject();
			d.put("tourDay", "1");
			d.put("timeRange", "");
			d.put("time", "");
			d.put("detailName", o.getString("activityName"));
			d.put("content", s(o, "content"));
			details.add(d);
		}
		return ok(details);
	}

	private JSONObject culturePhotos(Req r) {
		if (store.find("cultures", "cultureId", r.p("cultureId")) == null) {
			return fail("没有找到该文化专题");
		}
		List<JSONObject> rows = where(store.all("photos", "kind", "culture"), "cultureId", r.p("cultureId"));
		return page(where(rows, "imgType", r.p("imgType")), r);
	}

	private JSONObject service(Req r) {
		List<JSONObject> rows = where(inCity(store.table("serviceCenter"), r), "serviceType", r.p("serviceType"));
		return rows.isEmpty() ? fail("暂无该服务信息") : ok(rows.get(0));
	}

	// ------------------------------------------------------------------ parking and broadcasts (staff)

	/**
	 * parkInfo/save：停车场管理员更新车位；d 为更新时间
	 */
	private JSONObject saveParking(Req r) {
		JSONObject user = r.user();
		if (user == null) {
			return needLogin();
		}
		if (!"5".equals(user.getString("userType"))) {
			return fail("只有停车场管理员可以发布车位信息");
		}
		JSONObject park = store.find("parks", "parkId", r.p("parkId"));
		if (park == null) {
			return fail("没有找到该停车场");
		}
		String num = r.p("num").trim();
		String surplus = r.p("surplusNum").trim();
		if (!num.matches("\\d+") || !surplus.matches("\\d+")) {
			return fail("车位数必须是数字");
		}
		if (Integer.parseInt(surplus) > Integer.parseInt(num)) {
			return fail("空余车位不能多于总车位");
		}
		park.put("num", String.valueOf(Integer.parseInt(num)));
		park.put("surplusNum", String.valueOf(Integer.parseInt(surplus)));
		park.put("createDate", Store.now());
		return ok(park.getString("createDate"));
	}

	private JSONObject broadcasts(Req r) {
		List<JSONObject> rows = new ArrayList<JSONObject>(store.table("sysBroadcasts"));
		newestFirst(rows, "createDate");
		return page(rows, r);
	}

	/**
	 * sysBroadcastUpload.do：场所管理员发布播报（content, shopName, shopId, 图片）
	 */
	private JSONObject uploadBroadcast(Req r) {
		JSONObject user = ShopActions.uploader(store, r);
		if (user == null) {
			return ShopActions.uploadFail("请先登录");
		}
		String type = s(user, "userType");
		if (!"4".equals(type) && !"5".equals(type)) {
			return ShopActions.uploadFail("只有场所管理员可以发布播报");
		}
		if (empty(r.p("content")) && r.fileCount() == 0) {
			return ShopActions.uploadFail("请输入播报内容");
		}
		JSONObject shop = store.find("shops", "shopId", r.p("shopId"));
		JSONArray imgs = new JSONArray();
		for (int i = 0; i < r.fileCount(); i++) {
			if (r.file(i).length > 0) {
				imgs.add(store.saveUpload("broadcast", r.fileName(i), r.file(i)));
			}
		}
		JSONObject b = new JSONObject();
		b.put("id", store.newId());
		b.put("userId", user.getString("userId"));
		b.put("createByName", ShopActions.displayName(user));
		b.put("userPhoto", s(user, "userImg"));
		b.put("shopId", shop == null ? "" : shop.getString("shopId"));
		b.put("shopName", shop == null ? r.p("shopName") : shop.getString("shopName"));
		b.put("content", r.p("content"));
		b.put("createDate", Store.now());
		b.put("imgList", imgs);
		store.insert("sysBroadcasts", b);
		return ok(b.getString("id"));
	}

	/**
	 * publicplaceBroadcast/queryPage：公共场所舒适度播报，d另有notice
	 */
	private JSONObject placeBroadcasts(Req r) {
		List<JSONObject> rows = new ArrayList<JSONObject>(store.table("placeBroadcasts"));
		newestFirst(rows, "createDate");
		JSONObject answer = page(rows, r);
		answer.getJSONObject("d").put("notice", store.setting("fitnessNotice"));
		return answer;
	}

	/**
	 * publicplaceBroadcast/add：场所管理员发布舒适度（score 1舒适 2较舒适 3拥挤 4非常拥挤 5不显示）
	 */
	private JSONObject addPlaceBroadcast(Req r) {
		JSONObject user = r.user();
		if (user == null) {
			return needLogin();
		}
		if (!"4".equals(user.getString("userType"))) {
			return fail("只有场所管理员可以发布舒适度");
		}
		JSONObject shop = store.find("shops", "shopId", r.p("shopId"));
		if (shop == null) {
			return fail("请选择场所");
		}
		int score = num(r.p("score"));
		if (score < 1 || score > 5) {
			return fail("请选择舒适度");
		}
		JSONObject b = new JSONObject();
		b.put("id", store.newId());
		b.put("userId", user.getString("userId"));
		b.put("shopId", shop.getString("shopId"));
		b.put("shopName", shop.getString("shopName"));
		b.put("score", String.valueOf(score));
		b.put("content", r.p("content"));
		b.put("address", r.p("address"));
		b.put("createDate", Store.now());
		store.insert("placeBroadcasts", b);
		shop.put("viewspotBroadcast", String.valueOf(score));
		return ok(b.getString("id"));
	}
}
