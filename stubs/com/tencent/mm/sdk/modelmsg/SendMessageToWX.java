// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelmsg.SendMessageToWX): the request that shares a
// message to a WeChat chat or to the Moments timeline.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * 发送消息到微信。
 */
public class SendMessageToWX {

	public static class Req extends BaseReq {

		/** 会话 */
		public static final int WXSceneSession = 0;
		/** 朋友圈 */
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;

		@Override
		public int getType() {
			return ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
		}
	}
}
