/*
 * Callback reporting whether an image load succeeded or failed.
 */
package com.beldeto.core.image;

public interface ImageLoadedCallback {
    /**
     * 图片加载成功.
     * 
     */
    public void imageLoadedSuccess();
    /**
     * 图片加载失败.
     */
    public void imageLoadedFail();
}
