package com.beldeto.core.util.reflect;

/**
 * 反射创建对象或给属性赋值失败
 */
public class ReflectException extends Exception {

	private static final long serialVersionUID = 1L;

	public ReflectException(String message) {
		super(message);
	}

	public ReflectException(String message, Throwable cause) {
		super(message, cause);
	}
}
