package com.beldeto.core.http.HttpApiException;

/**
 * 服务端返回的数据无法解析
 */
public class HttpParseException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpParseException(String message) {
		super(message);
	}

	public HttpParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
