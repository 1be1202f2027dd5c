// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.SpeechConstant): the parameter names the app sets.
package com.iflytek.cloud;

/**
 * 语音参数名。
 */
public class SpeechConstant {

	/** 应用领域，听写为 "iat" */
	public static final String DOMAIN = "domain";
	/** 语言，例如 "zh_cn" */
	public static final String LANGUAGE = "language";
	/** 方言，例如 "mandarin" */
	public static final String ACCENT = "accent";
}
