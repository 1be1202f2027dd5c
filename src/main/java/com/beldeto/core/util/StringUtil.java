package com.beldeto.core.util;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	private static final Pattern ID_NUMBER = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");
	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String ID_CHECK_CODES = "10X98765432";

	/**
	 * null、空串或只有空白时为true
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 是否为11位手机号码
	 */
	public static boolean isMobile(String str) {
		return str != null && MOBILE.matcher(str.trim()).matches();
	}

	/**
	 * 是否为邮件地址
	 */
	public static boolean isEmail(String str) {
		return str != null && EMAIL.matcher(str.trim()).matches();
	}

	/**
	 * 是否为身份证号：15位数字，或18位（末位可为X）且校验码正确
	 */
	public static boolean chechCertificateNum(String str) {
		if (str == null) {
			return false;
		}
		String s = str.trim();
		if (!ID_NUMBER.matcher(s).matches()) {
			return false;
		}
		if (s.length() == 15) {
			return true;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (s.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		return Character.toUpperCase(s.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
	}
}
