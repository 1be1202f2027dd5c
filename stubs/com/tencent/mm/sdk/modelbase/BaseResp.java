// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelbase.BaseResp): WeChat's answer to a request.
package com.tencent.mm.sdk.modelbase;

/**
 * 微信的响应。
 */
public abstract class BaseResp {

	/** 错误码 */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
	}

	public int errCode;
	public String errStr;
	public String transaction;

	/** 响应类型（ConstantsAPI.COMMAND_*） */
	public abstract int getType();
}
