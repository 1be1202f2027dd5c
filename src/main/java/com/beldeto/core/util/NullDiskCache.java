package com.beldeto.core.util;

/**
 * 磁盘不可用时使用的空缓存
 */
public class NullDiskCache implements DiskCache {

	@Override
	public boolean aviable() {
		return false;
	}
}
