package com.beldeto.core.http;

import java.io.File;

/**
 * 响应内容保存到指定文件
 */
public abstract class FileHttpResponseListener extends HttpResponseListener {

	private File file;

	/**
	 * @param file
	 *            响应内容保存到此文件
	 */
	public FileHttpResponseListener(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	public abstract void onSuccess(int statusCode, File file);

	public void sendSuccessMessage(int statusCode, File file) {
		sendMessage(obtainMessage(SUCCESS_MESSAGE, new Object[] { Integer.valueOf(statusCode), file }));
	}
}
