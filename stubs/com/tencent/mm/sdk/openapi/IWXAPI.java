// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.IWXAPI): see WXAPIFactory for how the stand-in
// answers (as when WeChat is not installed).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * 微信 API。
 */
public interface IWXAPI {

	/** 把应用注册到微信；微信未安装时返回 false */
	boolean registerApp(String appId);

	/** 把请求交给微信；微信未安装时返回 false，也不会有响应 */
	boolean sendReq(BaseReq req);

	/** 处理微信带回的 Intent，响应交给 handler；Intent 里没有微信的响应时返回 false */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	boolean isWXAppInstalled();
}
