package com.beldeto.core.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;

/**
 * 异步HTTP请求的回调。回调在主线程执行：开始、成功（由子类按数据类型定义onSuccess）、失败、结束。
 */
public abstract class HttpResponseListener {

	static final int SUCCESS_MESSAGE = 0;
	static final int FAILURE_MESSAGE = 1;
	static final int START_MESSAGE = 2;
	static final int FINISH_MESSAGE = 3;

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			dispatch(msg);
		}
	};

	/**
	 * 请求开始
	 */
	public void onStart() {
	}

	/**
	 * 请求结束（成功或失败之后）
	 */
	public void onFinish() {
	}

	/**
	 * 请求失败
	 * 
	 * @param statusCode
	 *            HTTP状态码，未取得响应时为0
	 * @param content
	 *            响应内容或错误信息
	 * @param error
	 *            异常
	 */
	public abstract void onFailure(int statusCode, String content, Throwable error);

	public void sendStartMessage() {
		sendMessage(obtainMessage(START_MESSAGE, null));
	}

	public void sendFinishMessage() {
		sendMessage(obtainMessage(FINISH_MESSAGE, null));
	}

	public void sendFailureMessage(int statusCode, String content, Throwable error) {
		sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[] { Integer.valueOf(statusCode), content, error }));
	}

	public void sendMessage(Message msg) {
		handler.sendMessage(msg);
	}

	public Message obtainMessage(int what, Object obj) {
		return handler.obtainMessage(what, obj);
	}

	private void dispatch(Message msg) {
		Object[] response = (Object[]) msg.obj;
		switch (msg.what) {
		case SUCCESS_MESSAGE:
			int statusCode = ((Integer) response[0]).intValue();
			if (this instanceof StringHttpResponseListener) {
				((StringHttpResponseListener) this).onSuccess(statusCode, (String) response[1]);
			} else if (this instanceof BinaryHttpResponseListener) {
				((BinaryHttpResponseListener) this).onSuccess(statusCode, (byte[]) response[1]);
			} else if (this instanceof FileHttpResponseListener) {
				((FileHttpResponseListener) this).onSuccess(statusCode, (File) response[1]);
			}
			break;
		case FAILURE_MESSAGE:
			onFailure(((Integer) response[0]).intValue(), (String) response[1], (Throwable) response[2]);
			break;
		case START_MESSAGE:
			onStart();
			break;
		case FINISH_MESSAGE:
			onFinish();
			break;
		default:
			break;
		}
	}
}
