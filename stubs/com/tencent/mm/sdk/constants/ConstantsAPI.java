// Stand-in for the WeChat SDK (com.tencent.mm.sdk.constants.ConstantsAPI): the request/response types.
package com.tencent.mm.sdk.constants;

/**
 * 微信请求与响应的类型。
 */
public final class ConstantsAPI {

	/** 发送消息到微信 */
	public static final int COMMAND_SENDMESSAGE_TO_WX = 2;
	/** 微信支付 */
	public static final int COMMAND_PAY_BY_WX = 5;

	private ConstantsAPI() {
	}
}
