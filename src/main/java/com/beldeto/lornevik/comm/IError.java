/*
 * Error-toast contract whose constants share one background HandlerThread and a CommThread bound
 * to its looper.
 */
package com.beldeto.lornevik.comm;

import android.os.HandlerThread;

import com.beldeto.core.model.BasePageResult;
import com.beldeto.core.model.BaseResult;

public interface IError {
    HandlerThread SINGLE_THREAD = SingleThread.getSingleThread();
    /**
     * The looper exists only after the thread has started, which getSingleThread ensures.
     */
    CommThread COMM_THREAD = new CommThread(SINGLE_THREAD.getLooper());

    // 实现错误信息提示
    void BaseResultErrorToast(BaseResult baseResult);

    // 实现错误信息提示
    void BasePageResultErrorToast(BasePageResult basePageResult);

    // 实现错误信息提示
    void ErrorToast(String info);

}
