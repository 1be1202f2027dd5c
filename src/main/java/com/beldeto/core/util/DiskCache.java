package com.beldeto.core.util;

/**
 * 磁盘缓存
 */
public interface DiskCache {

	/**
	 * 缓存目录是否可用
	 */
	boolean aviable();
}
