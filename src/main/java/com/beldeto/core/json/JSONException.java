package com.beldeto.core.json;

/**
 * JSON文本格式错误或取值类型不符时抛出
 */
public class JSONException extends Exception {

	private static final long serialVersionUID = 1L;

	public JSONException(String message) {
		super(message);
	}

	public JSONException(String message, Throwable cause) {
		super(message, cause);
	}
}
