/*
 * Declares the listener ImageDownloadQueue calls with each bitmap and url.
 */
package com.beldeto.core.image;

import android.graphics.Bitmap;

public interface ImageDownloadListener {
    public void update(Bitmap bitmap, String imageUrl);
}
