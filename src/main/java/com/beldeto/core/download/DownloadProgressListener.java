/*
 * Declares one callback that receives a long size value, which implementers use to follow download
 * progress.
 */
package com.beldeto.core.download;

/**
 * 接口回调，实时更新进度
 * 接口的实现，看应用需求
 * 
 */

public interface DownloadProgressListener {
	public void onDownloadSize(long fileSize);
}
