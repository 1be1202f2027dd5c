package com.beldeto.core.thirdpart.auth.dto;

/**
 * 第三方授权得到的访问令牌（由Thirdpart保存在首选项中）
 */
public class AccessToken {

	private String token;
	private String openId;
	/** 过期时间（毫秒时间戳），0为不过期 */
	private long expiresTime;

	public String getToken() {
		return token;
	}

	public String getOpenId() {
		return openId;
	}

	/**
	 * 令牌存在且未过期
	 */
	public boolean isSessionValid() {
		return token != null && token.length() > 0
				&& (expiresTime == 0 || System.currentTimeMillis() < expiresTime);
	}
}
