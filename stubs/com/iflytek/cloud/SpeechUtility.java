// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.SpeechUtility): with no iFlytek service to reach,
// there is nothing to set up.
package com.iflytek.cloud;

import android.content.Context;

/**
 * 讯飞语音服务的初始化。
 */
public class SpeechUtility {

	private SpeechUtility() {
	}

	/** params 例如 "appid=..."；文字输入代替语音，不需要连接讯飞服务 */
	public static SpeechUtility createUtility(Context context, String params) {
		return new SpeechUtility();
	}
}
