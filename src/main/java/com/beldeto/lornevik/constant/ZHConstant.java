package com.beldeto.lornevik.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用常量：收藏类型、全市编号，以及服务端编码与界面显示文字的对照表
 */
public class ZHConstant {

	/**
	 * 收藏类型：景点门票
	 */
	public static String FAV_TICKS = "10";
	/**
	 * 收藏类型：酒店
	 */
	public static String FAV_HOTEL = "11";
	/**
	 * 收藏类型：美食
	 */
	public static String FAV_FOOD = "12";
	/**
	 * 收藏类型：休闲娱乐
	 */
	public static String FAV_ENT = "13";
	/**
	 * 收藏类型：特产
	 */
	public static String FAV_GIFTS = "14";

	/**
	 * 全市（不按区县筛选），即默认城市南通的编号
	 */
	public static String QUAN_SHI_DISTRIC = "3206";

	/**
	 * 错误码需要的处理：1 登录已失效，转到登录页
	 */
	private static Map<String, Integer> errorcode = new HashMap<String, Integer>();
	/**
	 * 收藏页签的位置 -> 收藏类型
	 */
	private static Map<String, String> mycollection = new HashMap<String, String>();
	/**
	 * 支付方式
	 */
	private static Map<String, String> payType = new HashMap<String, String>();
	/**
	 * 订单状态
	 */
	private static Map<String, String> status = new HashMap<String, String>();
	/**
	 * 证件类型
	 */
	private static Map<String, String> credentialsType = new HashMap<String, String>();
	/**
	 * 精品线路的报名状态
	 */
	private static Map<String, String> activityStatus = new HashMap<String, String>();
	/**
	 * 景点舒适度
	 */
	private static Map<String, String> fitness = new HashMap<String, String>();
	/**
	 * 用户类型
	 */
	private static Map<String, String> usertype = new HashMap<String, String>();

	static {
		errorcode.put("1001", 1);// 未登录或登录已失效

		mycollection.put("0", FAV_TICKS);
		mycollection.put("1", FAV_HOTEL);
		mycollection.put("2", FAV_FOOD);
		mycollection.put("3", FAV_ENT);
		mycollection.put("4", FAV_GIFTS);

		payType.put("1", "在线支付");
		payType.put("2", "到付");

		status.put("1", "已取消");
		status.put("2", "已失效");
		status.put("3", "待付款");
		status.put("4", "已支付");
		status.put("5", "已过期");
		status.put("6", "申请退款");
		status.put("7", "退款中");

		credentialsType.put("1", "身份证");
		credentialsType.put("2", "军官证");
		credentialsType.put("3", "护照");
		credentialsType.put("4", "港澳通行证");
		credentialsType.put("5", "驾照");
		credentialsType.put("6", "其它");

		activityStatus.put("1", "未开始");
		activityStatus.put("2", "报名中");
		activityStatus.put("3", "已满员");
		activityStatus.put("4", "已结束");

		fitness.put("1", "舒适");
		fitness.put("2", "较舒适");
		fitness.put("3", "拥挤");
		fitness.put("4", "非常拥挤");

		usertype.put("1", "普通用户");
		usertype.put("4", "场所管理员");
		usertype.put("5", "停车场管理员");
	}

	public static Map<String, Integer> getErrorcode() {
		return errorcode;
	}

	public static Map<String, String> getMycollection() {
		return mycollection;
	}

	public static Map<String, String> getPayType() {
		return payType;
	}

	public static Map<String, String> getStatus() {
		return status;
	}

	public static Map<String, String> getCredentialsType() {
		return credentialsType;
	}

	public static Map<String, String> getActivityStatus() {
		return activityStatus;
	}

	public static Map<String, String> getFitness() {
		return fitness;
	}

	public static Map<String, String> getUsertype() {
		return usertype;
	}
}
