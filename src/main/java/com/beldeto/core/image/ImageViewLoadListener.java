/*
 * Reports image load start, success with bitmap and URL, or failure.
 */
package com.beldeto.core.image;

import android.graphics.Bitmap;

public interface ImageViewLoadListener {
	
	public void imageLoading();

	public void imageLoaded(Bitmap bitmap,String imageUrl);
	
	public void imageLoadedFailure();
}
