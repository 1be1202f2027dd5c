package com.beldeto.core.image;

import android.graphics.Bitmap;

/**
 * 图片下载队列中的一项：地址、期望尺寸、类别，下载结果bitmap，完成后回调listener
 */
public class ImageDownloadItem {

	public String imageUrl;
	public int width;
	public int height;
	public int type;
	public Bitmap bitmap;
	private ImageDownloadListener listener;

	public ImageDownloadListener getListener() {
		return listener;
	}

	public void setListener(ImageDownloadListener listener) {
		this.listener = listener;
	}
}
