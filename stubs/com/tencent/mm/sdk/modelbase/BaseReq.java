// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelbase.BaseReq): a request the app sends to WeChat.
package com.tencent.mm.sdk.modelbase;

/**
 * 发给微信的请求。
 */
public abstract class BaseReq {

	/** 请求的唯一标识，微信在响应中带回 */
	public String transaction;

	/** 请求类型（ConstantsAPI.COMMAND_*） */
	public abstract int getType();
}
