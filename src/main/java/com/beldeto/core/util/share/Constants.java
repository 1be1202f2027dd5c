package com.beldeto.core.util.share;

/**
 * 分享相关常量
 */
public class Constants {

	/**
	 * 微信开放平台的AppID
	 */
	public static final String WEIXIN_APP_ID = "YOUR_WECHAT_APP_ID";
}
