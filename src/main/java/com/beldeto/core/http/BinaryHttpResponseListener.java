package com.beldeto.core.http;

/**
 * 响应内容以字节数组返回
 */
public abstract class BinaryHttpResponseListener extends HttpResponseListener {

	public abstract void onSuccess(int statusCode, byte[] content);

	public void sendSuccessMessage(int statusCode, byte[] content) {
		sendMessage(obtainMessage(SUCCESS_MESSAGE, new Object[] { Integer.valueOf(statusCode), content }));
	}
}
