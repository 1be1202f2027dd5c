package com.beldeto.core.http.HttpApiException;

/**
 * 网络请求失败（连接不上、超时、服务端返回错误状态）
 */
public class HttpApiException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpApiException(String message) {
		super(message);
	}

	public HttpApiException(String message, Throwable cause) {
		super(message, cause);
	}
}
