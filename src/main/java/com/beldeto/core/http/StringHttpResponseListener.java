package com.beldeto.core.http;

/**
 * Http请求返回数据处理
 */
public abstract class StringHttpResponseListener extends HttpResponseListener {
	private static final String TAG = "StringHttpResponseListener";

	/**
	 * 请求返回成功,结果用String保存
	 * 
	 * @param statusCode
	 * @param content
	 */
	public abstract void onSuccess(int statusCode, String content);

	/**
	 * 返回处理成功时发送通知
	 * 
	 * @param statusCode
	 * @param responseBody
	 */
	public void sendSuccessMessage(int statusCode, String responseBody) {
		// The payload is Object[] {Integer statusCode, String body}. Whatever handles
		// SUCCESS_MESSAGE must unpack it in that order.
		sendMessage(obtainMessage(SUCCESS_MESSAGE, new Object[] {
				Integer.valueOf(statusCode), responseBody }));
	}
}
