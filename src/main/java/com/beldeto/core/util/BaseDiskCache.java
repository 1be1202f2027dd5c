package com.beldeto.core.util;

import android.os.Environment;

import java.io.File;

/**
 * 以目录保存的磁盘缓存。dir为绝对路径时直接使用，否则放在外部存储根目录下
 */
public class BaseDiskCache implements DiskCache {

	private File cacheDir;

	public BaseDiskCache(String dir, String name) {
		File base = new File(dir);
		if (!base.isAbsolute()) {
			base = new File(Environment.getExternalStorageDirectory(), dir);
		}
		cacheDir = new File(base, name);
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	@Override
	public boolean aviable() {
		return cacheDir.isDirectory() && cacheDir.canWrite();
	}
}
