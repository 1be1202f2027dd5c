package com.beldeto.core.thirdpart.auth;

/**
 * 微博接口调用失败
 */
public class WeiboException extends Exception {

	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}

	public WeiboException(String message, Throwable cause) {
		super(message, cause);
	}
}
