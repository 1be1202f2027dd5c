/*
 * Declares leveled logging in five levels, verbose through error, each taking a tag and message,
 * optionally a Throwable, and returning an int.
 */
package com.beldeto.lornevik.photoview.log;

/**
 * 日志操作类
 */
public interface Logger
{
	int v(String tag, String msg);

	int v(String tag, String msg, Throwable tr);

	int d(String tag, String msg);

	int d(String tag, String msg, Throwable tr);

	int i(String tag, String msg);

	int i(String tag, String msg, Throwable tr);

	int w(String tag, String msg);

	int w(String tag, String msg, Throwable tr);

	int e(String tag, String msg);

	int e(String tag, String msg, Throwable tr);

}
