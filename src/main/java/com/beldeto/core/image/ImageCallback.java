/*
 * Declares a callback that receives a loaded bitmap and its url.
 */
package com.beldeto.core.image;

import android.graphics.Bitmap;

/**
 * 图片加载完成后通知更新image的回调接口
 *
 */
public interface ImageCallback
{
    public void imageLoaded(Bitmap imageDrawable, String imageUrl);
}
