package com.beldeto.core.http.HttpApiException;

/**
 * 网络不存在或没有打开
 */
public class NetworkUnavailableException extends Exception {

	private static final long serialVersionUID = 1L;

	public NetworkUnavailableException(String message) {
		super(message);
	}
}
