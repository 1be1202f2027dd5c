/*
 * Handler that turns result objects and plain messages into user feedback on whatever looper it is
 * bound to. createSingleTon posts a what=0 message carrying an "info" string to a given handler.
 * handleMessage reads a serialized BaseResult (what 1) or BasePageResult (what 2) and hands its
 * error text and code to one shared ErrorCode. Any other what shows the "info" string as a toast.
 */
package com.beldeto.lornevik.comm;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.beldeto.core.model.BasePageResult;
import com.beldeto.core.model.BaseResult;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.lornevik.application.ZHApplication;

public class CommThread extends Handler {
    private ZHApplication lapp = ZHApplication.getInstance();
    /*
     * 待处理的错误码类
     */
    private ErrorCode todoCode = new ErrorCode();

    public CommThread() {
	super();
    }

    public CommThread(Looper looper) {
	super(looper);

    }

    public void createSingleTon(String info, Handler thread) {
	// what 0 falls into the default branch, which toasts the "info" string.
	Message message = thread.obtainMessage();
	message.what = 0;
	Bundle bundle = new Bundle();
	bundle.putString("info", info);
	message.setData(bundle);
	message.sendToTarget();
    }

    @Override
    public void handleMessage(Message msg) {
	super.handleMessage(msg);
	Bundle bundle = msg.getData();
	switch (msg.what) {
	case 1: {
	    BaseResult baseResult = null;
	    baseResult = (BaseResult) bundle.getSerializable("BaseResult");

	    if (baseResult != null && baseResult.getE() != null) {
		// Info is set before the code because setErrorcode immediately runs the handling that
		// displays errorinfo.
		todoCode.setErrorinfo(baseResult.getC());
		todoCode.setErrorcode(baseResult.getE());
		// 只处理真正有错误码的方法
	    }

	}
	    break;
	case 2: {
	    BasePageResult basePageResult = null;
	    basePageResult = (BasePageResult) bundle
		    .getSerializable("BasePageResult");
	    if (basePageResult.getE()!= null) {
		todoCode.setErrorinfo(basePageResult.getC());
		todoCode.setErrorcode(basePageResult.getE());
		// 只处理真正有错误码的方法
	    }

	}
	    break;
	default: {
	    // Uses the application context, so the toast does not depend on a current activity.
	    String info = bundle.getString("info");
	    ActivityUtil.showToastView(lapp, info);
	    break;
	}
	}

    }
}
