/*
 * Part of the stand-in for the app's backend server (see BackendServer): accounts (SMS code, register, login with
 * the MD5 password, logout, profile, password), favourites, customer-service messages, orders, route photos,
 * the lucky draw, riddles and lanterns.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户：账号、收藏、客服咨询、订单、游迹相册、抽奖、猜谜、点灯
 */
public class UserActions extends Actions {

	/** 待付款订单的支付时限（秒） */
	private static final int PAY_SECONDS = 30 * 60;

	public UserActions(Store store) {
		super(store);
	}

	@Override
	public JSONObject handle(String action, Req r) {
		switch (action) {
		case "userInfo/login":
			return login(r);
		case "userInfo/logout":
			return logout(r);
		case "userInfo/registerGetSmsCode":
			return smsCode(r, false);
		case "userInfo/forgetPwdGetSmsCode":
			return smsCode(r, true);
		case "userInfo/register":
			return register(r);
		case "userInfo/savePwd":
			return resetPassword(r);
		case "userInfo/updatePwd":
			return changePassword(r);
		case "userInfo/save":
			return saveProfile(r);
		case "faceImageUpload.do":
			return uploadFace(r);
		case "userCollection/addShop":
			return addFavourite(r, false);
		case "userCollection/addGoods":
			return addFavourite(r, true);
		case "userCollection/queryShopPage":
			return favourites(r, false);
		case "userCollection/queryGoodsPage":
			return favourites(r, true);
		case "userCollection/delete":
			return deleteFavourite(r);
		case "userService/add":
			return addMessage(r);
		case "userService/queryPage":
			return messages(r);
		case "orderInfo/add":
			return addOrder(r);
		case "orderInfo/queryPage":
			return orders(r);
		case "orderItem/queryList":
			return orderItems(r);
		case "userRoutePhoto/queryMyPhoto":
			return myRoutePhotos(r);
		case "userRoutePhoto/queryPage":
			return routePhotos(r);
		case "userRoutePhotoUpload.do":
			return uploadRoutePhotos(r);
		case "userDefine/queryPage":
			return page(store.table("photoLabels"), r);
		case "userDrawRecord/drawPrize":
			return draw(r);
		case "userWinList/queryList":
			return winners();
		case "userWinList/queryMyPage":
			return myPrizes(r);
		case "riddleInfo/queryRiddle":
			return nextRiddle(r);
		case "userRiddle/add":
			return answerRiddle(r);
		case "userRiddle/queryById":
			return answeredRiddle(r);
		case "userRiddleGather/queryList":
			return myRiddleStats(r);
		case "userRiddleGather/queryPage":
			return page(ranking(r.p("createDay")), r);
		case "userRiddleRanking/queryPage":
			return page(ranking(""), r);
		case "userLightonGather/queryList":
			return lanternStats(r);
		case "userLighton/queryById":
			return lantern(r);
		case "userLighton/queryPage":
			return lanterns(r);
		case "userLighton/save":
			return replyLantern(r);
		default:
			return null;
		}
	}

	// ------------------------------------------------------------------ accounts

	/**
	 * 答复中的用户信息（不含密码）
	 */
	private static JSONObject userInfo(JSONObject user) {
		JSONObject o = copy(user);
		o.remove("passwd");
		return o;
	}

	private JSONObject userByPhone(String phone) {
		JSONObject u = store.find("users", "account", phone);
		return u != null ? u : store.find("users", "mobile", phone);
	}

	private static boolean isPhone(String s) {
		return s != null && s.matches("1\\d{10}");
	}

	/**
	 * userInfo/login：account + passwd（MD5）；成功时下发会话cookie
	 */
	private JSONObject login(Req r) {
		JSONObject user = userByPhone(r.p("account").trim());
		if (user == null) {
			return fail("该手机号还没有注册");
		}
		if (!r.p("passwd").equalsIgnoreCase(user.getString("passwd"))) {
			return fail("账号或密码错误");
		}
		r.startSession(store.openSession(user.getString("userId")));
		return ok(userInfo(user));
	}

	private JSONObject logout(Req r) {
		if (r.session() != null) {
			store.closeSession(r.session());
		}
		r.endSession();
		return ok(null);
	}

	/**
	 * 注册（forget=false，号码不能已注册）或找回密码（forget=true，号码须已注册）的短信验证码
	 */
	private JSONObject smsCode(Req r, boolean forget) {
		String phone = r.p("account").trim();
		if (!isPhone(phone)) {
			return fail("请输入正确的手机号");
		}
		JSONObject user = userByPhone(phone);
		if (forget && user == null) {
			return fail("该手机号还没有注册");
		}
		if (!forget && user != null) {
			return fail("该手机号已注册");
		}
		store.newSmsCode(phone, forget ? "找回密码" : "注册");
		return ok(null);
	}

	private JSONObject register(Req r) {
		String phone = r.p("account").trim();
		if (!isPhone(phone)) {
			return fail("请输入正确的手机号");
		}
		if (userByPhone(phone) != null) {
			return fail("该手机号已注册");
		}
		if (empty(r.p("passwd"))) {
			return fail("请输入密码");
		}
		if (!store.checkSmsCode(phone, r.p("checkCode").trim())) {
			return fail("验证码错误");
		}
		JSONObject user = new JSONObject();
		user.put("userId", store.newId());
		user.put("account", phone);
		user.put("mobile", phone);
		user.put("passwd", r.p("passwd").toLowerCase());
		user.put("nickName", r.p("nickName"));
		user.put("sex", r.p("sex"));
		user.put("userType", "1");
		user.put("drawChance", 1); // 注册送一次抽奖机会
		store.insert("users", user);
		return ok(userInfo(user));
	}

	/**
	 * userInfo/savePwd：凭短信验证码重设密码
	 */
	private JSONObject resetPassword(Req r) {
		JSONObject user = userByPhone(r.p("account").trim());
		if (user == null) {
			return fail("该手机号还没有注册");
		}
		if (empty(r.p("passwd"))) {
			return fail("请输入新密码");
		}
		if (!store.checkSmsCode(user.getString("mobile"), r.p("checkCode").trim())) {
			return fail("验证码错误");
		}
		user.put("passwd", r.p("passwd").toLowerCase());
		return ok(null);
	}

	private JSONObject changePassword(Req r) {
		JSONObject user = r.user();
		if (user == null) {
			return needLogin();
		}
		if (!r.p("oldPwd").equalsIgnoreCase(user.getString("passwd"))) {
			return fail("原密码不正确");
		}
		if (empty(r.p("newPwd"))) {
			return fail("请输入新密码");
		}
		user.put("passwd", r.p("newPwd").toLowerCase());
		return ok(null);
	}

	/**
	 * userInfo/save：修改个人资料（只改请求带来的属性）
	 */
	private JSONObject saveProfile(Req r) {
		JSONObject user = r.user();
		if (user == null) {
			return needLogin();
		}
		String birthday = r.p("birthday").trim();
		if (birthday.length() > 0 && !birthday.matches("\\d{8}")) {
			return fail("生日格式不正确");
		}
		String email = r.p("email").trim();
		if (email.length() > 0 && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return fail("邮箱格式不正确");
		}
		String[] keys = { "email", "address", "userName", "sex", "birthday", "credentialsType", "credentialsCode",
				"nickName", "provinceName", "provinceId", "countyId", "cityId" };
		for (String k : keys) {
			if (r.has(k)) {
				user.put(k, r.p(k).trim());
			}
		}
		if (r.has("cityId")) {
			JSONObject city = store.find("areas", "id", r.p("cityId"));
			user.put("cityName", city == null ? "" : city.getString("name"));
		}
		return ok(userInfo(user));
	}

	/**
	 * faceImageUpload.do：头像
	 */
	private JSONObject uploadFace(Req r) {
		JSONObject user = ShopActions.uploader(store, r);
		if (user == null) {
			return ShopActions.uploadFail("请先登录");
		}
		if (r.fileCount() == 0 || r.file(0).length == 0) {
			return ShopActions.uploadFail("请选择图片");
		}
		String url = store.saveUpload("face", r.fileName(0), r.file(0));
		user.put("userImg", url);
		return ok(url);
	}

	// ------------------------------------------------------------------ favourites

	/**
	 * userCollection/addShop（shopId, categoryId 10-13）与 addGoods（goodsId, categoryId 14）
	 */
	private JSONObject addFavourite(Req r, boolean goods) {
		JSONObject user = r.user();
		if (user == null) {
			return needLogin();
		}
		String userId = user.getString("userId");
		JSONObject fav = new JSONObject();
		if (goods) {
			JSONObject g = store.find("goods", "goodsId", r.p("goodsId"));
			if (g == null) {
				return fail("没有找到该商品");
			}
			for (JSONObject f : store.all("collections", "userId", userId)) {
				if (g.getString("goodsId").equals(f.getString("goodsId"))) {
					return fail("您已经收藏过了");
				}
			}
			JSONObject shop = store.find("shops", "shopId", g.getString("shopId"));
			fav.put("categoryId", empty(r.p("categoryId")) ? s(shop, "categoryId") : r.p("categoryId"));
			fav.put("goodsId", g.getString("goodsId"));
			fav.put("goodsName", g.getString("goodsName"));
			fav.put("shopId", "");
			fav.put("shopName", s(shop, "shopName"));
		} else {
			JSONObject shop = store.find("shops", "shopId", r.p("shopId"));
			if (shop == null) {
				return fail("没有找到该商家");
			}
			for (JSONObject f : store.all("collections", "userId", userId)) {
				if (shop.getString("shopId").equals(f.getString("shopId"))) {
					return fail("您已经收藏过了");
				}
			}
			fav.put("categoryId", empty(r.p("categoryId")) ? shop.getString("categoryId") : r.p("categoryId"));
			fav.put("shopId", shop.getString("shopId"));
			fav.put("shopName", shop.getString("shopName"));
			fav.put("goodsId", "");
			fav.put("goodsName", "");
		}
		fav.put("id", store.newId());
		fav.put("userId", userId);
		fav.put("createDate", Store.now());
		store.insert("collections", fav);
		return ok(fav.getString("id"));
	}

	/**
	 * userCollection/queryShopPage 与 queryGoodsPage：我的收藏（列表项的id为收藏编号，删除时用）
	 */
	private JSONObject favourites(Req r, boolean goods) {
		JSONObject user = r.user();
		if (user == null) {
			return needLogin();
		}
		List<JSONObject> favs = where(store.all("collections", "userId", user.getString("userId")), "categoryId",
				r.p("categoryId"));
		newestFirst(favs, "createDate");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject f : favs) {
			JSONObject item = null;
			if (goods && !empty(s(f, "goodsId"))) {
				JSONObject g = store.find("goods", "goodsId", f.getString("goodsId"));
				if (g != null) {
					item = ShopActions.withShop(store, g);
				}
			} else if (!goods && !empty(s(f, "shopId"))) {
				JSONObject shop = store.find("shops", "shopId", f.getString("shopId"));
				if (shop != null) {
					item = copy(shop);
				}
			}
			if (item != null) {
				item.put("id", f.getString("id"));
				item.put("distance", "");
				rows.add(item);
			}
		}
		return page(rows, r);
	}

	private JSONObject deleteFavourite(Req r) {
		JSONObject user = r.user();
		if (user == null) {
			return needLogin();
		}
		JSONObject fav = store.find("collections", "id", r.p("id"));
		if (fav == null || !user.getString("userId").equals(fav.getString("userId"))) {
			return fail("没有找到该收藏");
		}
		store.remove("collections", fav);
		return ok(null);
	}

	// ------------------------------------------------------------------ customer service

	private JSONObject addMessage(Req r) {
		JSONObject user = r.user();
		if (user == null) {
			return needLogin();
		}
		if (empty(r.p("comments"))) {
			return fail("请输入咨询内容");
		}
		JSONObject m = new JSONObject();
		m.put("id", store.newId());
		m.put("userId", user.getString("userId"));
		m.put("types", r.p("types"));
		m.put("comments", r.p("comments").trim());
		m.put("createDate", Store.now());
		m.put("serviceProcessList", new JSONArray());
		store.insert("userServices", m);
		return ok(m.getString("id"));
	}

	/**
	 * userService/queryPage：咨询列表；isMyFlag=1为我的咨询
	 */
	private JSONObject messages(Req r) {
		List<JSONObject> rows = new ArrayList<JSONObject>(store.table("userServices"));
		if ("1".equals(r.p("isMyFlag"))) {
			JSONObject user = r.user();
			if (user == null) {
				return needLogin();
			}
			rows = where(rows, "userId", user.getString("userId"));
		}
		newestFirst(rows, "createDate");
		return page(rows, r);
	}

	// ------------------------------------------------------------------ orders

	private static final String[] STATUS_NAMES = { "", "已取消", "已失效", "待付款", "已支付", "已过期", "申请退款", "退款中" };

	private static Date parse(String value, String pattern) {
		try {
			SimpleDateFormat f = new SimpleDateFormat(pattern);
			f.setLenient(false);
			return f.parse(value);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 预订日期（yyyyMMdd 或 yyyy-MM-dd，可带时间）
	 */
	private static Date day(String value) {
		String v = value == null ? "" : value.trim();
		if (v.length() >= 10 && v.charAt(4) == '-') {
			return parse(v.substring(0, 10), "yyyy-MM-dd");
		}
		return v.length() >= 8 ? parse(v.substring(0, 8), "yyyyMMdd") : null;
	}

	/**
	 * 客房各晚按商品的日历价格（ShopActions.datePrices）合计；日历外的日期按房价
	 */
	private static long roomPrice(JSONObject room, Date start, int nights, long unit) {
		JSONArray days = ShopActions.datePrices(room);
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
		Calendar c = Calendar.getInstance();
		c.setTime(start);
		long sum = 0;
		for (int i = 0; i < nights; i++, c.add(Calendar.DAY_OF_MONTH, 1)) {
			long price = unit;
			for (int k = 0; k < days.size(); k++) {
				if (f.format(c.getTime()).equals(days.getJSONObject(k).getString("date"))) {
					price = Long.parseLong(days.getJSONObject(k).getString("price"));
				}
			}
			sum += price;
		}
		return sum;
	}

	/**
	 * orderInfo/add：orderInfo 为预订信息的JSON（orderGoodsList: [{recordId, num}]）；按商品价格计算金额
	 */
	private JSONObject addOrder(Req r) {
		JSONObject user = r.user();
		if (user == null) {
			return needLogin();
		}
		JSONObject info;
		try {
			info = JSON.parseObject(r.p("orderInfo"));
		} catch (Exception e) {
			info = null;
		}
		if (info == null) {
			return fail("订单信息不完整");
		}
		Object list = info.get("orderGoodsList");
		JSONArray goodsList = list instanceof JSONArray ? (JSONArray) list
				: list instanceof String ? JSON.parseArray((String) list) : null;
		if (goodsList == null || goodsList.isEmpty()) {
			return fail("请选择要预订的商品");
		}
		if (empty(info.getString("getPerson"))) {
			return fail("请填写取票人（入住人）姓名");
		}
		if (!isPhone(s(info, "contactPhone").trim())) {
			return fail("请填写正确的手机号");
		}
		int nights = 1;
		Date start = day(info.getString("reserveStartDate"));
		Date end = day(info.getString("reserveEndDate"));
		if (start != null && end != null && end.after(start)) {
			nights = (int) ((end.getTime() - start.getTime() + 3600000L) / 86400000L);
		}
		JSONArray items = new JSONArray();
		long total = 0;
		JSONObject firstGoods = null;
		for (int i = 0; i < goodsList.size(); i++) {
			JSONObject line = goodsList.getJSONObject(i);
			JSONObject g = store.find("goods", "goodsId", s(line, "recordId"));
			if (g == null || !"1".equals(g.getString("isBuy"))) {
				return fail("该商品不存在或已下架");
			}
			int n = num(s(line, "num"));
			if (n < 1) {
				return fail("请选择预订数量");
			}
			long unit = Math.round(dnum(empty(s(g, "preferentialPrice")) ? g.get("price") : g.get("preferentialPrice")));
			long sum = n * ("room".equals(g.getString("kind")) && start != null ? roomPrice(g, start, nights, unit) : unit);
			JSONObject item = new JSONObject();
			item.put("goodsId", g.getString("goodsId"));
			item.put("name", g.getString("goodsName"));
			item.put("num", String.valueOf(n));
			item.put("factUnitPrice", String.valueOf(unit));
			item.put("factPrice", String.valueOf(sum));
			items.add(item);
			total += sum;
			if (firstGoods == null) {
				firstGoods = g;
			}
		}
		JSONObject shop = store.find("shops", "shopId", firstGoods.getString("shopId"));
		String id = store.newId();
		JSONObject order = new JSONObject();
		order.put("orderId", id);
		order.put("orderSn", "ZH" + Store.now().substring(0, 8) + id);
		order.put("userId", user.getString("userId"));
		order.put("orderType", empty(s(info, "orderType")) ? "1" : info.getString("orderType"));
		order.put("shopName", s(shop, "shopName"));
		order.put("categoryId", empty(s(info, "categoryId")) ? s(shop, "categoryId") : info.getString("categoryId"));
		order.put("status", "3");
		order.put("payType", "1");
		order.put("factPrice", String.valueOf(total));
		String[] keys = { "getPerson", "contactPhone", "credentialsType", "credentialsCode", "getWay", "comments",
				"reserveStartDate", "reserveEndDate" };
		for (String k : keys) {
			order.put(k, s(info, k));
		}
		order.put("createDate", Store.now());
		order.put("numCodeUseOf", "3");
		order.put("items", items);
		store.insert("orders", order);
		JSONObject d = new JSONObject();
		d.put("orderId", id);
		d.put("orderSn", order.getString("orderSn"));
		d.put("factPrice", order.getString("factPrice"));
		return ok(d);
	}

	/**
	 * 待付款订单超过支付时限即失效；返回剩余秒数
	 */
	private static long remainSeconds(JSONObject order) {
		if (!"3".equals(order.getString("status"))) {
			return 0;
		}
		Date created = parse(s(order, "createDate"), "yyyyMMddHHmmss");
		long remain = created == null ? 0 : PAY_SECONDS - (System.currentTimeMillis() - created.getTime()) / 1000;
		if (remain <= 0) {
			order.put("status", "2");
			return 0;
		}
		return remain;
	}

	/**
	 * orderInfo/queryPage：我的订单（orderType 1预订 2预约）
	 */
	private JSONObject orders(Req r) {
		JSONObject user = r.user();
		if (user == null) {
			return needLogin();
		}
		List<JSONObject> rows = where(store.all("orders", "userId", user.getString("userId")), "orderType",
				r.p("orderType"));
		newestFirst(rows, "createDate");
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject o : rows) {
			long remain = remainSeconds(o);
			JSONObject c = copy(o);
			int status = num(s(o, "status"));
			c.put("statusName", status > 0 && status < STATUS_NAMES.length ? STATUS_NAMES[status] : "");
			c.put("remainTime", String.valueOf(remain));
			result.add(c);
		}
		return page(result, r);
	}

	private JSONObject orderItems(Req r) {
		JSONObject user = r.user();
		if (user == null) {
			return needLogin();
		}
		JSONObject order = store.find("orders", "orderId", r.p("orderId"));
		if (order == null || !user.getString("userId").equals(order.getString("userId"))) {
			return fail("没有找到该订单");
		}
		return ok(order.getJSONArray("items"));
	}

	// ------------------------------------------------------------------ route photos (游迹)

	private JSONObject myRoutePhotos(Req r) {
		JSONObject user = r.user();
		if (user == null) {
			return needLogin();
		}
		List<JSONObject> rows = where(store.all("photos", "kind", "route"), "userId", user.getString("userId"));
		newestFirst(rows, "createDate");
		return page(rows, r);
	}

	/**
	 * userRoutePhoto/queryPage：大家（或userId）的游迹；没有城市的游迹在每个城市都显示
	 */
	private JSONObject routePhotos(Req r) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject p : where(store.all("photos", "kind", "route"), "userId", r.p("userId"))) {
			if (empty(r.p("cityId")) || empty(s(p, "cityId")) || r.p("cityId").equals(p.getString("cityId"))) {
				rows.add(p);
			}
		}
		newestFirst(rows, "createDate");
		return page(rows, r);
	}

	/**
	 * userRoutePhotoUpload.do：发布游迹（comments, labelName, 图片）
	 */
	private JSONObject uploadRoutePhotos(Req r) {
		JSONObject user = ShopActions.uploader(store, r);
		if (user == null) {
			return ShopActions.uploadFail("请先登录");
		}
		if (empty(r.p("labelName"))) {
			return ShopActions.uploadFail("请选择标签");
		}
		JSONArray imgs = new JSONArray();
		for (int i = 0; i < r.fileCount(); i++) {
			if (r.file(i).length > 0) {
				imgs.add(store.saveUpload("route", r.fileName(i), r.file(i)));
			}
		}
		if (imgs.isEmpty()) {
			return ShopActions.uploadFail("请选择图片");
		}
		JSONObject p = new JSONObject();
		p.put("id", store.newId());
		p.put("kind", "route");
		p.put("userId", user.getString("userId"));
		p.put("userName", ShopActions.displayName(user));
		p.put("userImg", s(user, "userImg"));
		p.put("labelName", r.p("labelName"));
		p.put("name", r.p("labelName"));
		p.put("comments", r.p("comments"));
		p.put("createDate", Store.now());
		p.put("img", imgs.getString(0));
		p.put("url", imgs.getString(0));
		p.put("imgUrl", imgs.getString(0));
		p.put("smallImgUrl", imgs.getString(0));
		p.put("imgNum", String.valueOf(imgs.size()));
		p.put("imgList", imgs);
		p.put("cityId", s(user, "cityId"));
		store.insert("photos", p);
		return ok(p.getString("id"));
	}

	// ------------------------------------------------------------------ lucky draw

	/**
	 * userDrawRecord/drawPrize：用掉一次抽奖机会，按奖品权重抽取；d为转盘上的位置
	 */
	private JSONObject draw(Req r) {
		JSONObject user = r.user();
		if (user == null) {
			return needLogin();
		}
		int chance = user.getIntValue("drawChance");
		if (chance <= 0) {
			return fail("您的抽奖机会已用完");
		}
		List<JSONObject> prizes = store.table("prizes");
		int totalWeight = 0;
		for (JSONObject p : prizes) {
			totalWeight += p.getIntValue("weight");
		}
		if (totalWeight <= 0) {
			return fail("抽奖活动已结束");
		}
		int pick = store.random().nextInt(totalWeight);
		JSONObject prize = prizes.get(prizes.size() - 1);
		for (JSONObject p : prizes) {
			pick -= p.getIntValue("weight");
			if (pick < 0) {
				prize = p;
				break;
			}
		}
		chance--;
		if ("再来一次".equals(prize.getString("name"))) {
			chance++;
		}
		user.put("drawChance", chance);
		if (prize.getBooleanValue("ticket")) {
			String id = store.newId();
			Calendar end = Calendar.getInstance();
			end.add(Calendar.DAY_OF_MONTH, 30);
			JSONObject win = new JSONObject();
			win.put("id", id);
			win.put("activityId", id);
			win.put("userId", user.getString("userId"));
			win.put("userName", ShopActions.displayName(user));
			win.put("ticketName", prize.getString("name"));
			win.put("winTime", Store.now());
			win.put("barCode", "ZHHH" + id);
			win.put("numberCode", String.valueOf(10000000 + store.random().nextInt(90000000)));
			win.put("status", "1");
			win.put("gainEndDate", new SimpleDateFormat("yyyyMMdd").format(end.getTime()) + "235959");
			store.insert("wins", win);
		}
		return ok(String.valueOf(prize.getIntValue("position")));
	}

	/**
	 * userWinList/queryList：中奖榜（名字只露第一个字）
	 */
	private JSONObject winners() {
		List<JSONObject> rows = new ArrayList<JSONObject>(store.table("wins"));
		newestFirst(rows, "winTime");
		JSONArray result = new JSONArray();
		for (int i = 0; i < rows.size() && i < 20; i++) {
			JSONObject w = rows.get(i);
			String name = s(w, "userName");
			JSONObject o = new JSONObject();
			o.put("userName", name.length() > 0 ? name.substring(0, 1) + "**" : "");
			o.put("ticketName", w.getString("ticketName"));
			o.put("winTime", w.getString("winTime"));
			result.add(o);
		}
		return ok(result);
	}

	/**
	 * userWinList/queryMyPage：我的奖品（门票），未使用的带剩余领取时间（秒）
	 */
	private JSONObject myPrizes(Req r) {
		JSONObject user = r.user();
		if (user == null) {
			return needLogin();
		}
		List<JSONObject> rows = store.all("wins", "userId", user.getString("userId"));
		newestFirst(rows, "winTime");
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject w : rows) {
			JSONObject o = copy(w);
			Date end = parse(s(w, "gainEndDate"), "yyyyMMddHHmmss");
			long remain = end == null ? 0 : (end.getTime() - System.currentTimeMillis()) / 1000;
			if ("1".equals(w.getString("status"))) {
				if (remain > 0) {
					o.put("remainTime", String.valueOf(remain));
				} else {
					w.put("status", "3");
					o.put("status", "3");
				}
			}
			result.add(o);
		}
		return page(result, r);
	}

	// ------------------------------------------------------------------ riddles

	private static JSONObject riddleInfo(JSONObject riddle) {
		JSONObject o = copy(riddle);
		o.remove("answer");
		return o;
	}

	private List<JSONObject> answersOf(String userId) {
		return where(store.table("riddleAnswers"), "userId", userId);
	}

	/**
	 * riddleInfo/queryRiddle：下一道（当前用户还没答对的）谜题
	 */
	private JSONObject nextRiddle(Req r) {
		JSONObject user = r.user();
		List<JSONObject> done = user == null ? new ArrayList<JSONObject>() : answersOf(user.getString("userId"));
		for (JSONObject riddle : store.table("riddles")) {
			if (where(done, "riddleId", riddle.getString("id")).isEmpty()) {
				return ok(riddleInfo(riddle));
			}
		}
		return fail("谜题已全部答完，明天再来吧");
	}

	/**
	 * userRiddle/add：提交谜底（riddlePrompt为用户的答案），答对才记录
	 */
	private JSONObject answerRiddle(Req r) {
		JSONObject user = r.user();
		if (user == null) {
			return needLogin();
		}
		JSONObject riddle = store.find("riddles", "id", r.p("riddleId"));
		if (riddle == null) {
			return fail("没有找到该谜题");
		}
		if (!where(answersOf(user.getString("userId")), "riddleId", riddle.getString("id")).isEmpty()) {
			return fail("这道题已经答过了");
		}
		if (!r.p("riddlePrompt").trim().equals(riddle.getString("answer"))) {
			return fail("答案不对，再想想吧");
		}
		JSONObject a = new JSONObject();
		a.put("id", store.newId());
		a.put("userId", user.getString("userId"));
		a.put("userName", ShopActions.displayName(user));
		a.put("riddleId", riddle.getString("id"));
		a.put("riddlePrompt", r.p("riddlePrompt").trim());
		a.put("riddleLevel", r.p("riddleLevel"));
		a.put("seq", r.p("seq"));
		a.put("createDay", Store.now().substring(0, 8));
		store.insert("riddleAnswers", a);
		return ok(a.getString("id"));
	}

	private JSONObject answeredRiddle(Req r) {
		JSONObject a = store.find("riddleAnswers", "id", r.p("id"));
		JSONObject riddle = a == null ? null : store.find("riddles", "id", a.getString("riddleId"));
		if (riddle == null) {
			return fail("没有找到该记录");
		}
		JSONObject o = riddleInfo(riddle);
		o.put("seq", s(a, "seq"));
		o.put("createDay", s(a, "createDay"));
		o.put("answer", s(a, "riddlePrompt"));
		return ok(o);
	}

	/**
	 * 答对题数排行：createDay为空时为总榜
	 */
	private List<JSONObject> ranking(String createDay) {
		Map<String, JSONObject> byUser = new LinkedHashMap<String, JSONObject>();
		for (JSONObject a : where(store.table("riddleAnswers"), "createDay", createDay)) {
			JSONObject o = byUser.get(a.getString("userId"));
			if (o == null) {
				o = new JSONObject();
				o.put("userId", a.getString("userId"));
				o.put("userName", s(a, "userName"));
				o.put("riddleNum", 0);
				byUser.put(a.getString("userId"), o);
			}
			o.put("riddleNum", o.getIntValue("riddleNum") + 1);
		}
		List<JSONObject> rows = new ArrayList<JSONObject>(byUser.values());
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.getIntValue("riddleNum") - a.getIntValue("riddleNum");
			}
		});
		for (int i = 0; i < rows.size(); i++) {
			rows.get(i).put("rank", String.valueOf(i + 1));
			rows.get(i).put("riddleNum", String.valueOf(rows.get(i).getIntValue("riddleNum")));
		}
		return rows;
	}

	/**
	 * userRiddleGather/queryList：我的答题统计
	 */
	private JSONObject myRiddleStats(Req r) {
		JSONObject user = r.user();
		if (user == null) {
			return needLogin();
		}
		JSONObject o = new JSONObject();
		o.put("userId", user.getString("userId"));
		o.put("userName", ShopActions.displayName(user));
		o.put("riddleNum", "0");
		o.put("rank", "");
		for (JSONObject row : ranking("")) {
			if (user.getString("userId").equals(row.getString("userId"))) {
				o.put("riddleNum", row.getString("riddleNum"));
				o.put("rank", row.getString("rank"));
			}
		}
		o.put("riddleTotal", String.valueOf(store.table("riddles").size()));
		return ok(o);
	}

	// ------------------------------------------------------------------ lanterns (点灯祝福)

	private JSONObject lanternStats(Req r) {
		JSONObject user = r.user();
		JSONObject o = new JSONObject();
		o.put("lightNum", String.valueOf(store.table("lanterns").size()));
		o.put("myLightNum", user == null ? "0"
				: String.valueOf(store.all("lanterns", "sendPhone", user.getString("mobile")).size()));
		o.put("receiveNum", user == null ? "0"
				: String.valueOf(store.all("lanterns", "receivePhone", user.getString("mobile")).size()));
		return ok(o);
	}

	private JSONObject lantern(Req r) {
		JSONObject l = store.find("lanterns", "id", r.p("id"));
		return l == null ? fail("没有找到该祝福") : ok(l);
	}

	/**
	 * userLighton/queryPage：手机号（sendPhone）点的灯；total为总数
	 */
	private JSONObject lanterns(Req r) {
		List<JSONObject> rows = where(store.table("lanterns"), "sendPhone", r.p("sendPhone").trim());
		newestFirst(rows, "createDate");
		return page(rows, r);
	}

	/**
	 * userLighton/save：收到祝福的人回复
	 */
	private JSONObject replyLantern(Req r) {
		JSONObject user = r.user();
		if (user == null) {
			return needLogin();
		}
		JSONObject l = store.find("lanterns", "id", r.p("id"));
		if (l == null) {
			return fail("没有找到该祝福");
		}
		if (!s(user, "mobile").equals(l.getString("receivePhone"))) {
			return fail("只能回复发给您的祝福");
		}
		if (empty(r.p("receiveMsg"))) {
			return fail("请输入回复内容");
		}
		l.put("receiveMsg", r.p("receiveMsg").trim());
		return ok(null);
	}
}
