// Stand-in for the Baidu push SDK (com.baidu.android.pushservice.PushManager): there is no push service to
// bind to, so starting it has no effect (no messages arrive).
package com.baidu.android.pushservice;

import android.content.Context;

/**
 * 百度云推送（无推送服务，无作用）。
 */
public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
	}
}
