// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelmsg.WXTextObject): text content of a shared message.
package com.tencent.mm.sdk.modelmsg;

/**
 * 文字消息内容。
 */
public class WXTextObject implements WXMediaMessage.IMediaObject {

	public String text;
}
