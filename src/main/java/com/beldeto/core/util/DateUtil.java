package com.beldeto.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具。服务端日期为紧凑格式：yyyyMMddHHmmss（或只有日期部分yyyyMMdd）
 */
public class DateUtil {

	/**
	 * 解析服务端日期，也接受 yyyy-MM-dd HH:mm:ss / yyyy-MM-dd；无法解析时返回null
	 */
	static Date parse(String str) {
		if (str == null) {
			return null;
		}
		String s = str.trim();
		String pattern;
		if (s.matches("\\d{14}")) {
			pattern = "yyyyMMddHHmmss";
		} else if (s.matches("\\d{12}")) {
			pattern = "yyyyMMddHHmm";
		} else if (s.matches("\\d{8}")) {
			pattern = "yyyyMMdd";
		} else if (s.matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}:\\d{1,2}(\\.\\d+)?")) {
			pattern = "yyyy-MM-dd HH:mm:ss";
		} else if (s.matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}")) {
			pattern = "yyyy-MM-dd HH:mm";
		} else if (s.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
			pattern = "yyyy-MM-dd";
		} else {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(s);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 把服务端日期转为pattern格式，无法解析时原样返回
	 */
	static String format(String str, String pattern) {
		Date date = parse(str);
		if (date == null) {
			return str;
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * @param seconds
	 *            秒数
	 * @return yyyy-MM-dd HH:mm
	 */
	public static String toDateAndTime(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000));
	}

	/**
	 * @return yyyy-MM-dd
	 */
	public static String formateYMDDate(String str) {
		return format(str, "yyyy-MM-dd");
	}

	/**
	 * 距现在的时间：刚刚、n分钟前、n小时前、n天前，超过30天显示日期
	 */
	public static String getShortTime(String str) {
		Date date = parse(str);
		if (date == null) {
			return str;
		}
		long diff = (System.currentTimeMillis() - date.getTime()) / 1000;
		if (diff < 60) {
			return "刚刚";
		} else if (diff < 3600) {
			return (diff / 60) + "分钟前";
		} else if (diff < 86400) {
			return (diff / 3600) + "小时前";
		} else if (diff < 86400L * 30) {
			return (diff / 86400) + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}
}
