// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelmsg.WXMediaMessage): a message to share to WeChat.
package com.tencent.mm.sdk.modelmsg;

/**
 * 分享到微信的消息。
 */
public class WXMediaMessage {

	/** 消息内容（文字、网页……） */
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;
}
