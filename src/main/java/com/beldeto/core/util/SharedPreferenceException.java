package com.beldeto.core.util;

/**
 * 首选项中保存的对象无法读取
 */
public class SharedPreferenceException extends Exception {

	private static final long serialVersionUID = 1L;

	public SharedPreferenceException(String message) {
		super(message);
	}

	public SharedPreferenceException(String message, Throwable cause) {
		super(message, cause);
	}
}
