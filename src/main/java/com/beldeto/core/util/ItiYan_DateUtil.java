package com.beldeto.core.util;

/**
 * 日期显示格式转换。输入为服务端日期（yyyyMMddHHmmss等，见DateUtil），无法解析时原样返回
 */
public class ItiYan_DateUtil {

	/**
	 * @param seconds
	 *            秒数
	 * @return yyyy-MM-dd HH:mm
	 */
	public static String toDateAndTime(long seconds) {
		return DateUtil.toDateAndTime(seconds);
	}

	/** yyyy-MM-dd */
	public static String formatDateStrToOtherStr3(String str) {
		return DateUtil.format(str, "yyyy-MM-dd");
	}

	/** yyyy年MM月dd日 */
	public static String formatDateStrToOtherStr6(String str) {
		return DateUtil.format(str, "yyyy年MM月dd日");
	}

	/** 界面日期 yyyy-MM-dd 转为服务端日期 yyyyMMdd */
	public static String formatDateStrToOtherStr9(String str) {
		return DateUtil.format(str, "yyyyMMdd");
	}

	/** yyyy.MM.dd */
	public static String formatDateStrToOtherStr10(String str) {
		return DateUtil.format(str, "yyyy.MM.dd");
	}

	/** yyyy-MM-dd HH:mm */
	public static String formatDateStrToOtherStr15(String str) {
		return DateUtil.format(str, "yyyy-MM-dd HH:mm");
	}

	/** MM月dd日 */
	public static String formatDateStrToOtherStr19(String str) {
		return DateUtil.format(str, "MM月dd日");
	}

	/** yyyy年MM月dd日 HH:mm */
	public static String formatDateStrToOtherStr21(String str) {
		return DateUtil.format(str, "yyyy年MM月dd日 HH:mm");
	}

	/** yyyy-MM-dd HH:mm */
	public static String formatDateStrToOtherStrmy(String str) {
		return DateUtil.format(str, "yyyy-MM-dd HH:mm");
	}

	/** MM-dd HH:mm */
	public static String formatDateStrToOtherStrmy15(String str) {
		return DateUtil.format(str, "MM-dd HH:mm");
	}

	/**
	 * 倒计时：把毫秒数拆为 {天, 时, 分, 秒}
	 */
	public static long[] formatForMinus(long millis) {
		long seconds = millis / 1000;
		long day = seconds / 86400;
		long hour = seconds % 86400 / 3600;
		long minute = seconds % 3600 / 60;
		long second = seconds % 60;
		return new long[] { day, hour, minute, second };
	}
}
