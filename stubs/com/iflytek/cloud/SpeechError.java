// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.SpeechError): why a recognition gave no text.
package com.iflytek.cloud;

/**
 * 识别错误。
 */
public class SpeechError extends Exception {

	private static final long serialVersionUID = 1L;

	/** 没有说话（没有输入文字） */
	public static final int ERROR_NO_MATCH = 10118;

	private final int errorCode;
	private final String description;

	public SpeechError(int errorCode, String description) {
		super(description);
		this.errorCode = errorCode;
		this.description = description;
	}

	/** 错误描述；withCode 为 true 时附带错误码 */
	public String getPlainDescription(boolean withCode) {
		return withCode ? description + "（错误码:" + errorCode + "）" : description;
	}
}
